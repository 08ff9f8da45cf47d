/*
 * Keeps PlayScreen's showing-card text filled with a message naming the given label for the length
 * of the countdown, then hides that text.
 */
package com.ixbenex.games.activity;

import android.os.CountDownTimer;
import android.view.View;

class ShowingCardTimer extends CountDownTimer {
    final PlayScreen screen;
    final String label;
    ShowingCardTimer(PlayScreen screen, long millisInFuture, long countDownInterval, String label) {
        super(millisInFuture, countDownInterval);
        this.screen = screen;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The remaining time is not shown, so each tick writes the same string.
        this.screen.showingCardText.setText(String.format("%s is Showing card & Validating it's cards.", label));
    }

    @Override
    public void onFinish() {
        this.screen.showingCardText.setVisibility(View.GONE);
    }
}
