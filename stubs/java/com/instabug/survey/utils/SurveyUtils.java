package com.instabug.survey.utils;

import android.content.pm.PackageManager;

import com.instabug.library.Instabug;

/**
 * Stands in for the Instabug SDK's SurveyUtils.
 */
public class SurveyUtils {
    /**
     * The second question leads to a store rating, so it is shown only where the Play Store is
     * installed.
     */
    public static boolean shouldShowSecondQuestion() {
        try {
            Instabug.getApplicationContext().getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
