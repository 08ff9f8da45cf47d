/*
 * Shows a seconds countdown in ResultScreen's option timer text and, when it expires, dismisses
 * the option dialog if it is still open.
 */
package com.ixbenex.games.activity;

import android.os.CountDownTimer;

class OptionCountdownTimer extends CountDownTimer {
    final ResultScreen screen;
    OptionCountdownTimer(ResultScreen screen, long countTime, long frequency) {
        super(countTime, frequency);
        this.screen = screen;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, e.g. 9,999 ms left reads "Select option in : 9".
        screen.optionTimerText.setText(String.format("Select option in : %d", ((int) (millisUntilFinished / 1000))));
    }

    @Override
    public void onFinish() {
        try {
            // The null check covers a dialog that was never created. Exceptions from dismissing
            // are only logged.
            if (screen.optionDialog != null && screen.optionDialog.isShowing()) {
                screen.optionDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
