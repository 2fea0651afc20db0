package com.i12320.doctor.view.comdialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog showing one layout; the subclass wires its views in bindView once the layout is set.
 */
public abstract class ComDialog extends AppCompatDialog {

    private final int layoutId;
    private final boolean atBottom;

    /**
     * @param atBottom true shows it full width at the bottom of the screen, false centred
     */
    public ComDialog(Context context, int layoutId, boolean atBottom) {
        super(context);
        this.layoutId = layoutId;
        this.atBottom = atBottom;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract void bindView(ComDialog comDialog);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (atBottom) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        bindView(this);
    }
}
