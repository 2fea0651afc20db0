package com.i12320.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens screens.
 */
public class IntentUtils {

    /** Opens the screen; with finish, the calling screen (an Activity) closes. */
    public static void toActivity(Context context, Class<?> screen, boolean finish) {
        context.startActivity(new Intent(context, screen));
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
