/*
 * Keeps one static default SharedPreferences, opened from the application context by init. Every
 * getter and putter reads or writes through it, so init has to run first. Writes use apply, which
 * saves to disk asynchronously.
 */
package com.CustomLib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's one preference store. BaseActivity opens it for every screen.
 */
public class PrefsUtil {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
