/*
 * Wraps the private SharedPreferences file named session in typed getters and setters; put,
 * getValue and putValue are thin aliases. Each write goes through apply, so it is visible in
 * memory at once and reaches disk asynchronously, and a read right after a put already sees the
 * new value.
 */
package org.dramedex.net.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session: the user, the subscription and the config values, in one SharedPreferences file.
 * Strings are null and booleans false until set.
 */
public class SessionPrefs {
    private final SharedPreferences prefs;

    public SessionPrefs(Context context) {
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored under another type, such as getBoolean on a string, throws
     * ClassCastException.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public int getInt(String key) {
        // An int key that was never set reads as 0, which cannot be told apart from a stored 0.
        return prefs.getInt(key, 0);
    }

    public int getValue(String key) {
        return getInt(key);
    }

    public void putValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
