/*
 * Butter Knife view binding for SetImgModel. The constructor finds the mode group and its two
 * radio buttons by id and stores them in the activity's fields. unbind later sets those fields
 * back to null.
 */
package com.i12320.doctor.customized_hosp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.i12320.doctor.R;
import com.i12320.doctor.view.radiogrouplib.NestedRadioGroup;

public class SetImgModel_ViewBinding implements Unbinder {
    private SetImgModel target;

    @UiThread
    public SetImgModel_ViewBinding(SetImgModel target) {
        // Searches the window's decor view, which covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetImgModel_ViewBinding(SetImgModel target, View source) {
        this.target = target;

        // Throws if a view is absent or has another type. The quoted field name goes into the
        // error message.
        target.nrgImgModel = Utils.findRequiredViewAsType(source, R.id.nrg_imgModel, "field 'nrgImgModel'", NestedRadioGroup.class);
        target.rbImgModel = Utils.findRequiredViewAsType(source, R.id.rb_imgModel, "field 'rbImgModel'", RadioButton.class);
        target.rbInadvanceModel = Utils.findRequiredViewAsType(source, R.id.rb_inadvanceModel, "field 'rbInadvanceModel'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetImgModel target = this.target;
        // Calling unbind a second time throws. target is cleared first, so this binding cannot be
        // reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nrgImgModel = null;
        target.rbImgModel = null;
        target.rbInadvanceModel = null;
    }
}
