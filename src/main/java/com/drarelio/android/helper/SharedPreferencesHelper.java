/*
 * Reads and writes string values in the application's shared preferences.
 */
package com.drarelio.android.helper;

import android.content.SharedPreferences;

import com.drarelio.android.HKApplication;

/**
 * Text values kept in the application's preferences (the saved search form, the home station).
 */
public class SharedPreferencesHelper {

    private static SharedPreferences prefs() {
        return HKApplication.getApplicationPreferences();
    }

    public static void saveString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // Null when the key is absent.
        return prefs().getString(key, null);
    }

    public static boolean isExisting(String key) {
        return prefs().contains(key);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
