/*
 * Wraps one private SharedPreferences file that all of the app's settings are read from and
 * written to.
 */
package com.i12320.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file.
 */
public class SPUtils {

    /**
     * Every helper opens this same file, so a key written by put is visible to the getters.
     */
    private static final String FILE_NAME = "doctor_settings";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves a String, Integer, Float or Boolean value.
     */
    public static void put(Context context, String key, Object value) {
        // Each put opens its own editor and commits only one key.
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type falls here, a String or a Long for example, and is stored as its
            // String.valueOf text.
            editor.putString(key, String.valueOf(value));
        }
        // apply changes the in-memory values at once and writes to disk in the background, so the
        // value can be read back straight away.
        editor.apply();
    }

    public static String getString(Context context, String key) {
        // Returns null when the key is absent.
        return sp(context).getString(key, null);
    }

    /**
     * Reading a key that was stored under another type throws a ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return sp(context).getFloat(key, defValue);
    }
}
