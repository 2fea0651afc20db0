/*
 * Finds the activity's four views by id in a root view and stores them in the activity's fields,
 * then clears them on unbind. findRequiredViewAsType throws if an id is missing or its view has
 * the wrong type.
 */
package com.i12320.doctor.customized_hosp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.i12320.doctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyTodayConsultAct_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private MyTodayConsultAct target;

  @UiThread
  public MyTodayConsultAct_ViewBinding(MyTodayConsultAct target) {
    // Uses the window's decor view as the root, so it only works after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTodayConsultAct_ViewBinding(MyTodayConsultAct target, View source) {
    this.target = target;

    target.tv_chospMain_todayCount = Utils.findRequiredViewAsType(source, R.id.tv_chospMain_todayCount, "field 'tv_chospMain_todayCount'", TextView.class);
    target.rv_MyconsultList = Utils.findRequiredViewAsType(source, R.id.list, "field 'rv_MyconsultList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.fsrRegionLyt = Utils.findRequiredViewAsType(source, R.id.fsr_region_lyt, "field 'fsrRegionLyt'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTodayConsultAct target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_chospMain_todayCount = null;
    target.rv_MyconsultList = null;
    target.refreshLayout = null;
    target.fsrRegionLyt = null;
  }
}
