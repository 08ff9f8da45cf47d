/*
 * Counts down the time a player has to group cards, rewriting the prompt on PlayScreen each tick
 * and hiding the prompt's view when time runs out.
 */
package com.ixbenex.games.activity;

import android.os.CountDownTimer;
import android.view.View;

class GroupCardTimer extends CountDownTimer {
    final PlayScreen screen;
    GroupCardTimer(PlayScreen screen, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.screen = screen;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are truncated, so 14,600 ms left shows 14.
        this.screen.groupCardTimerText.setText(String.format("Please Group your card within %d seconds and declare.", millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        this.screen.groupCardTimerView.setVisibility(View.GONE);
    }
}
