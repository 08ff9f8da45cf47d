package com.instabug.library.settings;

import android.content.SharedPreferences;

import com.instabug.library.Instabug;
import com.instabug.library.model.FeaturesCache;

/**
 * Stands in for the Instabug SDK's SettingsManager: keeps the features cache in the "instabug"
 * preferences.
 */
public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Never null: with nothing cached the TTL is 0 and the version and hash are null.
     */
    public FeaturesCache getFeaturesCache() {
        SharedPreferences preferences = Instabug.preferences();
        return new FeaturesCache(preferences.getLong(Instabug.KEY_FEATURES_TTL, 0),
                preferences.getString(Instabug.KEY_FEATURES_SDK_VERSION, null),
                preferences.getString(Instabug.KEY_FEATURES_HASH, null));
    }

    public void setFeaturesCache(FeaturesCache cache) {
        Instabug.preferences().edit()
                .putLong(Instabug.KEY_FEATURES_TTL, cache.getTtl())
                .putString(Instabug.KEY_FEATURES_SDK_VERSION, cache.getSdkVersion())
                .putString(Instabug.KEY_FEATURES_HASH, cache.getHash())
                .apply();
    }
}
