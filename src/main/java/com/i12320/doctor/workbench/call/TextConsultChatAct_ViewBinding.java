/*
 * Connects the views of the TextConsultChatAct screen to the activity's fields and hooks its send
 * button to onViewClicked, then undoes both in unbind. Each id is resolved in the given source
 * view with Butter Knife's Utils, which throws, naming the field, when a view is absent or of
 * another type. The send button's view is kept in sendView because unbind removes its listener
 * after nulling the fields. The binding is single-use: after unbind, target is null and a further
 * call throws.
 */
package com.i12320.doctor.workbench.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.i12320.doctor.R;

public class TextConsultChatAct_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where it is cleared before any field so a repeated
   * call is caught at the check.
   */
  private TextConsultChatAct target;

  /**
   * The one view that carries a listener; unbind needs it after btnTcChatSend on the target has
   * already been set to null.
   */
  private View sendView;

  @UiThread
  public TextConsultChatAct_ViewBinding(TextConsultChatAct target) {
    // Looks views up from the window's decor view, which only works once setContentView has put
    // the layout in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextConsultChatAct_ViewBinding(final TextConsultChatAct target, View source) {
    this.target = target;

    View view;
    target.rv_chatList = Utils.findRequiredViewAsType(source, R.id.list, "field 'rv_chatList'", RecyclerView.class);
    target.ivTcChatDocIcon = Utils.findRequiredViewAsType(source, R.id.iv_tcChat_DocIcon, "field 'ivTcChatDocIcon'", ImageView.class);
    target.tv_tcChat_docInfo = Utils.findRequiredViewAsType(source, R.id.tv_tcChat_docInfo, "field 'tv_tcChat_docInfo'", TextView.class);
    target.tvTcChatIllnessTitle = Utils.findRequiredViewAsType(source, R.id.tv_tcChat_illnessTitle, "field 'tvTcChatIllnessTitle'", TextView.class);
    target.tvTcChatTcChatPrice = Utils.findRequiredViewAsType(source, R.id.tv_tcChat_tcChat_price, "field 'tvTcChatTcChatPrice'", TextView.class);
    target.tvTcChatTcChatPatientInfo = Utils.findRequiredViewAsType(source, R.id.tv_tcChat_tcChat_patientInfo, "field 'tvTcChatTcChatPatientInfo'", TextView.class);
    target.tvTcChatTcChatPhone = Utils.findRequiredViewAsType(source, R.id.tv_tcChat_tcChat_phone, "field 'tvTcChatTcChatPhone'", TextView.class);
    target.tvTcChatTcChatIllnessTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_tcChat_tcChat_illnessTitle2, "field 'tvTcChatTcChatIllnessTitle2'", TextView.class);
    target.tvTcChatTcChatIllnessDes = Utils.findRequiredViewAsType(source, R.id.tv_tcChat_tcChat_illnessDes, "field 'tvTcChatTcChatIllnessDes'", TextView.class);
    target.tvTcChatTcChatIllnessTime = Utils.findRequiredViewAsType(source, R.id.tv_tcChat_tcChat_illnessTime, "field 'tvTcChatTcChatIllnessTime'", TextView.class);
    target.tv_tcChat_tcChat_PregnantStr = Utils.findRequiredViewAsType(source, R.id.tv_tcChat_tcChat_PregnantStr, "field 'tv_tcChat_tcChat_PregnantStr'", TextView.class);
    target.tvTcChatTcChatPregnantWeek = Utils.findRequiredViewAsType(source, R.id.tv_tcChat_tcChat_pregnantWeek, "field 'tvTcChatTcChatPregnantWeek'", TextView.class);
    target.etTcChatTextInput = Utils.findRequiredViewAsType(source, R.id.et_tcChat_textInput, "field 'etTcChatTextInput'", EditText.class);
    // Looked up once as a View so it can serve as the typed field, the stored sendView and the
    // click source together.
    view = Utils.findRequiredView(source, R.id.btn_tcChat_send, "field 'btnTcChatSend' and method 'onViewClicked'");
    target.btnTcChatSend = Utils.castView(view, R.id.btn_tcChat_send, "field 'btnTcChatSend'", Button.class);
    sendView = view;
    // Debounced so that a burst of taps on send doesn't call onViewClicked for every tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Unlike the TextConsultChatAct3 binding, no scrollView field is filled here.
    target.tvTcChatFinishText = Utils.findRequiredViewAsType(source, R.id.tv_tcChat_finishText, "field 'tvTcChatFinishText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextConsultChatAct target = this.target;
    // Guards against double unbinding; target is nulled on the first call, so the second one
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_chatList = null;
    target.ivTcChatDocIcon = null;
    target.tv_tcChat_docInfo = null;
    target.tvTcChatIllnessTitle = null;
    target.tvTcChatTcChatPrice = null;
    target.tvTcChatTcChatPatientInfo = null;
    target.tvTcChatTcChatPhone = null;
    target.tvTcChatTcChatIllnessTitle2 = null;
    target.tvTcChatTcChatIllnessDes = null;
    target.tvTcChatTcChatIllnessTime = null;
    target.tv_tcChat_tcChat_PregnantStr = null;
    target.tvTcChatTcChatPregnantWeek = null;
    target.etTcChatTextInput = null;
    target.btnTcChatSend = null;
    target.tvTcChatFinishText = null;

    // Detaching the listener removes the anonymous class's reference to the activity held by the
    // button.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
