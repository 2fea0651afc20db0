/*
 * Binds the recommendation count text, the tab layout, the pager and the year icon of a
 * MyRecommandAct to its fields, and nulls them on unbind. The one-argument constructor searches
 * the activity's window decor view, and the other searches the given root. A missing id or a
 * mismatched view type throws during binding.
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

public class MyRecommandAct_ViewBinding implements Unbinder {
  private MyRecommandAct target;

  @UiThread
  public MyRecommandAct_ViewBinding(MyRecommandAct target) {
    // The decor view is the window's root, so every id in the activity's layout is found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRecommandAct_ViewBinding(MyRecommandAct target, View source) {
    this.target = target;

    target.tv_myRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_myRecommendCount, "field 'tv_myRecommendCount'", TextView.class);
    target.tabChannel = Utils.findRequiredViewAsType(source, R.id.tab_channel, "field 'tabChannel'", ColorTrackTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.iv_ChoseYear = Utils.findRequiredViewAsType(source, R.id.iv_ChoseYear, "field 'iv_ChoseYear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecommandAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a repeated unbind throw at the guard above instead of
    // clearing fields again.
    this.target = null;

    target.tv_myRecommendCount = null;
    target.tabChannel = null;
    target.vpContent = null;
    target.iv_ChoseYear = null;
  }
}
