/*
 * Binds four views of a MyHistoryConsultAct to its fields by resource id and sets those fields
 * back to null on unbind. The one-argument constructor searches the activity's window decor view.
 * The two-argument constructor searches whatever root view it is given. Each lookup throws if the
 * id is missing or the view has the wrong type, so binding either fills all four fields or fails.
 */
package com.i12320.doctor.customized_hosp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

public class MyHistoryConsultAct_ViewBinding implements Unbinder {
  private MyHistoryConsultAct target;

  @UiThread
  public MyHistoryConsultAct_ViewBinding(MyHistoryConsultAct target) {
    // The decor view is the window's root, so every id in the activity's content layout can be
    // reached from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHistoryConsultAct_ViewBinding(MyHistoryConsultAct target, View source) {
    this.target = target;

    target.tv_myAllConsult = Utils.findRequiredViewAsType(source, R.id.tv_myAllConsult, "field 'tv_myAllConsult'", TextView.class);
    target.tabChannel = Utils.findRequiredViewAsType(source, R.id.tab_channel, "field 'tabChannel'", ColorTrackTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.iv_ChoseYear = Utils.findRequiredViewAsType(source, R.id.iv_ChoseYear, "field 'iv_ChoseYear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHistoryConsultAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so a second unbind call hits
    // the guard above and throws.
    this.target = null;

    target.tv_myAllConsult = null;
    target.tabChannel = null;
    target.vpContent = null;
    target.iv_ChoseYear = null;
  }
}
