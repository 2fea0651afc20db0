/*
 * Binds LuckComeRecordActivity_new's views by id: several texts, a FhrPlayView, a seek bar, a play
 * CheckBox and an image. It also routes clicks on four views to the activity's onViewClicked. The
 * one-argument constructor searches from the window's decor view. Each lookup is required, so a
 * missing or mistyped view throws during construction. The clickable views are kept in this
 * binding's own fields so that unbind, which may run only once, can remove their listeners.
 */
package com.i12320.doctor.customized_hosp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;
import com.i12320.doctor.luckcome.FhrPlayView;

public class LuckComeRecordActivity_new_ViewBinding implements Unbinder {
  private LuckComeRecordActivity_new target;

  /**
   * Kept only so unbind can clear click listeners. The consult-reply and urgent-notice buttons
   * have no field on the activity, so these are the only references to them.
   */
  private View ibPlayView;
  private View ivImgModeView;
  private View btnConsultReplyView;
  private View btnUrgentNoticeView;

  @UiThread
  public LuckComeRecordActivity_new_ViewBinding(LuckComeRecordActivity_new target) {
    // Searching from the decor view covers the whole window content, so every id below must be in
    // the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LuckComeRecordActivity_new_ViewBinding(final LuckComeRecordActivity_new target,
      View source) {
    this.target = target;

    View view;
    target.tvFhrviewTitle = Utils.findRequiredViewAsType(source, R.id.tv_fhrviewTitle, "field 'tvFhrviewTitle'", TextView.class);
    target.playFhrView = Utils.findRequiredViewAsType(source, R.id.fhrview, "field 'playFhrView'", FhrPlayView.class);
    target.tvLuckcomeTimelenght = Utils.findRequiredViewAsType(source, R.id.tv_luckcome_timelenght, "field 'tvLuckcomeTimelenght'", TextView.class);
    target.tvLuckcomeFM = Utils.findRequiredViewAsType(source, R.id.tv_luckcome_FM, "field 'tvLuckcomeFM'", TextView.class);
    target.tvLuckcomeFHR = Utils.findRequiredViewAsType(source, R.id.tv_luckcome_FHR, "field 'tvLuckcomeFHR'", TextView.class);
    target.tvLuckcomeDate = Utils.findRequiredViewAsType(source, R.id.tv_luckcome_date, "field 'tvLuckcomeDate'", TextView.class);
    target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_curTime, "field 'tvCurTime'", TextView.class);
    target.skbPlayProgress = Utils.findRequiredViewAsType(source, R.id.skb_playProgress, "field 'skbPlayProgress'", SeekBar.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_totalTime, "field 'tvTotalTime'", TextView.class);
    // One View reference serves as both the CheckBox field and the click source, and the
    // description string names both for a missing-view error.
    view = Utils.findRequiredView(source, R.id.ib_play, "field 'ibPlay' and method 'onViewClicked'");
    target.ibPlay = Utils.castView(view, R.id.ib_play, "field 'ibPlay'", CheckBox.class);
    ibPlayView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, then forwards the
    // clicked view to onViewClicked, so the activity must tell the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_luckcome_toco = Utils.findRequiredViewAsType(source, R.id.tv_luckcome_toco, "field 'tv_luckcome_toco'", TextView.class);
    target.tv_pregnantInfo = Utils.findRequiredViewAsType(source, R.id.tv_pregnantInfo, "field 'tv_pregnantInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_imgMode, "field 'iv_imgMode' and method 'onViewClicked'");
    target.iv_imgMode = Utils.castView(view, R.id.iv_imgMode, "field 'iv_imgMode'", ImageView.class);
    ivImgModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This button and the next are bound only for their clicks; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.btn_consult_reply, "method 'onViewClicked'");
    btnConsultReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_urgent_notice, "method 'onViewClicked'");
    btnUrgentNoticeView = view;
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
    LuckComeRecordActivity_new target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFhrviewTitle = null;
    target.playFhrView = null;
    target.tvLuckcomeTimelenght = null;
    target.tvLuckcomeFM = null;
    target.tvLuckcomeFHR = null;
    target.tvLuckcomeDate = null;
    target.tvCurTime = null;
    target.skbPlayProgress = null;
    target.tvTotalTime = null;
    target.ibPlay = null;
    target.tv_luckcome_toco = null;
    target.tv_pregnantInfo = null;
    target.iv_imgMode = null;

    // Listeners are removed before the view references are dropped, so these views no longer call
    // into the released activity.
    ibPlayView.setOnClickListener(null);
    ibPlayView = null;
    ivImgModeView.setOnClickListener(null);
    ivImgModeView = null;
    btnConsultReplyView.setOnClickListener(null);
    btnConsultReplyView = null;
    btnUrgentNoticeView.setOnClickListener(null);
    btnUrgentNoticeView = null;
  }
}
