/*
 * Shows the end-of-game results for up to four players from the JSON passed in the "IntentDATA"
 * extra. It fills name, chips, formatted points and winner markers row by row. Rows three and four
 * stay hidden unless the userInfo array has more than two or three entries. While in the
 * foreground it registers messageHandler with ActivityBinder. A 1013 message starts a visible
 * countdown that closes the screen with the exit animation, as the close button bound through data
 * binding also does.
 */
package com.ixbenex.games.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ixbenex.games.R;
import com.ixbenex.games.databinding.ResultScreenBindingBase;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.AppUtils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallBreak_ResultScreen extends BaseActivity {
    ResultScreenBindingBase binding ;
    /**
     * These four-slot arrays are replaced in onCreate with the binding's views. Index i holds
     * player row i+1.
     */
    private TextView[] nameViews = new TextView[4];
    private TextView[] chipViews = new TextView[4];
    private TextView[] pointViews = new TextView[4];
    private ImageView[] winnerIcons = new ImageView[4];
    private ImageView[] crownIcons = new ImageView[4];
    public static Handler messageHandler;
    private AppUtils appConfig = AppUtils.getInstance();

    private CountDownTimer countDownTimer;

    /**
     * Set on the binding as its result variable, so the layout's close click calls onCloseClick.
     * Finishing uses the same exit animation as the countdown.
     */
    public class CloseButtonHandler {
        public void onCloseClick(View view) {
            CallBreak_ResultScreen.this.finish();
            CallBreak_ResultScreen.this.overridePendingTransition(0, R.anim.dialogue_scale_anim_exit);
        }
    }

    private ImageView[] winnerTagIcons = new ImageView[4];

    private CloseButtonHandler closeHandler;

    /**
     * Shows or hides the fourth row's container and each of its five views together.
     */
    private void setFourthRowVisible(boolean isVisible) {
        binding.resultRow3.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.user4Image.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.user4Name.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.user4Chips.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.user4CoinImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.user4Point.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Same as above for the third row.
     */
    private void setThirdRowVisible(boolean isVisible) {
        binding.resultRow2.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.user3Image.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.user3Name.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.user3Chips.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.user3CoinImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.user3Point.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the winner, crown and tag icons in all four slots, so a slot with no player entry
     * never shows them.
     */
    private void hidePlayerViews() {
        for (int i = 0; i < nameViews.length; i++) {
            winnerIcons[i].setVisibility(View.GONE);
            crownIcons[i].setVisibility(View.GONE);
            winnerTagIcons[i].setVisibility(View.GONE);
        }
    }

    private void createMessageHandler() {
        // Only what 1013 is handled. Its data.time, in seconds, shows the timer layout and
        // restarts the close countdown. A missing data or time field is printed and ignored.
        messageHandler = new Handler(msg -> {
            if (msg.what == 1013) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    JSONObject data = jsonObject.getJSONObject("data");

                    binding.notificationTimerLayout.setVisibility(View.VISIBLE);
                    startCloseCountdown(data.getInt("time"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return false;
        });
    }

    /**
     * Fills slots by array position, so the i-th userInfo entry goes to row i+1. A missing un,
     * wChips or totalPoint falls back to "User Name", "0" or 0. A parse failure leaves every slot
     * after it unfilled and the extra rows hidden.
     */
    private void populatePlayerResults(String msgObj) {
        try {
            JSONArray jsonArray = new JSONObject(msgObj).getJSONObject("data").getJSONArray("userInfo");
            for (int i = 0; i < jsonArray.length(); i++) {
                nameViews[i].setText(jsonArray.getJSONObject(i).has("un") ?
                        ((jsonArray.getJSONObject(i).getString("un"))) : ("User Name"));
                chipViews[i].setText(jsonArray.getJSONObject(i).has("wChips") ?
                        ((jsonArray.getJSONObject(i).getString("wChips"))) : ("0"));
                double point = jsonArray.getJSONObject(i).has("totalPoint") ?
                        jsonArray.getJSONObject(i).optDouble("totalPoint") : (0);
                // The pattern drops trailing zeros and keeps at most two decimals: 12.0 shows "12"
                // and 7.456 shows "7.46".
                DecimalFormat df = new DecimalFormat("##.##");
                pointViews[i].setText(df.format(point));
                // A row counts as a winner only when type equals "winner" ignoring case, so
                // "Winner" also qualifies.
                boolean isWinner = jsonArray.getJSONObject(i).has("type") && jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("winner");
                winnerIcons[i].setVisibility(isWinner ? (View.VISIBLE) : (View.GONE));
                crownIcons[i].setVisibility(isWinner ? (View.VISIBLE) : (View.GONE));
                winnerTagIcons[i].setVisibility(isWinner ? (View.VISIBLE) : (View.GONE));
            }

            binding.notificationTimerLayout.setVisibility(View.GONE);

            Log.e("CBWD", " Active Player -> " + jsonArray.length());

            // With three entries, length 3 shows row three but not row four.
            setThirdRowVisible(jsonArray.length() > 2);

            setFourthRowVisible(jsonArray.length() > 3);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any running countdown first, so a repeated 1013 restarts it rather than running two.
     * Each tick shows the remaining whole seconds, floored, so 4,500 ms displays 4. On finish it
     * hides the timer and closes the screen.
     */
    private void startCloseCountdown(int seconds) {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        this.countDownTimer = new CountDownTimer(seconds * 1000, 1000L) {
            public void onTick(long millisUntilFinished) {
                binding.timerText2.setText(String.format("%d", (int) (millisUntilFinished / 1000L)));
            }

            public void onFinish() {
                binding.notificationTimerLayout.setVisibility(View.GONE);
                CallBreak_ResultScreen.this.finish();
                CallBreak_ResultScreen.this.overridePendingTransition(0, R.anim.dialogue_scale_anim_exit);
            }
        }.start();
    }

    /**
     * The view arrays are rebuilt from the binding before hiding icons or populating, since both
     * index into them. Rows three and four start hidden, and populating reveals them as needed.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_call_break__result_screen);
        closeHandler = new CloseButtonHandler();
        binding.setResult(closeHandler);
        nameViews = new TextView[]{binding.user1Name, binding.user2Name, binding.user3Name, binding.user4Name};
        chipViews = new TextView[]{binding.user1Chips, binding.user2Chips, binding.user3Chips, binding.user4Chips};
        pointViews = new TextView[]{binding.user1Point, binding.user2Point, binding.user3Point, binding.user4Point};
        winnerIcons = new ImageView[]{binding.user1Winner, binding.user2Winner, binding.user3Winner, binding.user4Winner};
        crownIcons = new ImageView[]{binding.user1Crown, binding.user2Crown, binding.user3Crown, binding.user4Crown};
        winnerTagIcons = new ImageView[]{binding.user1WinnerTag, binding.user2WinnerTag, binding.user3WinnerTag, binding.user4WinnerTag};
        createMessageHandler();

        setThirdRowVisible(false);
        setFourthRowVisible(false);

        hidePlayerViews();

        Intent intent = getIntent();
        String msgObj = intent.getStringExtra("IntentDATA");

        populatePlayerResults(msgObj);
    }

    /**
     * Cancels the countdown so its onFinish cannot call finish after the screen is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

    }

    /**
     * Each time the screen comes to the foreground, registers the handler with ActivityBinder and
     * records this screen as the current activity and context.
     */
    protected void onResume() {
        super.onResume();
        ActivityBinder.setHandler(messageHandler);
        appConfig.config.currentActivity = this;
        appConfig.config.currentContext = this;
    }
}
