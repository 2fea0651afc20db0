/*
 * Wires the views of a BindPayAccountActivity layout into that activity's fields and routes clicks
 * on two of them to its onViewClicked method. unbind later reverses every assignment. The
 * one-argument constructor uses the window's decor view as the lookup root, so the activity's
 * content view must already be set when it runs. Every lookup is required, so a layout missing any
 * of these ids fails during construction rather than later.
 */
package com.i12320.doctor.my.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

public class BindPayAccountActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the binding as already released.
     */
    private BindPayAccountActivity target;
    /**
     * Kept only so unbind can detach the click listener from the WeChat pay author row;
     * view2131296329 does the same for the save button.
     */
    private View view2131296537;
    private View view2131296329;

    @UiThread
    public BindPayAccountActivity_ViewBinding(BindPayAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindPayAccountActivity_ViewBinding(final BindPayAccountActivity target, View source) {
        this.target = target;

        View view;
        // Each find call throws, naming the field in its message, when the id is absent or the
        // view has another type.
        target.et_RealName = Utils.findRequiredViewAsType(source, R.id.et_BPAA_realName, "field 'et_RealName'", EditText.class);
        target.et_Mobile = Utils.findRequiredViewAsType(source, R.id.et_BPAA_mobile, "field 'et_Mobile'", EditText.class);
        target.tv_WechatName = Utils.findRequiredViewAsType(source, R.id.tv_BPAA_wechatName, "field 'tv_WechatName'", TextView.class);
        // Looked up as a plain View first because the same view serves both as a field and as a
        // click source.
        view = Utils.findRequiredView(source, R.id.ll_wechatPay_author, "field 'll_WechatPayAuthor' and method 'onViewClicked'");
        target.ll_WechatPayAuthor = Utils.castView(view, R.id.ll_wechatPay_author, "field 'll_WechatPayAuthor'", LinearLayout.class);
        view2131296537 = view;

        // The debouncing listener drops repeated taps that arrive in quick succession, so one tap
        // reaches onViewClicked once; the save button below shares the same handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_savePayAccount, "field 'btn_SavePayAccount' and method 'onViewClicked'");
        target.btn_SavePayAccount = Utils.castView(view, R.id.btn_savePayAccount, "field 'btn_SavePayAccount'", Button.class);
        view2131296329 = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iv_BPAA_wechatIcon = Utils.findRequiredViewAsType(source, R.id.iv_BPAA_wechatIcon, "field 'iv_BPAA_wechatIcon'", ImageView.class);
        target.tv_bindHints = Utils.findRequiredViewAsType(source, R.id.tv_bindHints, "field 'tv_bindHints'", TextView.class);
        target.tv_accountOrMobile = Utils.findRequiredViewAsType(source, R.id.tv_accountOrMobile, "field 'tv_accountOrMobile'", TextView.class);
        target.ll_BPAA_alipay = Utils.findRequiredViewAsType(source, R.id.ll_BPAA_alipay, "field 'll_BPAA_alipay'", LinearLayout.class);
        target.et_BPAA_alipayAccount = Utils.findRequiredViewAsType(source, R.id.et_BPAA_alipayAccount, "field 'et_BPAA_alipayAccount'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPayAccountActivity target = this.target;
        // A second call to unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_RealName = null;
        target.et_Mobile = null;
        target.tv_WechatName = null;
        target.ll_WechatPayAuthor = null;
        target.btn_SavePayAccount = null;
        target.iv_BPAA_wechatIcon = null;
        target.tv_bindHints = null;
        target.tv_accountOrMobile = null;
        target.ll_BPAA_alipay = null;
        target.et_BPAA_alipayAccount = null;

        // Listeners are removed so the views no longer hold the anonymous listeners, which capture
        // the activity.
        view2131296537.setOnClickListener(null);
        view2131296537 = null;
        view2131296329.setOnClickListener(null);
        view2131296329 = null;
    }
}
