/*
 * Binds the progress bar, balance text and back button under the given root view to the fragment's
 * fields, and sends back-button clicks to the fragment's onViewClicked. unbind clears the fields
 * and the listener, and may run only once.
 */
package com.i12320.doctor.my.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

@SuppressWarnings("unchecked")
public class WithdrawsSuccessFrag_ViewBinding implements Unbinder {
  private WithdrawsSuccessFrag target;

  /**
   * Holds the back button so unbind can remove its click listener.
   */
  private View view2131296337;

  /**
   * Throws during lookup if any of the three ids is missing from source or belongs to a view of
   * another class.
   */
  @UiThread
  public WithdrawsSuccessFrag_ViewBinding(final WithdrawsSuccessFrag target, View source) {
    this.target = target;

    View view;
    target.pgPatient = Utils.findRequiredViewAsType(source, R.id.pg_Patient, "field 'pgPatient'", ProgressBar.class);
    target.tvWithdrawalsYue = Utils.findRequiredViewAsType(source, R.id.tv_withdrawals_yue, "field 'tvWithdrawalsYue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button2, "field 'tv_back' and method 'onViewClicked'");
    target.tv_back = Utils.castView(view, R.id.button2, "field 'tv_back'", Button.class);
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view argument because this is the only view routed to it.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawsSuccessFrag target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pgPatient = null;
    target.tvWithdrawalsYue = null;
    target.tv_back = null;

    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}
