package com.instabug.library.util;

/**
 * Stands in for the Instabug SDK's TimeUtils: the wall-clock time.
 */
public class TimeUtils {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
