/*
 * Wraps one private SharedPreferences file, named after the app package, behind a process-wide
 * instance. init must run before getInstance, which otherwise returns null. Reads fall back to the
 * given default, or to false and 0 in the short overloads. Every put ends with apply, so later
 * reads see the value at once while the disk write happens in the background.
 */
package com.lorrebex.freereader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * All of the app's settings; lists and other objects are stored as Gson JSON
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil prefsUtil;
    private SharedPreferences prefs;
    private Gson gson = new Gson();

    private SharedPreferencesUtil(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeps the application context, so the stored instance holds no activity; calling init
        // again replaces the instance.
        prefsUtil = new SharedPreferencesUtil(context.getApplicationContext());
    }

    public static SharedPreferencesUtil getInstance() {
        return prefsUtil;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public <T> T getObject(String key, Type type) {
        String json = prefs.getString(key, null);
        // Returns null for an absent key. For a generic type such as a List, the caller must pass
        // a full Type (for example from Gson's TypeToken), because a raw class loses the element
        // type.
        return json == null ? null : gson.<T>fromJson(json, type);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putObject(String key, Object value) {
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }
}
