/*
 * Shows a call break table and follows it through server events. onCreate wires the two buttons
 * and the handler, then draws the table from the join answer. Seat, countdown and round-result
 * events arrive through playingHandler once onResume binds it to ActivityBinder. Every seat is
 * drawn relative to the user's own seat index, so that seat maps to the bottom label. The latest
 * round result is kept in roundResult and handed to both the score board and the result screen.
 */
package com.ixbenex.games.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ixbenex.games.R;
import com.ixbenex.games.databinding.GameScreenBinding;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ActivityNavigator;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call break table joined through JTB ("IntentData"): the table, its boot value and who sits
 * where. A round result (CBR) is kept for the score board and shown on the result screen.
 */
public class CallBreak_PlayingScreen extends BaseActivity {
    public static Handler playingHandler;
    GameScreenBinding binding;
    private final AppUtils appState = AppUtils.getInstance();
    private ActivityNavigator navigator;
    /**
     * Seat names from this player round the table: bottom, left, top, right (ivUserName,
     * ivUserNameTwo, ivUserNameThree, ivUserNameFive).
     */
    private TextView[] seatNames;
    /**
     * The user's seat index from the join answer. It is 0 until showTable reads it, and every seat
     * position is measured from it.
     */
    private int mySeat;
    /**
     * The last CBR line, with every player's rounds so far; empty before the first round ends.
     */
    private String roundResult = "{}";
    /**
     * The running round countdown, kept so that a newer countdown or onDestroy can cancel it.
     */
    private CountDownTimer roundTimer;

    /**
     * Turns an absolute seat index into a position counted round the table from the user. The +4
     * keeps the difference non-negative for indices 0 to 3: with mySeat 2, si 1 gives (1-2+4)%4 =
     * 3, the right label, and si 2 gives 0, the bottom.
     */
    private void showSeat(JSONObject seat) {
        seatNames[(seat.optInt("si") - mySeat + 4) % 4].setText(seat.optString("un"));
    }

    private void showTable(String line) {
        try {
            JSONObject data = new JSONObject(line).getJSONObject("data");
            // table_id and boot_value
            binding.textAuxFirst.setText(getString(R.string.cb_table_id, data.getString("tbId")));
            // A missing boot value shows as 0. A missing tbId or seats array throws, and the rest
            // of the table stays undrawn.
            binding.textPrimary.setText(appState.formatNumber(data.optDouble("bv", 0)));
            // Read before the seats loop, since showSeat measures each position from it.
            mySeat = data.optInt("si");
            JSONArray seats = data.getJSONArray("seats");
            for (int i = 0; i < seats.length(); i++) {
                showSeat(seats.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Round countdown (RTS): the waiting notice goes, and the timer box counts data.time down to
     * zero, then hides.
     */
    private void startRoundCountdown(int seconds) {
        // Cancelling first keeps two timers from writing the same box when a second countdown
        // arrives.
        if (roundTimer != null) {
            roundTimer.cancel();
        }
        binding.titleText.setVisibility(View.GONE);
        binding.linearContainer.setVisibility(View.VISIBLE);
        // The long multiply keeps large second counts from overflowing int. Ticks come once a
        // second.
        roundTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: 4,500 ms left shows 4.
                binding.textAuxFourth.setText(String.valueOf(millisUntilFinished / 1000L));
            }

            public void onFinish() {
                binding.textAuxFourth.setText("0");
                binding.linearContainer.setVisibility(View.GONE);
            }
        }.start();
    }

    private void initHandler() {
        playingHandler = new Handler(msg -> {
            try {
                // 1007 seats one arriving player, 1013 starts the countdown, and 1022 stores the
                // round result and opens the result screen; other codes are ignored. A payload
                // without the expected fields throws and is only logged.
                if (msg.what == 1007) {
                    showSeat(new JSONObject(msg.obj.toString()).getJSONObject("data"));
                } else if (msg.what == 1013) {
                    startRoundCountdown(new JSONObject(msg.obj.toString()).getJSONObject("data").getInt("time"));
                } else if (msg.what == 1022) {
                    roundResult = msg.obj.toString();
                    Intent intent = new Intent(this, CallBreak_ResultScreen.class);
                    intent.putExtra("IntentDATA", roundResult);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing on
            // a plain Handler.
            return false;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_call_break__playing_screen);
        navigator = ActivityNavigator.getInstance(this);
        // The order must match the bottom, left, top and right positions that showSeat computes.
        seatNames = new TextView[]{binding.labelFifth, binding.labelEighth, binding.labelSeventh, binding.labelSixth};
        // play_exit and btn_score_info
        binding.arrowFirst.setOnClickListener(view -> {
            navigator.handleClick();
            // An empty LT request goes out before the screen closes.
            ApiClient.send(new JSONObject(), "LT");
            finish();
        });
        binding.imageFirst.setOnClickListener(view -> {
            navigator.handleClick();
            Intent intent = new Intent(this, Activity_CallBreakScoreBoard.class);
            intent.putExtra("IntentData", roundResult);
            startActivity(intent);
        });
        // The handler is made before showTable, but events only reach it once onResume binds it.
        initHandler();
        showTable(getIntent().getStringExtra("IntentData"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bound again on every resume, since a screen opened from here can bind its own handler in
        // the meantime. The chip count is also redrawn from the shared wallet balance each time.
        ActivityBinder.setHandler(playingHandler);
        appState.config.currentActivity = this;
        appState.config.currentContext = this;
        // tvUserChips
        binding.valueSecond.setText(appState.formatNumber(appState.walletBalance));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that its ticks no longer touch this screen's views after it is
        // gone.
        if (roundTimer != null) {
            roundTimer.cancel();
        }
    }
}
