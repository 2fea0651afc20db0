/*
 * Binds ConsultWardshipGraphDetailActivity's three view fields to their layout views and routes
 * reply-button clicks to onViewClicked. unbind later clears the fields and the listener.
 */
package com.i12320.doctor.workbench.mother;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

public class ConsultWardshipGraphDetailActivity_ViewBinding implements Unbinder {
  private ConsultWardshipGraphDetailActivity target;

  private View btnConsultReplyView;

  @UiThread
  public ConsultWardshipGraphDetailActivity_ViewBinding(ConsultWardshipGraphDetailActivity target) {
    // Uses the window's decor view as the root that all three ids are searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultWardshipGraphDetailActivity_ViewBinding(final ConsultWardshipGraphDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The "required" lookups throw when an id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.tv_ward_age_v = Utils.findRequiredViewAsType(source, R.id.tv_ward_age_v, "field 'tv_ward_age_v'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_consult_reply, "field 'btnConsultReply' and method 'onViewClicked'");
    target.btnConsultReply = Utils.castView(view, R.id.btn_consult_reply, "field 'btnConsultReply'", FloatingActionButton.class);
    // The button is kept so that unbind can remove its click listener.
    btnConsultReplyView = view;
    // The debouncing listener drops a repeat click that arrives right after the first, so a quick
    // double tap opens or closes the dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.ll_monitor_all = Utils.findRequiredViewAsType(source, R.id.ll_monitor_all, "field 'll_monitor_all'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultWardshipGraphDetailActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ward_age_v = null;
    target.btnConsultReply = null;
    target.ll_monitor_all = null;

    btnConsultReplyView.setOnClickListener(null);
    btnConsultReplyView = null;
  }
}
