/*
 * Shows a rummy round's result, then handles the server's follow-up events. onCreate fills the
 * header from the game id, deal and hukum extras, draws the result rows and the players who left,
 * and makes resultHandler, which onResume binds to ActivityBinder. A draw event starts a
 * DrawTimer, and an option event opens a dialog whose buttons send OPT. A round countdown event is
 * handed to PlayScreen's handler before this screen closes.
 */
package com.ixbenex.games.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbenex.games.R;
import com.ixbenex.games.callback.ClickCallback;
import com.ixbenex.games.dialog.CommonDialog;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ActivityNavigator;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rummy round result opened by ResultLaunchTimer: a row per player of the "data" extra
 * ({un, result, points}) and the names of the "left" extra ({un}). The server can then announce a
 * draw, ask for an option, or start the next round, which closes this screen.
 */
public class ResultScreen extends BaseActivity {
    TextView optionTimerText;
    Dialog optionDialog;
    Handler resultHandler;
    private ActivityNavigator navigator;
    private AppUtils appConfig = AppUtils.getInstance();

    /**
     * A null listener leaves its button to just close the dialog.
     */
    void showResultDialog(String title, String message, ClickCallback first, ClickCallback second) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder();
        builder.setTitle(title);
        builder.setMessage(message);
        // Both buttons take the fixed OK and Cancel labels from resources.
        builder.setFirstButton(getString(R.string.OK), first);
        builder.setSecondButton(getString(R.string.cancel), second);
        builder.create(this).show();
    }

    private void close() {
        finish();
        // Replaces the default closing animation with a scale-out exit and no enter animation.
        overridePendingTransition(0, R.anim.dialogue_scale_anim_exit);
    }

    private void showResults(String players, String left) throws JSONException {
        LinearLayout rows = findViewById(R.id.result_rows);
        JSONArray results = new JSONArray(players);
        // Adds one inflated row per result entry; missing fields show as empty text.
        for (int i = 0; i < results.length(); i++) {
            JSONObject player = results.getJSONObject(i);
            // Inflated against rows so that it gets rows' layout params, but attached only by the
            // addView below.
            View row = getLayoutInflater().inflate(R.layout.item_result_row, rows, false);
            ((TextView) row.findViewById(R.id.result_name)).setText(player.optString("un"));
            ((TextView) row.findViewById(R.id.result_status)).setText(player.optString("result"));
            ((TextView) row.findViewById(R.id.result_points)).setText(player.optString("points"));
            rows.addView(row);
        }
        JSONArray leftPlayers = new JSONArray(left);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < leftPlayers.length(); i++) {
            names.add(leftPlayers.getJSONObject(i).optString("un"));
        }
        TextView leftText = findViewById(R.id.result_left);
        // The names are joined with commas into one string. With no one left, the line is hidden.
        leftText.setText(getString(R.string.rummy_left, TextUtils.join(", ", names)));
        leftText.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces any open option dialog; each option's button sends OPT with its label and closes.
     */
    private void showOptions(JSONObject data) throws JSONException {
        // Only a dialog that is still showing is dismissed; one that is already closed is just
        // replaced.
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.setContentView(R.layout.dialog_result_option);
        // Back presses and outside taps do not close it.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.option_message)).setText(data.optString("msg"));
        optionTimerText = dialog.findViewById(R.id.option_timer);
        LinearLayout buttons = dialog.findViewById(R.id.option_buttons);
        JSONArray options = data.getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            // Each button captures its own label, so the option sent matches the button pressed.
            String label = options.getString(i);
            Button button = new Button(this);
            button.setText(label);
            button.setOnClickListener(view -> {
                navigator.handleClick();
                try {
                    // Sends {"option": label} as OPT. The dialog closes even if building the
                    // request failed.
                    ApiClient.send(new JSONObject().put("option", label), "OPT");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            });
            buttons.addView(button);
        }
        optionDialog = dialog;
        dialog.show();
        // The time is in seconds, and the long multiply keeps large values from overflowing.
        new OptionCountdownTimer(this, data.getInt("time") * 1000L, 1000).start();
    }

    private void initHandler() {
        resultHandler = new Handler(msg -> {
            try {
                // Each event's data object is required; an event without one throws and is only
                // logged.
                JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                if (msg.what == 1020) {
                    // The whole data object goes to DrawTimer along with the time in milliseconds.
                    new DrawTimer(this, data.getInt("time") * 1000L, 1000, data).start();
                } else if (msg.what == 1021) {
                    showOptions(data);
                } else if (msg.what == 1013) {
                    // The next round's countdown belongs to the table this screen returns to.
                    if (PlayScreen.playScreenHandler != null) {
                        // Forwarded with the same code and payload, as a new message targeted at
                        // PlayScreen's handler.
                        PlayScreen.playScreenHandler.sendMessage(Message.obtain(PlayScreen.playScreenHandler, 1013, msg.obj));
                    }
                    // Closes whether or not a PlayScreen handler was there.
                    close();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_screen);
        navigator = ActivityNavigator.getInstance(this);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.result_info)).setText(getString(R.string.rummy_result_info,
                intent.getStringExtra("setGameId"), intent.getIntExtra("currentDeal", 0), intent.getStringExtra("hukumcard")));
        findViewById(R.id.result_close).setOnClickListener(view -> {
            navigator.handleClick();
            close();
        });
        try {
            // A parse failure is logged and leaves any rows added before it.
            showResults(intent.getStringExtra("data"), intent.getStringExtra("left"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Made after the rows are drawn; events reach it only once onResume binds it.
        initHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bound on each resume, so this screen takes the binder's events over from the table
        // screen beneath it.
        ActivityBinder.setHandler(resultHandler);
        appConfig.config.currentActivity = this;
        appConfig.config.currentContext = this;
    }
}
