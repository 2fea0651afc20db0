/*
 * Finds the fragment's list, refresh layout and monthly count label by id in the inflated root and
 * stores them in its fields. unbind sets them back to null and throws if it is called a second
 * time.
 */
package com.i12320.doctor.customized_hosp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.i12320.doctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyrecommendListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated call is detected.
   */
  private MyrecommendListFragment target;

  @UiThread
  public MyrecommendListFragment_ViewBinding(MyrecommendListFragment target, View source) {
    this.target = target;

    // Fails fast with a message naming the field if the layout lacks this id or the view is not a
    // RecyclerView.
    target.rv_MyconsultList = Utils.findRequiredViewAsType(source, R.id.list, "field 'rv_MyconsultList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_monthRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_monthRecommendCount, "field 'tv_monthRecommendCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyrecommendListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_MyconsultList = null;
    target.refreshLayout = null;
    target.tv_monthRecommendCount = null;
  }
}
