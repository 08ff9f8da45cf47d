/*
 * A countdown that does nothing on each tick and, when it ends, moves from the Mobius login screen
 * to the dashboard. The intent always carries the user info as ui. It also takes previous-table
 * data when the static previousTable flag is set, and dashboard data when
 * state.passDataToDashboard is set. After launching, it finishes the login screen with a scale
 * exit animation. It also resets promptShown and passDataToDashboard on the activity's state.
 */
package com.ixbenex.games.activity;

import android.content.Intent;
import android.os.CountDownTimer;

import com.ixbenex.games.R;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.Logger;

import org.json.JSONObject;

class MobiusLoginDashboardTimer extends CountDownTimer {


    final Activity_MobiusLogin activity;
    final JSONObject userInfo;

    MobiusLoginDashboardTimer(Activity_MobiusLogin activity, long millisInFuture, long countDownInterval, JSONObject userInfo) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        Intent intent = new Intent(this.activity, Activity_NewDashBoard.class);
        if (Activity_MobiusLogin.previousTable) {
            intent.putExtra("data", this.activity.state.previousTableData.toString());
            intent.putExtra("hasData", true);
        }
        // Both branches write the data key, so when both flags hold, the dashboard data replaces
        // the previous-table data.
        if (this.activity.state.passDataToDashboard) {
            intent.putExtra("data", this.activity.state.dashboardData.toString());
            intent.putExtra("PassDataToDashboard", this.activity.state.passDataToDashboard);
        }
        this.activity.state.promptShown = false;
        Logger.log("Activity Mobius Login", "User INfo FROM login clASS = > " + userInfo.toString());
        intent.putExtra("ui", this.userInfo.toString());

        // The array holds the dashboard intent alone.
        if (this.activity.state.pendingLaunchId > 0L) {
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
        // The exit animation is set right after finish so that it applies to this screen closing.
        this.activity.overridePendingTransition(0, R.anim.dialogue_scale_anim_exit);
        this.activity.state.passDataToDashboard = false;
    }
}
