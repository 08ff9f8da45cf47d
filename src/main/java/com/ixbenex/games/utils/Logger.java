package com.ixbenex.games.utils;

import android.util.Log;

/**
 * The app's debug log, written through android.util.Log.
 */
public class Logger {

    private static final String DEFAULT_TAG = "Ixbenex";

    public static void log(String tag, String msg) {
        // String.valueOf logs a null message as "null" rather than passing null on.
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }
}
