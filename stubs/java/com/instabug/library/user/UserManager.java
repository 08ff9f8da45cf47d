package com.instabug.library.user;

import com.instabug.library.Instabug;

/**
 * Stands in for the Instabug SDK's UserManager: the identified user, read from the "instabug"
 * preferences.
 */
public class UserManager {
    public static boolean isLoggedIn() {
        return Instabug.preferences().getBoolean(Instabug.KEY_USER_LOGGED_IN, false);
    }

    public static String getUUID() {
        return Instabug.preferences().getString(Instabug.KEY_USER_UUID, null);
    }

    public static String getEmail() {
        return Instabug.preferences().getString(Instabug.KEY_USER_EMAIL, null);
    }
}
