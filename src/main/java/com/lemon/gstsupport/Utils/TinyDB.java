/*
 * Reads and writes strings in the default SharedPreferences. Writes use apply(), so memory is
 * updated at once and disk in the background, and a later read already sees the new value.
 */
package com.lemon.gstsupport.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String values kept in the app's default SharedPreferences. A missing key reads as "".
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
