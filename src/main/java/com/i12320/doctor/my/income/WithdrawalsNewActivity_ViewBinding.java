/*
 * Connects a withdrawal screen's fields to the views under a given root view and sends clicks on
 * four of those views to the screen's single onViewClicked handler. unbind reverses both steps.
 * The constructor looks up each view by resource id and assigns it to the target. For each
 * clickable view it also keeps the View in its own field, so unbind can detach the listener later.
 * unbind may run only once, and after it the target's view fields are null.
 */
package com.i12320.doctor.my.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

@SuppressWarnings("unchecked")
public class WithdrawalsNewActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private WithdrawalsNewActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the other three view
   * fields below do the same for their own views.
   */
  private View view2131296538;

  private View view2131296334;

  private View view2131296939;

  private View view2131296335;

  /**
   * Uses the activity window's decor view as the search root, so every id must be present
   * somewhere in the activity's content.
   */
  @UiThread
  public WithdrawalsNewActivity_ViewBinding(WithdrawalsNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalsNewActivity_ViewBinding(final WithdrawalsNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.tlWithdrawalsPayType = Utils.findRequiredViewAsType(source, R.id.tl_withdrawals_payType, "field 'tlWithdrawalsPayType'", TabLayout.class);
    target.ivWithdrawalsPayLog = Utils.findRequiredViewAsType(source, R.id.iv_withdrawals_payLog, "field 'ivWithdrawalsPayLog'", ImageView.class);
    target.tvWithdrawalsNamePhone = Utils.findRequiredViewAsType(source, R.id.tv_withdrawals_namePhone, "field 'tvWithdrawalsNamePhone'", TextView.class);
    // The plain lookup comes first so the same View can be cast into the field and also stored for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.ll_withdrawals_PayType, "field 'llWithdrawalsPayType' and method 'onViewClicked'");
    target.llWithdrawalsPayType = Utils.castView(view, R.id.ll_withdrawals_PayType, "field 'llWithdrawalsPayType'", LinearLayout.class);
    view2131296538 = view;
    // Each clickable view forwards to the same onViewClicked(View), so the target must tell them
    // apart by the clicked view, for example by its id. The debouncing listener drops a repeat
    // click that arrives before the previous one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etWithdrawalsMoney = Utils.findRequiredViewAsType(source, R.id.et_withdrawals_money, "field 'etWithdrawalsMoney'", EditText.class);
    target.tvWithdrawalsBalance = Utils.findRequiredViewAsType(source, R.id.tv_withdrawals_balance, "field 'tvWithdrawalsBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_withdrawals_AllMoney, "field 'btnWithdrawalsAllMoney' and method 'onViewClicked'");
    target.btnWithdrawalsAllMoney = Utils.castView(view, R.id.btn_withdrawals_AllMoney, "field 'btnWithdrawalsAllMoney'", Button.class);
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both fields are cast to EditText, so the layout must use EditText or a subclass for these
    // ids.
    target.tvViewMobile = Utils.findRequiredViewAsType(source, R.id.tv_view_mobile, "field 'tvViewMobile'", EditText.class);
    target.tvViewCode = Utils.findRequiredViewAsType(source, R.id.tv_view_code, "field 'tvViewCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_view_verification_code, "field 'BtnViewVerificationCode' and method 'onViewClicked'");
    target.BtnViewVerificationCode = Utils.castView(view, R.id.tv_view_verification_code, "field 'BtnViewVerificationCode'", Button.class);
    view2131296939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWithdrawalsPayMsg = Utils.findRequiredViewAsType(source, R.id.tv_withdrawals_payMsg, "field 'tvWithdrawalsPayMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_withdrawals_confirm, "field 'btnWithdrawalsConfirm' and method 'onViewClicked'");
    target.btnWithdrawalsConfirm = Utils.castView(view, R.id.btn_withdrawals_confirm, "field 'btnWithdrawalsConfirm'", Button.class);
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pb_WD_balanace = Utils.findRequiredViewAsType(source, R.id.pb_WD_balanace, "field 'pb_WD_balanace'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local and clears it first, so a second unbind call fails the check and
    // throws instead of clearing twice.
    WithdrawalsNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlWithdrawalsPayType = null;
    target.ivWithdrawalsPayLog = null;
    target.tvWithdrawalsNamePhone = null;
    target.llWithdrawalsPayType = null;
    target.etWithdrawalsMoney = null;
    target.tvWithdrawalsBalance = null;
    target.btnWithdrawalsAllMoney = null;
    target.tvViewMobile = null;
    target.tvViewCode = null;
    target.BtnViewVerificationCode = null;
    target.tvWithdrawalsPayMsg = null;
    target.btnWithdrawalsConfirm = null;
    target.pb_WD_balanace = null;

    // Removing the listeners drops the views' reference to the target, which each anonymous
    // listener holds.
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296939.setOnClickListener(null);
    view2131296939 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
  }
}
