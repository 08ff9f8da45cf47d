/*
 * When the countdown ends, it resets the OTP screen's loader, starts the dashboard with the user
 * info and session-based extras, and finishes the OTP screen. The extras are previous-table data,
 * which depends on Activity_MobiusLogin's static previousTable flag, and dashboard data, which
 * depends on session.passDataToDashboard. Unlike the login and name-and-location timers, it sets
 * no exit animation.
 */
package com.ixbenex.games.activity;

import android.content.Intent;
import android.os.CountDownTimer;

import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.Logger;

import org.json.JSONObject;

class OtpDashboardTimer extends CountDownTimer {


    final Activity_Otp activity;
    final JSONObject userInfo;

    OtpDashboardTimer(Activity_Otp activity, long millisInFuture, long countDownInterval, JSONObject userInfo) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.activity.resetLoader(0);
        Intent intent = new Intent(this.activity, Activity_NewDashBoard.class);
        if (Activity_MobiusLogin.previousTable) {
            intent.putExtra("data", this.activity.session.previousTableData.toString());
            intent.putExtra("hasData", true);
        }
        if (this.activity.session.passDataToDashboard) {
            // If previousTable is also set, this put overwrites the previous-table data under the
            // same data key.
            intent.putExtra("data", this.activity.session.dashboardData.toString());
            intent.putExtra("PassDataToDashboard", this.activity.session.passDataToDashboard);
        }
        this.activity.session.promptShown = false;
        Logger.log("Activity OTP", "User INfo FROM login clASS = > " + this.userInfo.toString());
        intent.putExtra("ui", this.userInfo.toString());

        // The array holds the dashboard intent alone; the else branch chooses between a one-entry
        // stack and a plain start.
        if (this.activity.session.pendingLaunchId > 0L) {
            Intent[] intents = new Intent[1];
            intents[0] = intent;
            this.activity.startActivities(intents);
        } else {
            if (AppUtils.useActivityStack)
                this.activity.startActivities(new Intent[]{intent});
            else
                this.activity.startActivity(intent);
        }
        this.activity.finish();
        // passDataToDashboard is cleared only after the intent has copied its value, so the
        // dashboard still receives true.
        this.activity.session.passDataToDashboard = false;
    }
}
