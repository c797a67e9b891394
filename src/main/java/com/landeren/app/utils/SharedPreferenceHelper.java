package com.landeren.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the wallet's flags (ISFIRST, ISLOGIN) as text in the app's SharedPreferences.
 */
public class SharedPreferenceHelper {

    private static SharedPreferences preferences;

    public static void initialize(Context context) {
        preferences = context.getSharedPreferences("wallet_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns the saved text, or "" when nothing is saved under the key.
     */
    public static String get(String key) {
        return preferences.getString(key, "");
    }

    public static void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
