/*
 * Connects EndTimeListFragment's three view fields to the views with matching ids in the given
 * layout, and clears them again later. The constructor fails if any id is missing or the view has
 * another type. unbind nulls the fields and drops the reference to the fragment, so a second call
 * throws IllegalStateException.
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

public class EndTimeListFragment_ViewBinding implements Unbinder {
  private EndTimeListFragment target;

  @UiThread
  public EndTimeListFragment_ViewBinding(EndTimeListFragment target, View source) {
    this.target = target;

    target.rv_MyconsultList = Utils.findRequiredViewAsType(source, R.id.list, "field 'rv_MyconsultList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_monthRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_monthRecommendCount, "field 'tv_monthRecommendCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EndTimeListFragment target = this.target;
    // The guard reads the local copy, so the fields can still be cleared after this.target is
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_MyconsultList = null;
    target.refreshLayout = null;
    target.tv_monthRecommendCount = null;
  }
}
