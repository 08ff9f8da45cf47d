package com.instabug.library.core;

import com.instabug.library.Feature;
import com.instabug.library.Instabug;

import java.util.Collections;

/**
 * Stands in for the Instabug SDK's InstabugCore: tells which experimental features are enabled.
 */
public class InstabugCore {
    public static boolean isExperimentalFeatureAvailable(Feature feature) {
        return Instabug.preferences()
                .getStringSet(Instabug.KEY_EXPERIMENTAL_FEATURES, Collections.<String>emptySet())
                .contains(feature.name());
    }
}
