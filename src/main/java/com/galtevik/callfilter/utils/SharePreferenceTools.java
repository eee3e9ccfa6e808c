/*
 * Wraps the private SharedPreferences file callfilter_setting with typed getters and setters;
 * LogUtil reads its Http_Base_Url and Http_Token keys from here. Each put applies one change on
 * its own.
 */
package com.galtevik.callfilter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The plugin's settings, kept in one SharedPreferences file.
 */
public class SharePreferenceTools {
    private static final String FILE_NAME = "callfilter_setting";

    private final SharedPreferences preferences;

    public SharePreferenceTools(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a value read right
        // afterwards is already the new one.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException rather than
     * returning the default.
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * A copy of every setting, which the caller may change.
     */
    public Map<String, ?> getAll() {
        return new HashMap<>(preferences.getAll());
    }
}
