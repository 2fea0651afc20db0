package com.i12320.doctor.utils.view;

import android.content.Context;

/**
 * Screen measures: screen height, status bar height, dp to pixels.
 */
public class CommonUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return the status bar's height in pixels (0 when the system does not say)
     */
    public static int getBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, int dp) {
        return DpUtils.dp2px(context, dp);
    }
}
