/*
 * Connects the activity's annotated view fields to the views of its layout. A constructor looks up
 * all 13 views by id in a source view and assigns them to the target's fields, and unbind later
 * clears those same 13 fields and drops the target. The one-argument constructor searches the
 * activity's whole window. Binding must happen before the activity reads any of these fields, and
 * unbind can run only once per binding.
 */
package com.i12320.doctor.workbench.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

public class ConsultTextOrderDetailAct_ViewBinding implements Unbinder {
  private ConsultTextOrderDetailAct target;

  @UiThread
  public ConsultTextOrderDetailAct_ViewBinding(ConsultTextOrderDetailAct target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultTextOrderDetailAct_ViewBinding(ConsultTextOrderDetailAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted field name is what that error message shows.
    target.tvCOrderIsPay = Utils.findRequiredViewAsType(source, R.id.tv_cOrder_isPay, "field 'tvCOrderIsPay'", TextView.class);
    target.tvTcOrderDocNameHosp = Utils.findRequiredViewAsType(source, R.id.tv_tcOrder_docNameHosp, "field 'tvTcOrderDocNameHosp'", TextView.class);
    target.tvCOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_cOrder_money, "field 'tvCOrderMoney'", TextView.class);
    target.tvTcOrderPatientName = Utils.findRequiredViewAsType(source, R.id.tv_tcOrder_patientName, "field 'tvTcOrderPatientName'", TextView.class);
    target.tvTcOrderIllnessTitle = Utils.findRequiredViewAsType(source, R.id.tv_tcOrder_illnessTitle, "field 'tvTcOrderIllnessTitle'", TextView.class);
    target.tvTcOrderIllnessDes = Utils.findRequiredViewAsType(source, R.id.tv_tcOrder_illnessDes, "field 'tvTcOrderIllnessDes'", TextView.class);
    target.tvTcOrderIllnessTime = Utils.findRequiredViewAsType(source, R.id.tv_tcOrder_illnessTime, "field 'tvTcOrderIllnessTime'", TextView.class);
    target.tvTcOrderOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_tcOrder_orderNo, "field 'tvTcOrderOrderNo'", TextView.class);
    target.tvTcOrderOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_tcOrder_orderTime, "field 'tvTcOrderOrderTime'", TextView.class);
    target.cb_tcOrder_isPregnant = Utils.findRequiredViewAsType(source, R.id.cb_tcOrder_isPregnant, "field 'cb_tcOrder_isPregnant'", CheckBox.class);
    target.ll_consultInfo = Utils.findRequiredViewAsType(source, R.id.ll_tcOrder_consultInfo, "field 'll_consultInfo'", LinearLayout.class);
    target.ll_pregnantWeek = Utils.findRequiredViewAsType(source, R.id.ll_pregnantWeek, "field 'll_pregnantWeek'", LinearLayout.class);
    target.tv_tcOrder_pregnantWeek = Utils.findRequiredViewAsType(source, R.id.tv_tcOrder_pregnantWeek, "field 'tv_tcOrder_pregnantWeek'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultTextOrderDetailAct target = this.target;
    // A second unbind on the same binding throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the binding no longer keeps the
    // activity reachable.
    this.target = null;

    target.tvCOrderIsPay = null;
    target.tvTcOrderDocNameHosp = null;
    target.tvCOrderMoney = null;
    target.tvTcOrderPatientName = null;
    target.tvTcOrderIllnessTitle = null;
    target.tvTcOrderIllnessDes = null;
    target.tvTcOrderIllnessTime = null;
    target.tvTcOrderOrderNo = null;
    target.tvTcOrderOrderTime = null;
    target.cb_tcOrder_isPregnant = null;
    target.ll_consultInfo = null;
    target.ll_pregnantWeek = null;
    target.tv_tcOrder_pregnantWeek = null;
  }
}
