/*
 * A countdown with no per-tick work. Its only effect is to call proceedToNextScreen on the login
 * activity once the time runs out.
 */
package com.ixbenex.games.activity;

import android.os.CountDownTimer;

class MobiusLoginTimer extends CountDownTimer {


    final Activity_MobiusLogin activity;

    MobiusLoginTimer(Activity_MobiusLogin activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.activity.proceedToNextScreen();
    }
}
