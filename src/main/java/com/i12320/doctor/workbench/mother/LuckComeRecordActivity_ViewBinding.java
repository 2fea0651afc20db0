/*
 * Connects LuckComeRecordActivity to its layout: each annotated field gets the view with its id,
 * and both the play checkbox and the reply button get click listeners that forward to
 * onViewClicked. The single-argument constructor binds against the window's decor view, so the
 * activity's layout must already be set. unbind clears every field and listener and can run once;
 * a second call throws.
 */
package com.i12320.doctor.workbench.mother;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;
import com.i12320.doctor.luckcome.FhrPlayView;

/**
 * Provides methods for binding with target {@link LuckComeRecordActivity}
 */
public class LuckComeRecordActivity_ViewBinding implements Unbinder {
  private LuckComeRecordActivity target;

  private View ibPlayView;

  private View consultReplyView;

  @UiThread
  public LuckComeRecordActivity_ViewBinding(LuckComeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LuckComeRecordActivity_ViewBinding(final LuckComeRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.tvFhrviewTitle = Utils.findRequiredViewAsType(source, R.id.tv_fhrviewTitle, "field 'tvFhrviewTitle'", TextView.class);
    target.playFhrView = Utils.findRequiredViewAsType(source, R.id.fhrview, "field 'playFhrView'", FhrPlayView.class);
    target.tvLuckcomeTimelenght = Utils.findRequiredViewAsType(source, R.id.tv_luckcome_timelenght, "field 'tvLuckcomeTimelenght'", TextView.class);
    target.tvLuckcomeFM = Utils.findRequiredViewAsType(source, R.id.tv_luckcome_FM, "field 'tvLuckcomeFM'", TextView.class);
    target.tvLuckcomeFHR = Utils.findRequiredViewAsType(source, R.id.tv_luckcome_FHR, "field 'tvLuckcomeFHR'", TextView.class);
    target.tvLuckcomeDate = Utils.findRequiredViewAsType(source, R.id.tv_luckcome_date, "field 'tvLuckcomeDate'", TextView.class);
    target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_curTime, "field 'tvCurTime'", TextView.class);
    target.skbPlayProgress = Utils.findRequiredViewAsType(source, R.id.skb_playProgress, "field 'skbPlayProgress'", SeekBar.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_totalTime, "field 'tvTotalTime'", TextView.class);
    // ib_play is both a field and a click target, so the view is looked up once, cast for the
    // field, and kept in ibPlayView so unbind can detach its listener.
    View view = Utils.findRequiredView(source, R.id.ib_play, "field 'ibPlay' and method 'onViewClicked'");
    target.ibPlay = Utils.castView(view, R.id.ib_play, "field 'ibPlay'", CheckBox.class);
    ibPlayView = view;
    // The debouncing listener drops repeat clicks that arrive before the first is handled, so a
    // double tap does not toggle playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_luckcome_toco = Utils.findRequiredViewAsType(source, R.id.tv_luckcome_toco, "field 'tv_luckcome_toco'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_consult_reply, "method 'onViewClicked'");
    consultReplyView = view;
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
    LuckComeRecordActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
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

    // Clearing the listeners drops their references to the activity, so the released views no
    // longer hold it.
    ibPlayView.setOnClickListener(null);
    ibPlayView = null;
    consultReplyView.setOnClickListener(null);
    consultReplyView = null;
  }
}
