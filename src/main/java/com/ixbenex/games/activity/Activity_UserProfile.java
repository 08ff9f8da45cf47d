package com.ixbenex.games.activity;

import android.os.Handler;

// SKELETON: filled in by the profile issue.
public class Activity_UserProfile extends BaseActivity {
    public static boolean exitOnBack;
    public static Handler messageHandler;
}
