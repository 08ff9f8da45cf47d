package com.instabug.library.util;

import android.util.Log;

/**
 * Stands in for the Instabug SDK's InstabugSDKLogger: writes to the Android log.
 */
public class InstabugSDKLogger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void addVerboseLog(String tag, String message) {
        Log.v(tag, message);
    }
}
