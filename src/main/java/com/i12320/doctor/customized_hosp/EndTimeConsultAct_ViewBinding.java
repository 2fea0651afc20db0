/*
 * Binds four views of EndTimeConsultAct by id into its fields, all looked up under the window's
 * decor view. unbind sets those fields back to null, and a second call throws.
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

public class EndTimeConsultAct_ViewBinding implements Unbinder {
  private EndTimeConsultAct target;

  @UiThread
  public EndTimeConsultAct_ViewBinding(EndTimeConsultAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EndTimeConsultAct_ViewBinding(EndTimeConsultAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the error
    // names the field.
    target.tv_myRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_myRecommendCount, "field 'tv_myRecommendCount'", TextView.class);
    target.tabChannel = Utils.findRequiredViewAsType(source, R.id.tab_channel, "field 'tabChannel'", ColorTrackTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.iv_ChoseYear = Utils.findRequiredViewAsType(source, R.id.iv_ChoseYear, "field 'iv_ChoseYear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EndTimeConsultAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind fails the check above.
    this.target = null;

    target.tv_myRecommendCount = null;
    target.tabChannel = null;
    target.vpContent = null;
    target.iv_ChoseYear = null;
  }
}
