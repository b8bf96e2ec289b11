package com.CustomLib.util;

import android.util.Log;

/**
 * The app's log, at three levels.
 */
public class Logger {
    /**
     * Debug-only helpers (such as printing the signing key hash) run only when this is true.
     */
    private static final boolean DEBUG = false;

    /**
     * DEBUG is a constant false, so work behind isDebug() is skipped.
     */
    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * These log at all times; only isDebug callers are gated.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
