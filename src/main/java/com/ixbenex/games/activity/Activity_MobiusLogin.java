package com.ixbenex.games.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.ixbenex.games.R;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: connects to the game server, or opens the no-internet screen. Once connected it
 * signs in with the stored token and opens the dashboard, or without a token opens the login
 * screen.
 */
public class Activity_MobiusLogin extends BaseActivity {
    /**
     * Set when the sign-in answer names a table the user left unfinished; the timers of login,
     * OTP and name screens read it.
     */
    public static boolean previousTable;
    /**
     * The same shared state the other screens read.
     */
    AppUtils state = AppUtils.getInstance();
    private Handler handler;

    /**
     * Finishing keeps the launcher off the back stack.
     */
    void proceedToNextScreen() {
        startActivity(new Intent(this, Activity_userLogin.class));
        finish();
    }

    /**
     * 115 comes first on connecting (players online) and starts the sign-in; 1003 answers it.
     */
    private boolean onServerMessage(Message msg) {
        try {
            // Every code is parsed first, so a non-JSON line is dropped whatever its code.
            JSONObject message = new JSONObject(msg.obj.toString());
            if (msg.what == 115) {
                // Kept for the dashboard's players online text.
                state.liveUserCount = message.getJSONObject("data").getString("counter");
                String token = PreferenceManager.getUserToken();
                // A blank token (as logout leaves it) goes to login after 2 s.
                if (!state.isBlank(token)) {
                    ApiClient.send(new JSONObject().put("token", token), "SP");
                } else {
                    new MobiusLoginTimer(this, 2000L, 1000L).start();
                }
            } else if (msg.what == 1003) {
                // An unknown token (flag false) sends the user to login.
                if (message.optBoolean("flag")) {
                    JSONObject data = message.getJSONObject("data");
                    state.dashboardData = message;
                    state.passDataToDashboard = true;
                    // Reset on each successful answer, so a finished table clears it.
                    previousTable = data.has("previousTable");
                    if (previousTable) {
                        state.previousTableData = data.getJSONObject("previousTable");
                    }
                    new MobiusLoginDashboardTimer(this, 1000L, 1000L, data).start();
                } else {
                    new MobiusLoginTimer(this, 1000L, 1000L).start();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobius_login);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen size kept for other screens to read.
        state.displayWidth = metrics.widthPixels;
        state.displayHeight = metrics.heightPixels;
        handler = new Handler(this::onServerMessage);
        // Bound before connect() so the first 115 can't arrive with no handler.
        ActivityBinder.setHandler(handler);
        // The maintenance answer to connect() opens its screen from currentActivity.
        state.config.currentActivity = this;
        state.config.currentContext = this;
        if (PreferenceManager.isNetworkAvailable()) {
            state.config.connect();
        } else {
            Intent intent = new Intent(this, Maintenance.class);
            intent.putExtra("value", 1);
            startActivity(intent);
            // Finishing means back from the no-internet screen leaves the app.
            finish();
        }
    }
}
