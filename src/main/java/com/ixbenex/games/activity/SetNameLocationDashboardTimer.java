/*
 * When the countdown ends, it resets the name-and-location screen's loader and starts the
 * dashboard with the user info. Previous-table data or dashboard data is added from the session.
 * It then finishes this screen with a scale exit animation and clears passDataToDashboard. Its
 * launch steps match those of the login timer, but it reads the activity's session field instead
 * of state.
 */
package com.ixbenex.games.activity;

import android.content.Intent;
import android.os.CountDownTimer;

import com.ixbenex.games.R;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.Logger;

import org.json.JSONObject;

class SetNameLocationDashboardTimer extends CountDownTimer {


    final Activity_SetNameAndLocation activity;
    final JSONObject userInfo;

    SetNameLocationDashboardTimer(Activity_SetNameAndLocation activity, long millisInFuture, long countDownInterval, JSONObject userInfo) {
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
        // When previousTable and passDataToDashboard are both true, this second put replaces the
        // data extra with the dashboard data.
        if (this.activity.session.passDataToDashboard) {
            intent.putExtra("data", this.activity.session.dashboardData.toString());
            intent.putExtra("PassDataToDashboard", this.activity.session.passDataToDashboard);
        }
        this.activity.session.promptShown = false;
        Logger.log("SetName And Locatio","User INfo FROM login clASS = > "+this.userInfo.toString());
        intent.putExtra("ui", this.userInfo.toString());

        if (this.activity.session.pendingLaunchId > 0L) {
            // The array holds the dashboard intent alone.
            Intent[] intents = new Intent[1];
            intents[0] = intent;
            this.activity.startActivities(intents);
        } else {
            // With no pending launch id, useActivityStack picks a one-entry startActivities over a
            // plain startActivity.
            if (AppUtils.useActivityStack)
                this.activity.startActivities(new Intent[]{intent});
            else
                this.activity.startActivity(intent);
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, R.anim.dialogue_scale_anim_exit);

        this.activity.session.passDataToDashboard = false;
    }
}
