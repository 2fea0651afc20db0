/*
 * Binds the two extra views of ConsultWardshipGraphDetailActivityCHosp. The parent binding runs
 * first; then the image-mode and urgent-notice views are looked up, cast into the activity's
 * fields and wired to onImgModeClick and UrgentNotice through debouncing listeners. unbind clears
 * these fields and listeners before delegating to the parent, and a second call throws.
 */
package com.i12320.doctor.customized_hosp;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;
import com.i12320.doctor.workbench.mother.ConsultWardshipGraphDetailActivity_ViewBinding;

public class ConsultWardshipGraphDetailActivityCHosp_ViewBinding extends ConsultWardshipGraphDetailActivity_ViewBinding {
  private ConsultWardshipGraphDetailActivityCHosp target;

  private View imgModeView;
  private View urgentNoticeView;

  @UiThread
  public ConsultWardshipGraphDetailActivityCHosp_ViewBinding(ConsultWardshipGraphDetailActivityCHosp target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultWardshipGraphDetailActivityCHosp_ViewBinding(final ConsultWardshipGraphDetailActivityCHosp target,
      View source) {
    // The parent binds its own fields first, so this subclass adds only its two extra views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_imgMode, "field 'iv_imgMode' and method 'onImgModeClick'");
    target.iv_imgMode = Utils.castView(view, R.id.iv_imgMode, "field 'iv_imgMode'", ImageView.class);
    // The view is kept so unbind can remove its click listener.
    imgModeView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgModeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_urgent_notice, "field 'btn_urgent_notice' and method 'UrgentNotice'");
    target.btn_urgent_notice = Utils.castView(view, R.id.btn_urgent_notice, "field 'btn_urgent_notice'", FloatingActionButton.class);
    urgentNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UrgentNotice();
      }
    });
  }

  @Override
  public void unbind() {
    ConsultWardshipGraphDetailActivityCHosp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind hits the check above.
    this.target = null;

    target.iv_imgMode = null;
    target.btn_urgent_notice = null;

    imgModeView.setOnClickListener(null);
    imgModeView = null;
    urgentNoticeView.setOnClickListener(null);
    urgentNoticeView = null;

    // The parent is unbound last, after this subclass has released its own views.
    super.unbind();
  }
}
