/*
 * Passes messages to Android's info-level log, with a fixed tag when none is given.
 */
package com.i12320.doctor.utils.log;

import android.util.Log;

/**
 * The app's log.
 */
public class MLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i("MLog", msg);
    }
}
