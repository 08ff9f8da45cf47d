package com.instabug.library.util;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Stands in for the Instabug SDK's OrientationUtils: whether an activity is in landscape.
 */
public class OrientationUtils {
    public static boolean isInLandscape(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
