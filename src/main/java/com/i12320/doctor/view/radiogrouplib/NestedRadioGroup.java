package com.i12320.doctor.view.radiogrouplib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A group of NestedRadioLayout rows (at any depth) of which one at a time is checked.
 */
public class NestedRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestedRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener listener;

    public NestedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** @return the id of the checked row, View.NO_ID before one is tapped */
    public int getCheckedRadioLayoutId() {
        return checkedId;
    }

    void check(NestedRadioLayout row) {
        if (row.getId() == checkedId) {
            return;
        }
        View old = checkedId == View.NO_ID ? null : findViewById(checkedId);
        if (old instanceof NestedRadioLayout) {
            ((NestedRadioLayout) old).setChecked(false);
        }
        checkedId = row.getId();
        row.setChecked(true);
        if (listener != null) {
            listener.onCheckedChanged(this, checkedId);
        }
    }
}
