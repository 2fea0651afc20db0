/*
 * Connects ShowReplyFMDialog's annotated fields to views found by id in its inflated layout, and
 * routes clicks on the send, hints and close views to its onViewClicked. The constructor stores
 * each view on the target and keeps the clickable ones so unbind can remove their listeners.
 * unbind clears every reference and may run only once.
 */
package com.i12320.doctor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

public class ShowReplyFMDialog_ViewBinding implements Unbinder {
  private ShowReplyFMDialog target;

  private View btnSendView;
  private View ivReplyHintsView;
  private View ivPacCloseView;

  @UiThread
  public ShowReplyFMDialog_ViewBinding(final ShowReplyFMDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description when the id is missing from the
    // layout.
    target.rv_ConsultList = Utils.findRequiredViewAsType(source, R.id.rv_consultMsg, "field 'rv_ConsultList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onViewClicked'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    btnSendView = view;
    // Clicks go through DebouncingOnClickListener before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_replyMsg = Utils.findRequiredViewAsType(source, R.id.et_replyMsg, "field 'et_replyMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_replyHints, "field 'iv_replyHints' and method 'onViewClicked'");
    target.iv_replyHints = Utils.castView(view, R.id.iv_replyHints, "field 'iv_replyHints'", ImageView.class);
    ivReplyHintsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pac_close, "field 'iv_pac_close' and method 'onViewClicked'");
    target.iv_pac_close = Utils.castView(view, R.id.iv_pac_close, "field 'iv_pac_close'", ImageView.class);
    ivPacCloseView = view;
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
    ShowReplyFMDialog target = this.target;
    // A second unbind throws, since target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_ConsultList = null;
    target.btn_send = null;
    target.et_replyMsg = null;
    target.iv_replyHints = null;
    target.iv_pac_close = null;

    // Removes the click listeners so the views stop calling back into the dialog after unbinding.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    ivReplyHintsView.setOnClickListener(null);
    ivReplyHintsView = null;
    ivPacCloseView.setOnClickListener(null);
    ivPacCloseView = null;
  }
}
