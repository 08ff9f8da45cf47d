package com.instabug.library;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stands in for the Instabug SDK's Instabug class. The SDK's state (app token, user, experimental
 * features, API base URL, cached feature settings) lives in the SharedPreferences "instabug" of
 * the running application, under the keys below; a test or the start sets them.
 */
public class Instabug {
    public static final String PREFERENCES = "instabug";
    public static final String KEY_APP_TOKEN = "app_token";
    /** The API's base URL, to which an endpoint's path is added. */
    public static final String KEY_API_BASE_URL = "api_base_url";
    public static final String KEY_USER_UUID = "user_uuid";
    public static final String KEY_USER_EMAIL = "user_email";
    public static final String KEY_USER_LOGGED_IN = "user_logged_in";
    /** A string set of the names of the enabled experimental {@link Feature}s. */
    public static final String KEY_EXPERIMENTAL_FEATURES = "experimental_features";
    public static final String KEY_FEATURES_TTL = "features_ttl";
    public static final String KEY_FEATURES_SDK_VERSION = "features_sdk_version";
    public static final String KEY_FEATURES_HASH = "features_hash";

    public static String getAppToken() {
        return preferences().getString(KEY_APP_TOKEN, null);
    }

    /**
     * The running application; the SDK's static calls are not handed a context.
     */
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    public static SharedPreferences preferences() {
        return getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
