/*
 * Connects inComeAct's annotated fields and click handler to its layout and disconnects them
 * later. The constructor finds each required view by id and casts it into the activity's field,
 * failing with the field name if a view is missing or has the wrong type. Each clickable view gets
 * a listener forwarding to onViewClicked and is also held here, so unbind can clear both the
 * activity's fields and these listeners. Binding must happen once; unbind may run only once after
 * it.
 */
package com.i12320.doctor.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

public class inComeAct_ViewBinding implements Unbinder {
  private inComeAct target;

  private View view2131296524;

  private View view2131296520;

  private View view2131296525;

  private View view2131296882;

  @UiThread
  public inComeAct_ViewBinding(inComeAct target) {
    // Uses the window's decor view as root, so views anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public inComeAct_ViewBinding(final inComeAct target, View source) {
    this.target = target;

    View view;
    // The message string names the field in the error raised if the view is absent.
    target.tvIncomeMyMoney = Utils.findRequiredViewAsType(source, R.id.tv_income_myMoney, "field 'tvIncomeMyMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_withdrawalsAct, "field 'llMyWithdrawalsAct' and method 'onViewClicked'");
    target.llMyWithdrawalsAct = Utils.castView(view, R.id.ll_my_withdrawalsAct, "field 'llMyWithdrawalsAct'", LinearLayout.class);
    // Keeping the view lets unbind detach its listener after the activity's fields are cleared.
    view2131296524 = view;
    // Each accepted click is passed to the same onViewClicked, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_incomeDetail, "field 'llMyIncomeDetail' and method 'onViewClicked'");
    target.llMyIncomeDetail = Utils.castView(view, R.id.ll_my_incomeDetail, "field 'llMyIncomeDetail'", LinearLayout.class);
    view2131296520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_withrawalsRecordAct, "field 'llMyWithrawalsRecordAct' and method 'onViewClicked'");
    target.llMyWithrawalsRecordAct = Utils.castView(view, R.id.ll_my_withrawalsRecordAct, "field 'llMyWithrawalsRecordAct'", LinearLayout.class);
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_depmentDetail, "field 'tv_my_depmentDetail' and method 'onViewClicked'");
    target.tv_my_depmentDetail = Utils.castView(view, R.id.tv_my_depmentDetail, "field 'tv_my_depmentDetail'", TextView.class);
    view2131296882 = view;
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
    inComeAct target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.tvIncomeMyMoney = null;
    target.llMyWithdrawalsAct = null;
    target.llMyIncomeDetail = null;
    target.llMyWithrawalsRecordAct = null;
    target.tv_my_depmentDetail = null;

    // Removing listeners breaks the view-to-activity reference that the anonymous listeners hold
    // through target.
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296882.setOnClickListener(null);
    view2131296882 = null;
  }
}
