/*
 * Binds the views of a CallDetailAct layout into the activity's fields and routes clicks on the
 * reply button to the activity's onViewClicked. unbind reverses this. The constructor must run
 * after the layout is in place, because every lookup is a required one and fails when an id is
 * missing or the view has a different type. After unbind, all bound fields are null, and the
 * button no longer holds a listener that refers to the activity.
 */
package com.i12320.doctor.workbench.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

public class CallDetailAct_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value marks the bindings as already cleared.
   */
  private CallDetailAct target;

  /**
   * Keeps the reply button so that unbind can detach its click listener.
   */
  private View view2131296318;

  @UiThread
  public CallDetailAct_ViewBinding(CallDetailAct target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallDetailAct_ViewBinding(final CallDetailAct target, View source) {
    this.target = target;

    View view;
    target.tvCallName = Utils.findRequiredViewAsType(source, R.id.tv_call_name, "field 'tvCallName'", TextView.class);
    target.tvCallSex = Utils.findRequiredViewAsType(source, R.id.tv_call_sex, "field 'tvCallSex'", TextView.class);
    target.tvCallAge = Utils.findRequiredViewAsType(source, R.id.tv_call_age, "field 'tvCallAge'", TextView.class);
    target.tvCallDep = Utils.findRequiredViewAsType(source, R.id.tv_call_dep, "field 'tvCallDep'", TextView.class);
    target.tvCallHop = Utils.findRequiredViewAsType(source, R.id.tv_call_hop, "field 'tvCallHop'", TextView.class);
    target.tvCallDescribe = Utils.findRequiredViewAsType(source, R.id.tv_call_describe, "field 'tvCallDescribe'", TextView.class);
    target.tvCallFileCount = Utils.findRequiredViewAsType(source, R.id.tv_call_fileCount, "field 'tvCallFileCount'", TextView.class);
    target.tvCallReplyContent = Utils.findRequiredViewAsType(source, R.id.tv_call_replyContent, "field 'tvCallReplyContent'", TextView.class);
    target.tvCallReplyTwo = Utils.findRequiredViewAsType(source, R.id.tv_call_replyTwo, "field 'tvCallReplyTwo'", TextView.class);
    // Looks up the view once and uses it both for the button field and for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_call_reply, "field 'btnCallReply' and method 'onViewClicked'");
    target.btnCallReply = Utils.castView(view, R.id.btn_call_reply, "field 'btnCallReply'", Button.class);
    view2131296318 = view;
    // The debouncing listener drops a rapid repeat tap, so onViewClicked does not fire twice for
    // one quick double press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvCallDescribeTwo = Utils.findRequiredViewAsType(source, R.id.tv_call_describeTwo, "field 'tvCallDescribeTwo'", TextView.class);
    target.llDescribeTwo = Utils.findRequiredViewAsType(source, R.id.ll_describeTwo, "field 'llDescribeTwo'", LinearLayout.class);
    target.llReplyTwo = Utils.findRequiredViewAsType(source, R.id.ll_replyTwo, "field 'llReplyTwo'", LinearLayout.class);
    target.llDocReply = Utils.findRequiredViewAsType(source, R.id.ll_docReply, "field 'llDocReply'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallDetailAct target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCallName = null;
    target.tvCallSex = null;
    target.tvCallAge = null;
    target.tvCallDep = null;
    target.tvCallHop = null;
    target.tvCallDescribe = null;
    target.tvCallFileCount = null;
    target.tvCallReplyContent = null;
    target.tvCallReplyTwo = null;
    target.btnCallReply = null;
    target.tvCallDescribeTwo = null;
    target.llDescribeTwo = null;
    target.llReplyTwo = null;
    target.llDocReply = null;

    // Removing the listener breaks the link from the view back to the activity, which the
    // anonymous class holds.
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
  }
}
