/*
 * Builds long Snackbars whose background colour follows a numeric kind, with overloads for text or
 * a string resource.
 */
package com.i12320.doctor.utils;

import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.i12320.doctor.R;

/**
 * Long Snackbars coloured by kind: 1 success, 2 information, 3 warning or failure, 4 alert.
 */
public class SNB {

    /**
     * Kinds 1, 2 and 3 pick their own colour, and any other number, 4 or 0 included, falls to the
     * alert colour. The caller must call show() on the returned Snackbar.
     */
    public static Snackbar LongSnackbar(View view, String message, int type) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        int color;
        switch (type) {
            case 1:
                color = R.color.snackbar_success;
                break;
            case 2:
                color = R.color.snackbar_info;
                break;
            case 3:
                color = R.color.snackbar_warning;
                break;
            default:
                color = R.color.snackbar_alert;
                break;
        }
        // The switch picks a colour resource id, and ContextCompat turns it into the colour value
        // the background needs.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), color));
        return snackbar;
    }

    /**
     * Resolves the string resource through the view's context and then applies the same colour
     * rules.
     */
    public static Snackbar LongSnackbar(View view, int messageId, int type) {
        return LongSnackbar(view, view.getContext().getString(messageId), type);
    }
}
