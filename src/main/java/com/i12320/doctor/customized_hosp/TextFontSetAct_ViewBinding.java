/*
 * Butter Knife view binding for TextFontSetAct. The constructor looks up the three preview text
 * views, the toolbar title and the font slider by id and assigns them to the activity's fields.
 * unbind nulls them again.
 */
package com.i12320.doctor.customized_hosp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.i12320.doctor.R;
import com.i12320.doctor.view.fontsliderbar.FontSliderBar;

public class TextFontSetAct_ViewBinding implements Unbinder {
    private TextFontSetAct target;

    @UiThread
    public TextFontSetAct_ViewBinding(TextFontSetAct target) {
        // The single-argument form searches the activity window's decor view, so all five ids must
        // exist somewhere in its layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TextFontSetAct_ViewBinding(TextFontSetAct target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not the expected class. The
        // quoted field name appears in the error.
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolBarTitle, "field 'tvToolBarTitle'", TextView.class);
        target.fontSliderBar = Utils.findRequiredViewAsType(source, R.id.fontSliderBar, "field 'fontSliderBar'", FontSliderBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextFontSetAct target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target reference first makes this binding single-use even if a later step
        // fails.
        this.target = null;

        // Clearing the fields releases the views from the activity. Any use of them after unbind
        // will hit null.
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tvToolBarTitle = null;
        target.fontSliderBar = null;
    }
}
