/*
 * Connects PhotoViewAct's reply, urgent, back, chart-mode and share views to its onViewClicked,
 * and undoes those links in unbind. Each view is looked up by id under the given root; lookup
 * fails if the id is missing. The five fields keep the views so that unbind can clear their
 * listeners.
 */
package com.i12320.doctor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

public class PhotoViewAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PhotoViewAct target;

  private View view2131296321;

  private View view2131296333;

  private View view2131296314;

  private View view2131296456;

  private View view2131296466;

  @UiThread
  public PhotoViewAct_ViewBinding(PhotoViewAct target) {
    // With only the activity given, lookups search its window's decor view, which covers the whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewAct_ViewBinding(final PhotoViewAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_consult_reply, "method 'onViewClicked'");
    view2131296321 = view;
    // The debouncing listener drops a click that arrives right after another, so one fast double
    // tap cannot, for example, start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_urgent_notice, "method 'onViewClicked'");
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_imgMode, "method 'onViewClicked'");
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    view2131296466 = view;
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
    // Unbinding twice throws instead of failing silently.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener stops clicks from reaching the activity once the bindings have been
    // released.
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
  }
}
