/*
 * TextConsultOrderListFragment_ViewBinding is built with the fragment and its root view and fills
 * the fragment's two view fields at once. Utils throws if either id is absent or holds another
 * view type. unbind later nulls those fields, so the fragment no longer holds the views, and a
 * second unbind throws.
 */
package com.i12320.doctor.workbench.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.i12320.doctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the list and refresh layout of TextConsultOrderListFragment by id and clears them again in unbind.
 */
public class TextConsultOrderListFragment_ViewBinding implements Unbinder {
  private TextConsultOrderListFragment target;

  @UiThread
  public TextConsultOrderListFragment_ViewBinding(TextConsultOrderListFragment target, View source) {
    this.target = target;

    target.rv_consultOrderList = Utils.findRequiredViewAsType(source, R.id.list, "field 'rv_consultOrderList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextConsultOrderListFragment target = this.target;
    // The target field doubles as the bound flag: it is null only after the first unbind, so a
    // repeated call fails here instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_consultOrderList = null;
    target.refreshLayout = null;
  }
}
