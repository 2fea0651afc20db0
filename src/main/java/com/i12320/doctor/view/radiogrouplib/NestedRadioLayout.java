/*
 * Makes a layout act as one radio choice. A click finds the nearest NestedRadioGroup above it,
 * which unchecks the previous row and checks this one. Checking a row sets every CompoundButton
 * inside it to match.
 */
package com.i12320.doctor.view.radiogrouplib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A checkable row of a NestedRadioGroup: a tap checks it, and its buttons show its state.
 */
public class NestedRadioLayout extends LinearLayout implements Checkable {

    private boolean checked;

    public NestedRadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so taps reach performClick even when no click listener is set.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // Walks up through any number of wrapping layouts and tells only the nearest group.
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof NestedRadioGroup) {
                ((NestedRadioGroup) p).check(this);
                break;
            }
        }
        return handled;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setButtons(this, checked);
    }

    private static void setButtons(ViewGroup group, boolean checked) {
        // Recurses into nested layouts, so buttons at any depth follow the row's state.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                setButtons((ViewGroup) child, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
