/*
 * Reads the member's session values from the private "session" preferences file, where every value
 * is stored as a string and numbers are parsed when read. Each getInstance call builds a new
 * wrapper on the application context, so the wrappers share the file and hold no state of their
 * own.
 */
package com.bribevan.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in member's values, kept as strings in the "session" preferences
 */
public class Session {

    public static final String PREFERENCES = "session";

    private SharedPreferences preferences;

    private Session(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static Session getInstance(Context context) {
        return new Session(context.getApplicationContext());
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        try {
            // A missing key gives null, and parseInt(null) throws NumberFormatException, so a
            // missing value and a non-numeric one such as "abc" both give the default.
            return Integer.parseInt(preferences.getString(key, null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean isLoggedIn() {
        // A non-numeric duid also counts as logged out, because getInt falls back to 0.
        return getInt("duid") != 0;
    }

    public boolean isPayingMember() {
        return getInt("paying_member") != 0;
    }

}
