/*
 * Assigns the four header views of IncomeDepDetailAct from a given root view and clears them again
 * on unbind. No click listeners are registered here, since the activity sets its own in onCreate.
 */
package com.i12320.doctor.my.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

public class IncomeDepDetailAct_ViewBinding implements Unbinder {
    private IncomeDepDetailAct target;

    @UiThread
    public IncomeDepDetailAct_ViewBinding(IncomeDepDetailAct target) {
        // Uses the window's decor view as root, so it must run after the activity's content view
        // is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IncomeDepDetailAct_ViewBinding(IncomeDepDetailAct target, View source) {
        this.target = target;

        target.rl_myIncomeCommission = Utils.findRequiredViewAsType(source, R.id.rl_myIncomeCommission, "field 'rl_myIncomeCommission'", RelativeLayout.class);
        target.tv_myRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_myRecommendCount, "field 'tv_myRecommendCount'", TextView.class);
        target.tv_wodeshouru = Utils.findRequiredViewAsType(source, R.id.tv_wodeshouru, "field 'tv_wodeshouru'", TextView.class);
        target.tv_myCommission = Utils.findRequiredViewAsType(source, R.id.tv_myCommission, "field 'tv_myCommission'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomeDepDetailAct target = this.target;
        // unbind runs once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_myIncomeCommission = null;
        target.tv_myRecommendCount = null;
        target.tv_wodeshouru = null;
        target.tv_myCommission = null;
    }
}
