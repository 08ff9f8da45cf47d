package com.ixbenex.games.activity;

import com.ixbenex.games.utils.AppUtils;

// SKELETON: filled in by the launch/login issue.
public class Activity_MobiusLogin extends BaseActivity {
    public static boolean previousTable;
    AppUtils state = AppUtils.getInstance();

    void proceedToNextScreen() {
    }
}
