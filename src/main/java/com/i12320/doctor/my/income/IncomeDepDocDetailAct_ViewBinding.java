/*
 * Binds the activity's back button, year label and title views from a root view and clears them
 * again on unbind; the month tab strip is not bound here and is looked up in onCreate.
 */
package com.i12320.doctor.my.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

public class IncomeDepDocDetailAct_ViewBinding implements Unbinder {
	private IncomeDepDocDetailAct target;

	@UiThread
	public IncomeDepDocDetailAct_ViewBinding(IncomeDepDocDetailAct target) {
		// With no root view given, lookups start from the window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public IncomeDepDocDetailAct_ViewBinding(IncomeDepDocDetailAct target, View source) {
		this.target = target;

		target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
		target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
		target.tv_acitonTitle = Utils.findRequiredViewAsType(source, R.id.tv_acitonTitle, "field 'tv_acitonTitle'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		IncomeDepDocDetailAct target = this.target;
		// A second unbind call throws, because the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnBack = null;
		target.tv_year = null;
		target.tv_acitonTitle = null;
	}
}
