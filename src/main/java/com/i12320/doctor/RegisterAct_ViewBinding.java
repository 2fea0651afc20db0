/*
 * Binds RegisterAct's views for Butter Knife: each view is looked up by id in the source view,
 * cast, and stored in the activity's field. Clicks on the verification button, register button,
 * type, hospital and department views go to onViewClicked through DebouncingOnClickListener. Those
 * five clickable views are kept so unbind can remove their listeners. unbind also nulls all nine
 * fields and the target, and a second call throws.
 */
package com.i12320.doctor;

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

/**
 * Binds RegisterAct's nine views; five of them send their clicks to onViewClicked.
 */
public class RegisterAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes it the guard against a second unbind.
   */
  private RegisterAct target;
  /**
   * Kept only so unbind can clear this view's listener.
   */
  private View view_btn_erification_code;
  private View view_btn_register;
  private View view_tv_register_hospName;
  private View view_tv_register_type;
  private View view_tv_register_dep;

  @UiThread
  public RegisterAct_ViewBinding(RegisterAct target) {
    // Uses the window's decor view as the root, so the activity must already have set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterAct_ViewBinding(final RegisterAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found, and the description string goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.btn_erification_code, "field 'btn_vcode' and method 'onViewClicked'");
    target.btn_vcode = Utils.castView(view, R.id.btn_erification_code, "field 'btn_vcode'", Button.class);
    view_btn_erification_code = view;
    // The debouncing listener ignores repeat clicks that arrive before the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'onViewClicked'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", Button.class);
    view_btn_register = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views are only looked up and typed; they get no click listener.
    target.pullzoomScrollview = Utils.findRequiredViewAsType(source, R.id.pullzoom_scrollview, "field 'pullzoomScrollview'", ScrollView.class);
    target.tvViewMobile = Utils.findRequiredViewAsType(source, R.id.tv_view_mobile, "field 'tvViewMobile'", EditText.class);
    target.tvViewCode = Utils.findRequiredViewAsType(source, R.id.tv_view_code, "field 'tvViewCode'", EditText.class);
    target.etViewUserName = Utils.findRequiredViewAsType(source, R.id.et_view_user_name, "field 'etViewUserName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register_type, "field 'tvRegisterType' and method 'onViewClicked'");
    target.tvRegisterType = Utils.castView(view, R.id.tv_register_type, "field 'tvRegisterType'", TextView.class);
    view_tv_register_type = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_hospName, "field 'tvRegisterHospName' and method 'onViewClicked'");
    target.tvRegisterHospName = Utils.castView(view, R.id.tv_register_hospName, "field 'tvRegisterHospName'", TextView.class);
    view_tv_register_hospName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_dep, "field 'tvRegisterDep' and method 'onViewClicked'");
    target.tvRegisterDep = Utils.castView(view, R.id.tv_register_dep, "field 'tvRegisterDep'", TextView.class);
    view_tv_register_dep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterAct target = this.target;
    // Calling unbind twice fails here instead of touching an activity that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_vcode = null;
    target.btn_register = null;
    target.pullzoomScrollview = null;
    target.tvViewMobile = null;
    target.tvViewCode = null;
    target.etViewUserName = null;
    target.tvRegisterType = null;
    target.tvRegisterHospName = null;
    target.tvRegisterDep = null;

    // Removing the listeners drops the anonymous classes that reference the target, so the views
    // no longer reach the activity.
    view_btn_erification_code.setOnClickListener(null);
    view_btn_erification_code = null;
    view_btn_register.setOnClickListener(null);
    view_btn_register = null;
    view_tv_register_hospName.setOnClickListener(null);
    view_tv_register_hospName = null;
    view_tv_register_type.setOnClickListener(null);
    view_tv_register_type = null;
    view_tv_register_dep.setOnClickListener(null);
    view_tv_register_dep = null;
  }
}
