/*
 * Binds the list, the refresh layout and the monthly count text from a given root view to
 * MyHistoryConsultFragment's fields, and sets them back to null on unbind. Only a constructor that
 * takes the view to search exists; the fragment passes the root it inflated. A missing id or a
 * wrong view type throws during binding. unbind clears its target reference first, so calling it
 * twice throws.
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

public class MyHistoryConsultFragment_ViewBinding implements Unbinder {
  private MyHistoryConsultFragment target;

  @UiThread
  public MyHistoryConsultFragment_ViewBinding(MyHistoryConsultFragment target, View source) {
    this.target = target;

    target.rv_MyconsultList = Utils.findRequiredViewAsType(source, R.id.list, "field 'rv_MyconsultList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_monthMyAllCount = Utils.findRequiredViewAsType(source, R.id.tv_monthMyAllCount, "field 'tv_monthMyAllCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHistoryConsultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_MyconsultList = null;
    target.refreshLayout = null;
    target.tv_monthMyAllCount = null;
  }
}
