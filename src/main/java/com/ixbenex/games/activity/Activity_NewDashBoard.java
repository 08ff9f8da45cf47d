package com.ixbenex.games.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.ixbenex.games.utils.AppUtils;

import org.json.JSONObject;

// SKELETON: filled in by the dashboard issue.
public class Activity_NewDashBoard extends BaseActivity {
    AppUtils appData = AppUtils.getInstance();
    TextView onlinePlayerText, toastView;
    Dialog previousTableDialog;
    boolean initialized;

    void showDelayedLoader(String message) {
    }

    void hideLoader() {
    }

    void showErrorDialog(String title, String message, String button) {
    }

    void showJoinOtherTableDialog(String data, String title) {
    }

    void showJoinPreviousTableDialog(JSONObject previousTable) {
    }

    void showSuspendedDialog() {
    }

    void showLogoutDialog(String title, String message) {
    }

    void checkPreviousTable() {
    }

    void updateUserData() {
    }
}
