/*
 * Stores and reads simple values in one private preferences file, choosing the typed call from the
 * runtime class of the value on write and of the default on read. Writes use apply(), which
 * updates the in-memory copy at once and saves to disk in the background, so a get right after a
 * put already sees the value.
 */
package com.bellevex.phj.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file; the type stored or read follows the value or the default given.
 */
public class SharedPerUtil {
    private static final String FILE_NAME = "shared_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Only Integer, Boolean, Float and Long keep their type; a Double, for example, is stored
        // as its toString text, so it must be read back with a String default.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            // Null removes the key instead of storing a null value.
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = getPreferences(context);
        // The default's class must match what was stored: reading an int key with a String default
        // makes getString throw ClassCastException.
        if (defaultValue instanceof Integer)
            return preferences.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Boolean)
            return preferences.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Float)
            return preferences.getFloat(key, (Float) defaultValue);
        if (defaultValue instanceof Long)
            return preferences.getLong(key, (Long) defaultValue);
        // Any other default, including null, reads a String; a missing key gives the default's
        // text, or null.
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
