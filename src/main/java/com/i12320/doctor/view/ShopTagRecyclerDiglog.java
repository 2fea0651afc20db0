/*
 * Builds a bottom-anchored dialog that lists consultation messages in a RecyclerView, with a reply
 * field and a send button below them. Builder makes the dialog through the private constructor,
 * and setTagBean stores the message list. create runs init, which inflates the layout, wires the
 * views and then binds the list to an adapter; it throws if no list was set. Send is enabled only
 * while the reply is non-blank, and send and close clicks go to an optional
 * OnDialogViewClickListener. Each time the window gains focus, its height is capped against the
 * screen height.
 */
package com.i12320.doctor.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.adpter.BaseRecyclerAdapter;
import com.i12320.doctor.adpter.SmartViewHolder;
import com.i12320.doctor.entity.MotherConsultItem;

import java.util.List;

public class ShopTagRecyclerDiglog extends Dialog {

    /**
     * Messages shown in the list. Builder.setTagBean must set this before create runs, or init
     * throws.
     */
    private List<MotherConsultItem> consultList = null;
    private BaseRecyclerAdapter<MotherConsultItem> mAdapter;
    private RecyclerView rv_ConsultList;
    private Button btn_send;
    private EditText et_replyMsg;
    private Spinner sp_replyHints;

    /**
     * Builder uses this constructor, and Builder.create then runs init on the result. The
     * protected constructors skip both the ShopTabDialog style and init.
     */
    private ShopTagRecyclerDiglog(Context context) {
        super(context, R.style.ShopTabDialog);
    }

    protected ShopTagRecyclerDiglog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShopTagRecyclerDiglog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The cap is applied on every focus gain rather than once at creation. Before the window
        // is laid out, the decor view reports a height of 0, so the cap would never apply.
        if (!hasFocus)
            return;
        setHeight();
    }

    /**
     * Caps the window at 90% of screen height. With heightPixels 1920 the limit is 1728: a decor
     * height of 1800 becomes 1728, while 1000 leaves params unchanged.
     */
    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int height = dialogWindow.getDecorView().getHeight();
        if (height >= (int) (displayMetrics.heightPixels * 0.9)) {
            params.height = (int) (displayMetrics.heightPixels * 0.9); // 高度设置为屏幕的0.9
        }
        dialogWindow.setAttributes(params);
    }

    private void init() {
        // initDialog must run first because it sets the content view and looks up rv_ConsultList,
        // which initRecyclerView dereferences.
        initDialog();
        // The check comes after initDialog, so a missing list fails only after the layout has been
        // inflated and the listeners have been attached.
        if (consultList == null)
            throw new RuntimeException("NullPointer exception!");
        initRecyclerView();
    }

    private void initRecyclerView() {
        rv_ConsultList.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_ConsultList.setLayoutManager(linearLayoutManager);
        // 1: vertical divider orientation
        rv_ConsultList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Each item's flag picks the side: 0 gives left gravity and the left bubble, and any other
        // value gives right gravity and the right bubble. Both branches set gravity, background
        // and both texts, so a recycled row never keeps the other side's look. The name and start
        // time are joined with a single space.
        mAdapter = new BaseRecyclerAdapter<MotherConsultItem>(consultList, R.layout.dialog_doctor_reply_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MotherConsultItem model, int position) {
                if (model.getFlag() == 0) {
                    LinearLayout ll_consultMsg = (LinearLayout) holder.findView(R.id.ll_reply_item_msg);
                    LinearLayout ll_item = (LinearLayout) holder.findView(R.id.ll_reply_item);
                    ll_item.setGravity(Gravity.LEFT);
                    ll_consultMsg.setBackgroundResource(R.drawable.background_reply_msg_left);
                    holder.text(R.id.tv_name_time, model.getTRUENAME() + " " + model.getSTART_TIME());
                    holder.text(R.id.tv_consultMsg, model.getCONSULT_INFO());
                } else {
                    LinearLayout ll_consultMsg = (LinearLayout) holder.findView(R.id.ll_reply_item_msg);
                    LinearLayout ll_item = (LinearLayout) holder.findView(R.id.ll_reply_item);
                    ll_item.setGravity(Gravity.RIGHT);
                    ll_consultMsg.setBackgroundResource(R.drawable.background_reply_msg_right);
                    holder.text(R.id.tv_name_time, model.getTRUENAME() + " " + model.getSTART_TIME());
                    holder.text(R.id.tv_consultMsg, model.getCONSULT_INFO());
                }
            }
        };
        rv_ConsultList.setAdapter(mAdapter);
    }

    private void initDialog() {
        // The content view must be set before the findViewById lookups below. The window is
        // stretched to MATCH_PARENT in both directions and pinned to the bottom; setHeight later
        // trims the height.
        setContentView(R.layout.dialog_doctor_reply);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        rv_ConsultList = (RecyclerView) findViewById(R.id.rv_consultMsg);
        btn_send = (Button) findViewById(R.id.btn_send);
        et_replyMsg = (EditText) findViewById(R.id.et_replyMsg);
        sp_replyHints = (Spinner) findViewById(R.id.sp_replyHints);
        // Picking a hint replaces the reply text with the chosen row's text. The cast requires
        // every spinner row view to be a TextView.
        sp_replyHints.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                et_replyMsg.setText(((TextView) view).getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        et_replyMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only when the text is non-blank after trimming: "  " disables it
                // and " ok " enables it.
                btn_send.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.iv_pac_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is told, so the callback runs with
                // the dialog already closed.
                ShopTagRecyclerDiglog.this.dismiss();
                if (onDialogViewClickListener != null) {
                    onDialogViewClickListener.onCloseButtonClick(v);
                }
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogViewClickListener != null) {
                    // The listener receives the trimmed text. The field is cleared afterwards even
                    // when no listener is set, and the watcher then disables send again.
                    onDialogViewClickListener.onSendButtonClick(v, et_replyMsg.getText().toString().trim());
                }
                et_replyMsg.setText("");
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Optional. While it is null, close only dismisses the dialog and send only clears the field.
     */
    private OnDialogViewClickListener onDialogViewClickListener;

    public OnDialogViewClickListener getOnDialogViewClickListener() {
        return onDialogViewClickListener;
    }

    public void setOnDialogViewClickListener(OnDialogViewClickListener onDialogViewClickListener) {
        this.onDialogViewClickListener = onDialogViewClickListener;
    }

    public interface OnDialogViewClickListener {
        void onCloseButtonClick(View view);

        void onSendButtonClick(View view, String replyText);
    }

    /**
     * Wraps one dialog instance. setTagBean must be called before create, because create runs
     * init, which throws when no list has been set.
     */
    public static class Builder {
        private ShopTagRecyclerDiglog shopTagDiglog;

        public Builder(Context context) {
            shopTagDiglog = new ShopTagRecyclerDiglog(context);
        }

        public Builder setTagBean(List<MotherConsultItem> list) {
            shopTagDiglog.consultList = list;
            return this;
        }

        public ShopTagRecyclerDiglog create() {
            shopTagDiglog.init();
            return shopTagDiglog;
        }

    }
}
