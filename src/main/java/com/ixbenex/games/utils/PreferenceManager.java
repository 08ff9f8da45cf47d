package com.ixbenex.games.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's stored settings and session keys, opened once with the application context, and the
 * flags of the table the user is at.
 */
public class PreferenceManager {

    private static final String PREFS_NAME = "ixbenex_games";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_TOKEN = "userToken";
    private static final String KEY_MOBILE_NUMBER = "mobileNumber";
    private static final String KEY_NOTIFICATIONS = "notifications";
    private static final String KEY_PERMISSIONS_ASKED = "permissionsAsked";

    /**
     * Set while a game screen is open or being opened, and while a table is joined.
     */
    public static boolean inGame;
    public static boolean tableJoined;

    private static Context context;
    private static SharedPreferences preferences;

    /**
     * Opens the preferences of the application the context belongs to; later calls from the same
     * application keep them.
     */
    public static void open(Context ctx) {
        // Contexts are compared by identity. A second call from the same application keeps the
        // opened preferences.
        if (preferences == null || context != ctx.getApplicationContext()) {
            context = ctx.getApplicationContext();
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Null until open has run.
     */
    static Context getContext() {
        return context;
    }

    public static String getUserId() {
        // Every accessor needs open to have run first, because preferences is null before that. An
        // unset key reads as "".
        return preferences.getString(KEY_USER_ID, "");
    }

    public static void setUserId(String userId) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putString(KEY_USER_ID, userId).apply();
    }

    public static String getUserToken() {
        return preferences.getString(KEY_USER_TOKEN, "");
    }

    public static void setUserToken(String token) {
        preferences.edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public static String getMobileNumber() {
        return preferences.getString(KEY_MOBILE_NUMBER, "");
    }

    public static void setMobileNumber(String mobileNumber) {
        preferences.edit().putString(KEY_MOBILE_NUMBER, mobileNumber).apply();
    }

    public static boolean isNotificationEnabled() {
        // Notifications count as on until something stores false.
        return preferences.getBoolean(KEY_NOTIFICATIONS, true);
    }

    /**
     * True only the first time it is asked, so the permission requests run once per install.
     */
    public static boolean shouldRequestPermissions() {
        // The flag is stored before true is returned. Later calls give false even if the requests
        // never finished.
        if (preferences.getBoolean(KEY_PERMISSIONS_ASKED, false)) {
            return false;
        }
        preferences.edit().putBoolean(KEY_PERMISSIONS_ASKED, true).apply();
        return true;
    }

    public static boolean isNetworkAvailable() {
        // This uses the context stored by open. With no active network the result is null, which
        // counts as not available.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
