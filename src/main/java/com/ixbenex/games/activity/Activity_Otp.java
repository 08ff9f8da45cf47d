package com.ixbenex.games.activity;

import com.ixbenex.games.utils.AppUtils;

// SKELETON: filled in by the launch/login issue.
public class Activity_Otp extends BaseActivity {
    AppUtils session = AppUtils.getInstance();

    void resetLoader(int state) {
    }
}
