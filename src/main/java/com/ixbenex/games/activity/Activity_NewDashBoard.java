package com.ixbenex.games.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixbenex.games.R;
import com.ixbenex.games.callback.ClickCallback;
import com.ixbenex.games.dialog.ConsDialog;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ActivityNavigator;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.PreferenceManager;
import com.ixbenex.games.utils.ProgressLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dashboard: the user's name, wallet and players online, the way into the lobbies, profile,
 * referral and tutorial, and log out. Server events reach it through dashboardHandler, which runs
 * each one as a DashboardMessageTask.
 */
public class Activity_NewDashBoard extends BaseActivity implements View.OnClickListener {
    AppUtils appData = AppUtils.getInstance();
    TextView onlinePlayerText, toastView;
    /**
     * Kept apart from messageDialog so other dialogs don't dismiss the previous table offer.
     */
    Dialog previousTableDialog;
    /**
     * Set while the loader shown on create waits for the first DBL answer.
     */
    boolean initialized;
    Handler dashboardHandler;

    private TextView userNameText, walletText;
    private Button cashGameButton, callBreakButton, profileButton, referButton, howToPlayButton,
            logoutButton;
    private JSONObject userInfo = new JSONObject();
    private ProgressLoader loader;
    private CountDownTimer loaderTimer;
    private ConsDialog messageDialog;
    private ActivityNavigator clickHelper;

    /**
     * The loader shows only if nothing hides it within 1.5 s, so quick answers never flash it.
     */
    void showDelayedLoader(String message) {
        // Only the latest request may show the loader; an earlier pending timer is dropped.
        if (loaderTimer != null) {
            loaderTimer.cancel();
        }
        // Ticks every second but only onFinish acts.
        loaderTimer = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The loader is null after onDestroy.
                if (loader != null) {
                    loader.show(message);
                }
            }
        }.start();
    }

    void hideLoader() {
        // Cancelling first means a loader not yet shown never appears.
        if (loaderTimer != null) {
            loaderTimer.cancel();
        }
        if (loader != null) {
            loader.setState(0);
        }
    }

    /**
     * Replaces any open message dialog with one that has a single button.
     */
    void showErrorDialog(String title, String message, String button) {
        showDialog(title, message, button, null, null);
    }

    /**
     * Offers the table in data (a table info answer: msg, data.tbId, data.catId).
     */
    void showJoinOtherTableDialog(String data, String title) {
        try {
            JSONObject info = new JSONObject(data);
            // A bad answer throws here and shows no dialog.
            JSONObject table = info.getJSONObject("data");
            showDialog(title, info.optString("msg"), getString(R.string.join),
                    () -> joinTable(table), getString(R.string.cancel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers to join again the table in previousTable's data, in a dialog of its own that the other
     * messages leave standing; a DPT from the server closes it.
     */
    void showJoinPreviousTableDialog(JSONObject previousTable) {
        try {
            JSONObject table = previousTable.getJSONObject("data");
            // At most one previous table offer at a time.
            if (previousTableDialog != null && previousTableDialog.isShowing()) {
                previousTableDialog.dismiss();
            }
            previousTableDialog = createDialog(getString(R.string.previous_table),
                    getString(R.string.previous_table_msg), getString(R.string.join),
                    () -> joinTable(table), getString(R.string.cancel));
            previousTableDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void showSuspendedDialog() {
        showDialog(getString(R.string.suspended), getString(R.string.suspended_msg),
                getString(R.string.OK), this::logOut, null);
    }

    void showLogoutDialog(String title, String message) {
        showDialog(title, message, getString(R.string.yes), this::logOut, getString(R.string.no));
    }

    void checkPreviousTable() {
        ApiClient.send(new JSONObject(), "CPT");
    }

    /**
     * Shows the name (un, or name while un is blank) and the wallet of the user info kept last.
     */
    void updateUserData() {
        // A missing wallet counts as 0 and is kept in walletBalance for other screens.
        appData.walletBalance = userInfo.optDouble("wallet", 0);
        String name = userInfo.optString("un");
        userNameText.setText(appData.isBlank(name) ? userInfo.optString("name") : name);
        walletText.setText(appData.formatNumber(appData.walletBalance));
    }

    private void showDialog(String title, String message, String firstButton,
                            ClickCallback firstListener, String secondButton) {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = createDialog(title, message, firstButton, firstListener, secondButton);
        messageDialog.show();
    }

    private ConsDialog createDialog(String title, String message, String firstButton,
                                    ClickCallback firstListener, String secondButton) {
        ConsDialog.ConsDialogBuilder builder = new ConsDialog.ConsDialogBuilder();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setFirstButton(firstButton, firstListener);
        // Without a second label the dialog has one button; the second never has an action of its
        // own.
        if (secondButton != null) {
            builder.setSecondButton(secondButton, null);
        }
        return builder.create(this);
    }

    private void joinTable(JSONObject table) {
        try {
            JSONObject objSend = new JSONObject();
            // A missing tbId or catId throws, and nothing is sent.
            objSend.put("tbId", table.getString("tbId"));
            objSend.put("catId", table.getString("catId"));
            ApiClient.send(objSend, "JTB");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs out on the server and here, and goes back to the login screen.
     */
    private void logOut() {
        ApiClient.send(new JSONObject(), "LO");
        // A blank token sends the next launch to the login screen.
        PreferenceManager.setUserToken("");
        startActivity(new Intent(this, Activity_userLogin.class));
        // Posted, so the finish runs after the current click or dialog callback returns.
        dashboardHandler.post(new FinishDashboardTask(this));
    }

    private void requestScreen(String en, JSONObject data) {
        clickHelper.handleClick();
        // Each lobby, profile or referral request shows the loader only if no answer comes within
        // 1.5 s.
        showDelayedLoader(getString(R.string.PleaseWait));
        ApiClient.send(data, en);
    }

    @Override
    public void onClick(View view) {
        try {
            if (view == cashGameButton) {
                // Both lobbies ask GPCL, told apart by gt; the call break list drops lines of
                // other games.
                requestScreen("GPCL", new JSONObject().put("gt", "Points Rummy"));
            } else if (view == callBreakButton) {
                requestScreen("GPCL", new JSONObject().put("gt", "CallBreak"));
            } else if (view == profileButton) {
                requestScreen("GUP", new JSONObject());
            } else if (view == referButton) {
                requestScreen("GRD", new JSONObject());
            } else if (view == howToPlayButton) {
                clickHelper.handleClick();
                startActivity(new Intent(this, Activity_HowToPlay.class));
            } else if (view == logoutButton) {
                clickHelper.handleClick();
                // Logout goes through the handler, so DashboardMessageTask handles it like a
                // server event.
                dashboardHandler.sendEmptyMessage(114);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs each server event as a DashboardMessageTask; MNT first keeps the seconds to maintenance
     * and UUD the changed user info, which those tasks read.
     */
    private void createHandler() {
        // The main looper, so every task below runs on the UI thread.
        dashboardHandler = new Handler(Looper.getMainLooper(), msg -> {
            try {
                // Stored before the task runs, so it reads the new time or user info.
                if (msg.what == 1071) {
                    appData.config.maintenanceTime = new JSONObject(msg.obj.toString())
                            .getJSONObject("data").getLong("time");
                } else if (msg.what == 1063) {
                    userInfo = new JSONObject(msg.obj.toString()).getJSONObject("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On the UI thread this runs at once, so the task reads msg before it is recycled.
            runOnUiThread(new DashboardMessageTask(this, msg));
            // true marks the message handled.
            return true;
        });
    }

    private void bindViews() {
        userNameText = findViewById(R.id.txt_user_name);
        walletText = findViewById(R.id.txt_wallet);
        onlinePlayerText = findViewById(R.id.txt_online_players);
        // The count from the launcher's 115.
        onlinePlayerText.setText(appData.liveUserCount);
        toastView = findViewById(R.id.txt_maintenance);
        cashGameButton = findViewById(R.id.btn_cash_game);
        callBreakButton = findViewById(R.id.btn_call_break);
        profileButton = findViewById(R.id.btn_profile);
        referButton = findViewById(R.id.btn_refer_earn);
        howToPlayButton = findViewById(R.id.btn_how_to_play);
        logoutButton = findViewById(R.id.btn_logout);
        for (View button : new View[]{cashGameButton, callBreakButton, profileButton, referButton,
                howToPlayButton, logoutButton}) {
            button.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dash_board);
        clickHelper = ActivityNavigator.getInstance(this);
        loader = new ProgressLoader(this);
        createHandler();
        bindViews();

        Intent intent = getIntent();
        try {
            // "ui" is the signed-in user's info; a dashboard opened by a later SP reads it from
            // that answer instead.
            String ui = intent.getStringExtra("ui");
            // A "ui" extra wins over the kept dashboard answer; with neither, userInfo stays
            // empty.
            if (ui != null) {
                userInfo = new JSONObject(ui);
            } else if (appData.lastDashboardResponse != null) {
                userInfo = new JSONObject(appData.lastDashboardResponse).getJSONObject("data");
            }
            String data = intent.getStringExtra("data");
            if (intent.getBooleanExtra("PassDataToDashboard", false)) {
                // "data" is the launcher's SP answer: keep its prompt and offer its previous table.
                JSONObject answer = new JSONObject(data).getJSONObject("data");
                appData.lastDashboardResponse = data;
                // promptShown allows the prompt once per process; promptHandled false lets
                // onResume show it.
                if (answer.has("promp") && !appData.promptShown) {
                    AppUtils.promptHandled = false;
                    appData.dialogState.promptData = answer.getJSONObject("promp");
                    appData.promptShown = true;
                }
                if (answer.has("previousTable")) {
                    // Wrapped under "data" as showJoinPreviousTableDialog expects.
                    showJoinPreviousTableDialog(new JSONObject().put("data", answer.getJSONObject("previousTable")));
                }
            } else if (intent.getBooleanExtra("hasData", false)) {
                // Otherwise "data" is the previous table itself.
                showJoinPreviousTableDialog(new JSONObject().put("data", new JSONObject(data)));
            }
        } catch (JSONException e) {
            // A bad extra leaves userInfo as it was; name and wallet are still shown.
            e.printStackTrace();
        }
        updateUserData();

        initialized = true;
        // Shown at once, unlike the delayed loader of later requests.
        loader.show(getString(R.string.PleaseWait));
        // Bound before the requests go out, so their answers can't reach the screen before this.
        ActivityBinder.setHandler(dashboardHandler);
        ApiClient.send(new JSONObject(), "DBL");
        ApiClient.send(new JSONObject(), "DBOU");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityBinder.setHandler(dashboardHandler);
        appData.config.currentActivity = this;
        appData.config.currentContext = this;
        JSONObject prompt = appData.dialogState.promptData;
        // Marked handled before showing, so a later resume doesn't show it again.
        if (!AppUtils.promptHandled && prompt != null) {
            AppUtils.promptHandled = true;
            showErrorDialog(prompt.optString("title"), prompt.optString("msg"), getString(R.string.OK));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so onFinish can't show a released loader.
        if (loaderTimer != null) {
            loaderTimer.cancel();
        }
        // Nulled so a late resetLoader or timer finds no loader.
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }
}
