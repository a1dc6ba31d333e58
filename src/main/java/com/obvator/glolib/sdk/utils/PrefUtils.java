/*
 * Key/value storage of the SDK in the application's SharedPreferences. Objects are stored as
 * their Gson JSON; putting null removes the key, so getObject then returns null.
 */
package com.obvator.glolib.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obvator.glolib.sdk.base.YGSDKContext;

public class PrefUtils {
    private static final String PREF_NAME = "YGSDK_PREFS";
    private static final Gson gson = new Gson();

    private static SharedPreferences getPrefs() {
        // Looked up on every call, so YGSDKContext must already hold the application context
        // before any read or write.
        return YGSDKContext.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putObject(String key, Object object) {
        if (object == null) {
            getPrefs().edit().remove(key).apply();
        } else {
            // Gson writes the object's fields by name, e.g. a YGSDKLoginResult becomes JSON with
            // openid, access_token and its other fields.
            getPrefs().edit().putString(key, gson.toJson(object)).apply();
        }
    }

    public static <T> T getObject(String key, Class<T> cls) {
        String json = getPrefs().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Text that no longer matches the class is logged and read as null, the same as a
            // missing key, so callers must handle null.
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            Alog.e("PrefUtils", "->getObject " + key + ": " + e.getMessage());
            return null;
        }
    }

    public static void putString(String key, String value) {
        // apply() commits asynchronously; a read right after still sees the new value from memory.
        getPrefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getPrefs().getString(key, null);
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        // A missing key reads as 0, so a stored 0 and no value look the same.
        return getPrefs().getInt(key, 0);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }
}
