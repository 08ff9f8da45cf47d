/*
 * Shows the call break results of one finished game on a four-row board. showScores reads
 * data.userInfo from the IntentData line and fills each row by index. An absent player's row is
 * hidden, and an unplayed round is left blank. The data-binding listener is the activity's
 * onClick, which only closes the screen.
 */
package com.ixbenex.games.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ixbenex.games.R;
import com.ixbenex.games.databinding.CallBreakScoreBoardBinding;
import com.ixbenex.games.utils.ActivityNavigator;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call break score board: each player's name, five round scores, total and winner marks, from the
 * last round result in "IntentData". Back closes it.
 */
public class Activity_CallBreakScoreBoard extends BaseActivity {
    /**
     * The layout's binding calls this through setListener, which onCreate gives this::onClick.
     */
    public interface ScoreBoardListener {
        void onClick(View view);
    }

    CallBreakScoreBoardBinding binding;
    private ActivityNavigator navigator;

    /**
     * The back button is the only view given to the listener.
     */
    public void onClick(View view) {
        navigator.handleClick();
        finish();
        overridePendingTransition(0, R.anim.dialogue_scale_anim_exit);
    }

    /**
     * Rows follow the order of userInfo (name, five rounds, total); a round not yet played stays
     * blank and a row without a player is hidden. The winner marks show only for a type of
     * "winner", ignoring case.
     */
    private void showScores(String line) {
        CallBreakScoreBoardBinding b = binding;
        // Each row is indexed as name at 0, rounds 1 to 5 at 1..5 and the total at 6; showScores
        // writes by these positions.
        TextView[][] rows = {
                {b.user1Name, b.user1Round1Score, b.user1Round2Score, b.user1Round3Score, b.user1Round4Score, b.user1Round5Score, b.user1Total},
                {b.user2Name, b.user2Round1Score, b.user2Round2Score, b.user2Round3Score, b.user2Round4Score, b.user2Round5Score, b.user2Total},
                {b.user3Name, b.user3Round1Score, b.user3Round2Score, b.user3Round3Score, b.user3Round4Score, b.user3Round5Score, b.user3Total},
                {b.user4Name, b.user4Round1Score, b.user4Round2Score, b.user4Round3Score, b.user4Round4Score, b.user4Round5Score, b.user4Total}};
        View[] images = {b.user1Img, b.user2Img, b.user3Img, b.user4Img};
        View[][] marks = {{b.user1Winner, b.user1Crown, b.user1WinnerTag},
                {b.user2Winner, b.user2Crown, b.user2WinnerTag},
                {b.user3Winner, b.user3Crown, b.user3WinnerTag},
                {b.user4Winner, b.user4Crown, b.user4WinnerTag}};
        // Starts empty, so on a parse failure every optJSONObject returns null and all four rows
        // are hidden.
        JSONArray users = new JSONArray();
        try {
            users = new JSONObject(line).getJSONObject("data").getJSONArray("userInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shows at most two decimals and no trailing zeros: 12.50 shows "12.5", 3.0 shows "3",
        // 7.456 shows "7.46".
        DecimalFormat df = new DecimalFormat("##.##");
        for (int i = 0; i < rows.length; i++) {
            // Null past the end of the array, so a three-player answer hides the fourth row.
            JSONObject user = users.optJSONObject(i);
            images[i].setVisibility(user == null ? View.INVISIBLE : View.VISIBLE);
            for (TextView text : rows[i]) {
                // INVISIBLE keeps the row's space in the layout, while the marks below use GONE.
                text.setVisibility(user == null ? View.INVISIBLE : View.VISIBLE);
            }
            boolean isWinner = user != null && user.optString("type").equalsIgnoreCase("winner");
            for (View mark : marks[i]) {
                mark.setVisibility(isWinner ? View.VISIBLE : View.GONE);
            }
            if (user == null) {
                // Visibility is set before this skip, so a hidden row keeps the text it had.
                continue;
            }
            rows[i][0].setText(user.optString("un"));
            JSONArray rounds = user.optJSONArray("rounds");
            for (int j = 0; j < 5; j++) {
                // Rounds past the fifth are ignored; with two rounds played, columns 3 to 5 are
                // cleared to "".
                boolean played = rounds != null && j < rounds.length();
                rows[i][j + 1].setText(played ? df.format(rounds.optDouble(j)) : "");
            }
            // A missing totalPoint shows "0".
            rows[i][6].setText(df.format(user.optDouble("totalPoint", 0)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity__call_break_score_board);
        navigator = ActivityNavigator.getInstance(this);
        binding.setListener(this::onClick);
        showScores(getIntent().getStringExtra("IntentData"));
    }
}
