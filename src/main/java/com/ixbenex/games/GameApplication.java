package com.ixbenex.games;

import android.app.Application;

import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.PreferenceManager;

/**
 * Where the app's process starts: it opens the preferences and reads the settings, so the
 * receivers, the messaging service and the uploader work with no screen created.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Opened before initialize, so the settings and stored token are readable before any
        // component runs.
        PreferenceManager.open(this);
        AppUtils.initialize();
    }
}
