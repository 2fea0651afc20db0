/*
 * Shows short or long toasts from text or a string resource.
 */
package com.i12320.doctor.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts: s short, l long.
 */
public class TST {

    public static void s(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void l(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Toast resolves the resource id to its text itself.
     */
    public static void l(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
