package com.i12320.doctor.utils.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts a number up in a TextView.
 */
public class NumAnim {

    /**
     * Shows the number rising from 0 to value (two decimals) over a second.
     */
    public static void startAnim(TextView textView, float value) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, value);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> textView.setText(String.format(Locale.US, "%.2f", (Float) animation.getAnimatedValue())));
        animator.start();
    }
}
