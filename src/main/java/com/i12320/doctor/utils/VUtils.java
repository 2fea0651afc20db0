/*
 * Hides the soft keyboard, either by an activity's focused view or by a given view, and measures
 * views that are not laid out yet.
 */
package com.i12320.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * View helpers.
 */
public class VUtils {

    public static void hiddenSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the method
        // does nothing.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Measures a view that is not laid out yet, so its measured size can be read.
     */
    public static void measureWidthAndHeight(View view) {
        // An UNSPECIFIED spec with size 0 lets the view report the size it wants, which
        // getMeasuredWidth and getMeasuredHeight then return.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /**
     * Uses the given view's window token, so it works without looking up focus.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
