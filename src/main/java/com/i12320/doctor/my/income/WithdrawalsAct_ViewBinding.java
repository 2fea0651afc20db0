/*
 * Connects WithdrawalsAct's annotated fields and click handler to its layout. The constructor
 * looks up each view by id, casts it to the field's type and stores it in the activity. It also
 * wires both buttons to onViewClicked through DebouncingOnClickListener. The two clickable views
 * are kept so unbind can detach their listeners after nulling the activity's fields. Binding must
 * happen on the UI thread after the layout exists, and unbind may run only once.
 */
package com.i12320.doctor.my.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

public class WithdrawalsAct_ViewBinding implements Unbinder {
  private WithdrawalsAct target;

  private View view2131296939;

  private View view2131296325;

  @UiThread
  public WithdrawalsAct_ViewBinding(WithdrawalsAct target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalsAct_ViewBinding(final WithdrawalsAct target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails if the id is absent or the view has another type. The
    // quoted string names the field in that error.
    target.tv_view_user_name = Utils.findRequiredViewAsType(source, R.id.tv_view_user_name, "field 'tv_view_user_name'", EditText.class);
    target.tv_view_idcard = Utils.findRequiredViewAsType(source, R.id.tv_view_idcard, "field 'tv_view_idcard'", EditText.class);
    target.tv_view_ailbaba_account = Utils.findRequiredViewAsType(source, R.id.tv_view_ailbaba_account, "field 'tv_view_ailbaba_account'", EditText.class);
    target.tv_view_money = Utils.findRequiredViewAsType(source, R.id.tv_view_money, "field 'tv_view_money'", EditText.class);
    target.tv_view_remark = Utils.findRequiredViewAsType(source, R.id.tv_view_remark, "field 'tv_view_remark'", EditText.class);
    target.tv_view_mobile = Utils.findRequiredViewAsType(source, R.id.tv_view_mobile, "field 'tv_view_mobile'", TextView.class);
    target.tv_view_code = Utils.findRequiredViewAsType(source, R.id.tv_view_code, "field 'tv_view_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_money, "field 'btn_get_money' and method 'onViewClicked'");
    target.btn_get_money = Utils.castView(view, R.id.btn_get_money, "field 'btn_get_money'", Button.class);
    // The raw view is kept so unbind can remove the listener set next.
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_verification_code, "field 'tv_view_verification_code' and method 'onViewClicked'");
    target.tv_view_verification_code = Utils.castView(view, R.id.tv_view_verification_code, "field 'tv_view_verification_code'", Button.class);
    view2131296939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_view_m_sum = Utils.findRequiredViewAsType(source, R.id.tv_view_m_sum, "field 'tv_view_m_sum'", TextView.class);
    target.pullzoomScrollview = Utils.findRequiredViewAsType(source, R.id.pullzoom_scrollview, "field 'pullzoomScrollview'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalsAct target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_view_user_name = null;
    target.tv_view_idcard = null;
    target.tv_view_ailbaba_account = null;
    target.tv_view_money = null;
    target.tv_view_remark = null;
    target.tv_view_mobile = null;
    target.tv_view_code = null;
    target.btn_get_money = null;
    target.tv_view_verification_code = null;
    target.tv_view_m_sum = null;
    target.pullzoomScrollview = null;

    // The listeners hold the activity, so they are cleared together with the stored views.
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296939.setOnClickListener(null);
    view2131296939 = null;
  }
}
