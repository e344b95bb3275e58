/*
 * Keeps one private preferences file behind static getters and setters: init opens it through the
 * application context and stores it in a static field that every other method reads, so init has
 * to run first or those methods throw NullPointerException.
 */
package ch.w4.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default SharedPreferences, set by init before each use.
 */
public class SharedPreferencesUtils {

    private static final String PREFERENCES_NAME = "app_settings";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /** The stored integer, or -1 where none is stored. */
    public static int getInteger(String key) {
        return preferences.getInt(key, -1);
    }

    public static void edit(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void edit(String key, Integer value) {
        // putInt takes an int, so a null value fails on unboxing with NullPointerException.
        preferences.edit().putInt(key, value).apply();
    }
}
