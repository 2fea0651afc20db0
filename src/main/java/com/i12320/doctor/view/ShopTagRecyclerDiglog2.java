/*
 * Shows a bottom-anchored dialog with a list of consultation messages and a reply field. It adds a
 * spinner of reply templates loaded from a string-array resource, plus add and edit actions for
 * those templates. Builder makes the dialog, setTagBean supplies the messages, and create runs
 * init. init inflates the layout; wires the spinner, reply field, send, close and add controls;
 * then binds the message list. Choosing a template in the spinner or tapping its text copies it
 * into the reply field. Add and edit open a separate ComDialog holding either empty text or the
 * existing template. Send and close clicks are forwarded to an optional OnDialogViewClickListener.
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
import android.widget.Toast;

import com.i12320.doctor.R;
import com.i12320.doctor.adpter.BaseRecyclerAdapter;
import com.i12320.doctor.adpter.ComAdapter;
import com.i12320.doctor.adpter.SmartViewHolder;
import com.i12320.doctor.adpter.ViewHolder;
import com.i12320.doctor.entity.MotherConsultItem;
import com.i12320.doctor.view.comdialog.ComDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 回复对话框
 */
public class ShopTagRecyclerDiglog2 extends Dialog {
    /**
     * Messages shown in the list. Builder.setTagBean must set this before create runs, or init
     * throws.
     */
    private List<MotherConsultItem> consultList = null;
    /**
     * Template texts from R.array.doc_reply_hints, wrapped by Arrays.asList. The result is a
     * fixed-size view of the resource array: set works, but add and remove throw
     * UnsupportedOperationException.
     */
    private List<String> mHints;
    private BaseRecyclerAdapter<MotherConsultItem> mAdapter;
    /**
     * Spinner adapter over mHints. Each row gets edit, delete and text-click handlers in convert.
     */
    private ComAdapter<String> comAdapter;

    private RecyclerView rv_ConsultList;
    private Button btn_send;
    private EditText et_replyMsg;
    private Spinner sp_replyHints;

    /**
     * Builder uses this constructor, and Builder.create then runs init on the result. The
     * protected constructors skip both the ShopTabDialog style and init.
     */
    private ShopTagRecyclerDiglog2(Context context) {
        super(context, R.style.ShopTabDialog);
    }

    protected ShopTagRecyclerDiglog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShopTagRecyclerDiglog2(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The cap is applied on every focus gain rather than once at creation, because the decor
        // view reports a height of 0 until the window has been laid out.
        if (!hasFocus)
            return;
        setHeight();
    }

    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int height = dialogWindow.getDecorView().getHeight();
        // Caps the window at 90% of screen height. On a 1920 px screen the limit is 1728: a decor
        // height of 1800 becomes 1728, while 1000 leaves params unchanged.
        if (height >= (int) (displayMetrics.heightPixels * 0.9)) {
            params.height = (int) (displayMetrics.heightPixels * 0.9); // 高度设置为屏幕的0.9
        }
        dialogWindow.setAttributes(params);
    }

    private void init() {
        // initDialog must run first because it sets the content view and finds rv_ConsultList,
        // which initRecyclerView dereferences. A null list fails only after that setup has run.
        initDialog();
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
        // A flag of 0 gives left gravity and the left bubble; any other value gives the right
        // side. Both branches set gravity, background and both texts, so recycled rows never keep
        // the other side's look.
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
        // The content view must be set before any findViewById call below. The window fills the
        // screen from the bottom until setHeight trims it.
        setContentView(R.layout.dialog_doctor_reply2);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        rv_ConsultList = (RecyclerView) findViewById(R.id.rv_consultMsg);
        btn_send = (Button) findViewById(R.id.btn_send);
        et_replyMsg = (EditText) findViewById(R.id.et_replyMsg);
        sp_replyHints = (Spinner) findViewById(R.id.sp_replyHints);
        // mHints must be loaded before comAdapter is built, because the adapter and all the click
        // handlers read mHints by position.
        mHints = Arrays.asList(getContext().getResources().getStringArray(R.array.doc_reply_hints));
        comAdapter = new ComAdapter<String>(getContext(), mHints, R.layout.list_item_reply_hints) {
            @Override
            public void convert(ViewHolder holder, String model, final int position) {
                holder.setTextView(R.id.tv_hints, model);
                holder.setOnClick(R.id.btnEdit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the template editor pre-filled with this row's text.
                        showAddOrEditHints(position);
                    }
                });
                holder.setOnClick(R.id.btnDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder.setOnClick(R.id.tv_hints, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the template text copies it into the reply field. The text
                        // watcher then re-checks the send button.
                        et_replyMsg.setText(mHints.get(position));
                    }
                });
            }
        };
        sp_replyHints.setAdapter(comAdapter);
        // The text is read from mHints by position, not from the row view, because the row holds
        // several views. A Spinner also reports its initial selection, so the reply field can
        // start out holding the first template.
        sp_replyHints.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                et_replyMsg.setText(mHints.get(position));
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
                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closed.
                ShopTagRecyclerDiglog2.this.dismiss();
                if (onDialogViewClickListener != null) {
                    onDialogViewClickListener.onCloseButtonClick(v);
                }
            }
        });
        findViewById(R.id.iv_addHints).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is the value that showAddOrEditHints treats as add rather than edit.
                showAddOrEditHints(-1);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogViewClickListener != null) {
                    // The listener receives the trimmed text. The field is then cleared even
                    // without a listener, and the watcher disables send.
                    onDialogViewClickListener.onSendButtonClick(v, et_replyMsg.getText().toString().trim());
                }
                et_replyMsg.setText("");
            }
        });
    }

    /**
     * Chooses the editor mode from position. -1 opens the add form with empty text; any other
     * index opens the edit form with mHints at that index, so 2 shows the third template.
     */
    private void showAddOrEditHints(int position) {
        if (-1 == position) {
            showEditDialog("增加回复模板", "");
        } else {
            showEditDialog("编辑回复模板", mHints.get(position));
        }
    }

    /**
     * Builds a new ComDialog on each call. bindView receives that dialog, so the editor's views
     * are looked up on it and not on the reply dialog.
     */
    private void showEditDialog(final String title, final String replyText) {
        final ComDialog comDialog = new ComDialog(getContext(), R.layout.dialog_edit_reply_hints, false) {
            @Override
            public void bindView(final ComDialog comDialog) {
                TextView tv_title = (TextView) comDialog.findViewById(R.id.tv_dialog_title);
                final EditText et_context = (EditText) comDialog.findViewById(R.id.et_dialog_replyHints);
                Button btn_confirm = (Button) comDialog.findViewById(R.id.btn_dialog_confirm);
                Button btn_cancel = (Button) comDialog.findViewById(R.id.btn_dialog_cancel);
                // title and replyText reach this anonymous class as final captured parameters.
                tv_title.setText(title);
                et_context.setText(replyText);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes only the template editor; the reply dialog underneath
                        // stays open.
                        comDialog.dismiss();
                    }
                });
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getContext(), "增加回复模板", Toast.LENGTH_SHORT).show();
                    }
                });
            }


        };
        comDialog.show();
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
        private ShopTagRecyclerDiglog2 shopTagDiglog;

        public Builder(Context context) {
            shopTagDiglog = new ShopTagRecyclerDiglog2(context);
        }

        public Builder setTagBean(List<MotherConsultItem> list) {
            shopTagDiglog.consultList = list;
            return this;
        }

        public ShopTagRecyclerDiglog2 create() {
            shopTagDiglog.init();
            return shopTagDiglog;
        }

    }
}
