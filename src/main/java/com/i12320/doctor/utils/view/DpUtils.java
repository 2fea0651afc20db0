/*
 * Converts dp to pixels and pixels to sp using the display metrics.
 */
package com.i12320.doctor.utils.view;

import android.content.Context;

/**
 * Conversions between dp, sp and pixels.
 */
public class DpUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3dp at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
