package com.ixbenex.games.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * The click feedback the screens give at the start of a click handler: the system click sound.
 */
public class ActivityNavigator {

    private static ActivityNavigator instance;
    private final AudioManager audioManager;

    /**
     * The application context is kept, so the shared instance holds no activity.
     */
    private ActivityNavigator(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The first caller's activity decides the context, and later arguments are ignored.
     */
    public static ActivityNavigator getInstance(Activity activity) {
        if (instance == null) {
            instance = new ActivityNavigator(activity.getApplicationContext());
        }
        return instance;
    }

    public void handleClick() {
        // getSystemService can return null, and then a click plays no sound.
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}
