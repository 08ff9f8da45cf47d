/*
 * A Runnable that finishes the dashboard it was built with, so that finish can be posted to run
 * later.
 */
package com.ixbenex.games.activity;

class FinishDashboardTask implements Runnable {


    final Activity_NewDashBoard dashboard;

    FinishDashboardTask(Activity_NewDashBoard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void run() {
        this.dashboard.finish();
    }
}
