/*
 * Shows a dialog anchored to the bottom of the screen that lists a consultation conversation and
 * lets the doctor type a reply. It also offers a popup of reusable reply templates kept in a local
 * database. The host passes the conversation through newInstance, onCreate reads it back,
 * onCreateView sizes the window and binds the views, and onViewCreated builds the message list,
 * seeds default templates once and loads all templates into mHints. The attaching context must
 * implement NoticeDialogListener, which receives the send, close and dismiss events. Adding,
 * editing and deleting templates all change mHints together with the database, then refresh the
 * popup adapter.
 */
package com.i12320.doctor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.i12320.doctor.R;
import com.i12320.doctor.adpter.BaseRecyclerAdapter;
import com.i12320.doctor.adpter.SmartViewHolder;
import com.i12320.doctor.db.ReplyHintsBean;
import com.i12320.doctor.db.dao.ReplyHintsBeanDaoUtil;
import com.i12320.doctor.entity.MotherConsultItem;
import com.i12320.doctor.utils.SPUtils;
import com.i12320.doctor.utils.VUtils;
import com.i12320.doctor.view.comdialog.ComDialog;
import com.i12320.doctor.view.pop.CommonPopupWindow;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

public class ShowReplyFMDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the conversation and onCreate reads it back.
     */
    public static final String CONSULT_CHAT_LIST_DATA = "consultChatList";

    Unbinder unbinder;
    private ComDialog comDialog;

    private String userName;
    /**
     * In-memory template list loaded by initHintsPop; the popup adapter is built over it, and the
     * add, edit and delete paths change it before calling notifyHintsRecycView.
     */
    private List<ReplyHintsBean> mHints;
    /**
     * Rebuilt on every ShowHintsPopWindow call around the same upView.
     */
    private CommonPopupWindow popupWindow;
    /**
     * Stays null until the popup first opens; ShowHintsPopWindow uses that null to decide whether
     * to build the popup content.
     */
    private BaseQuickAdapter baseQuickAdapter;
    private RecyclerView rv_hintsList;
    private ReplyHintsBeanDaoUtil hintsBeanDaoUtil;
    /**
     * Popup content inflated once, on first open, and reused by every later popup.
     */
    private View upView;

    @BindView(R.id.rv_consultMsg)
    RecyclerView rv_ConsultList;

    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.et_replyMsg)
    EditText et_replyMsg;
    @BindView(R.id.iv_replyHints)
    ImageView iv_replyHints;
    // 回复关闭按钮
    @BindView(R.id.iv_pac_close)
    ImageView iv_pac_close;

    /**
     * Set in onAttach and used for resources, preferences, toasts and the template database, so
     * those calls need the fragment to be attached.
     */
    private Context mContext;
    // 通信数据源
    private List<MotherConsultItem> consultList = new ArrayList<>();
    /**
     * Last toast shown, kept so showToast can cancel it before showing the next one.
     */
    protected Toast toast;
    private BaseRecyclerAdapter<MotherConsultItem> mAdapter;

    /**
     * Keeps the conversation in the arguments Bundle rather than in a field, so onCreate can read
     * it back from there.
     */
    public static ShowReplyFMDialog newInstance(ArrayList<MotherConsultItem> consultChatList) {
        ShowReplyFMDialog fragment = new ShowReplyFMDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(CONSULT_CHAT_LIST_DATA,consultChatList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the empty default list stays. If the arguments lack the key,
        // getParcelableArrayList gives null and initRecyclerView throws.
        if (getArguments() != null) {
            consultList = getArguments().getParcelableArrayList(CONSULT_CHAT_LIST_DATA);
        }

        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog's window is already available here. The height is 90% of the screen, e.g. a
        // 1920 px tall screen gives (int)(1920 × 0.9) = 1728 px, and the width fills the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        double scale = 0.9;
        double screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // 设置dialog宽度和高度
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT ;
        layoutParams.height = (int) (screenHeight * scale);

        // Anchors the dialog to the bottom edge and applies the app's window animation style.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = R.style.bottomSheet_animation;
        window.setAttributes(layoutParams);
        getDialog().setCanceledOnTouchOutside(true);
        // A transparent window background lets the inflated layout's own background define the
        // visible sheet.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.fragment_dialog_reply, container, false);
        // Fills the @BindView fields and wires the @OnClick handler; onDestroyView releases this
        // binding.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touches anywhere on the dialog hide the keyboard.
        initSoftInputListener();

        // 监听edittext变化，限制发送按钮是否可用
        et_replyMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is checked after trimming, so text of only spaces, e.g. "  " with
                // trimmed length 0, keeps the send button disabled.
                btn_send.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        initRecyclerView();

        // The DAO and userName must be ready before initReplyHints, which uses both.
        hintsBeanDaoUtil = new ReplyHintsBeanDaoUtil(mContext);
        userName = SPUtils.getString(mContext, "DOC_MIBIL");

        // 是否初始化过回复模板 0:未初始化  1:初始化过
        if(SPUtils.getInt(mContext, "isInitedReplyHits", 0) == 0){
            initReplyHints();
        }
        // popupWindow配置
        initHintsPop();

    }

    private void initHintsPop() {

        // A null result becomes an empty list, so later adds and the isEmpty check need no null
        // guard.
        mHints = hintsBeanDaoUtil.queryAllReplyHintsBean();
        if(mHints == null) {
            mHints = new ArrayList<>();
        }

    }

    /** 初始化用户的回复模板 初始值 */
    private void initReplyHints() {
        // Each default template is stored under the current userName.
        ReplyHintsBean rhb1 = new ReplyHintsBean();
        rhb1.setUserName(userName);
        rhb1.setHintText("诊断建议：正常NTS(+)继续常规监护，具备条件的日常监护");
        hintsBeanDaoUtil.insertReplyHintsBean(rhb1);

        ReplyHintsBean rhb2 = new ReplyHintsBean();
        rhb2.setUserName(userName);
        rhb2.setHintText("诊断建议：不典型NST（±），听胎心，数胎动，休息后重新监护20分钟");
        hintsBeanDaoUtil.insertReplyHintsBean(rhb2);

        ReplyHintsBean rhb3 = new ReplyHintsBean();
        rhb3.setUserName(userName);
        rhb3.setHintText("诊断建议：异常NST，建议立即到医院就诊");
        hintsBeanDaoUtil.insertReplyHintsBean(rhb3);

        // The flag is written only after all three inserts have been issued.
        SPUtils.put(mContext, "isInitedReplyHits", 1);
    }

    private void initRecyclerView() {

        // Stops the fragment outright when no conversation list is available.
        if (consultList == null) {
            throw new RuntimeException("没有传入聊天数据!");
        }

        rv_ConsultList.setItemAnimator(new DefaultItemAnimator());
        rv_ConsultList.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_ConsultList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        mAdapter = new BaseRecyclerAdapter<MotherConsultItem>(consultList, R.layout.dialog_doctor_reply_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MotherConsultItem model, int position) {

                //flag 0 为左侧  1 为右侧
                if (model.getFlag() == 0) {
                    LinearLayout ll_item_msg = (LinearLayout) holder.findView(R.id.ll_reply_item_msg);
                    LinearLayout ll_item = (LinearLayout) holder.findView(R.id.ll_reply_item);
                    ll_item.setGravity(Gravity.LEFT);
                    ll_item_msg.setBackgroundResource(R.drawable.background_reply_msg_left);
                    holder.text(R.id.tv_name_time, model.getTRUENAME() + " " + model.getSTART_TIME());
                    holder.text(R.id.tv_consultMsg, model.getCONSULT_INFO());
                } else {
                    LinearLayout ll_item_msg = (LinearLayout) holder.findView(R.id.ll_reply_item_msg);
                    LinearLayout ll_item = (LinearLayout) holder.findView(R.id.ll_reply_item);
                    ll_item.setGravity(Gravity.RIGHT);
                    ll_item_msg.setBackgroundResource(R.drawable.background_reply_msg_right);
                    holder.text(R.id.tv_name_time, model.getTRUENAME() + " " + model.getSTART_TIME());
                    holder.text(R.id.tv_consultMsg, model.getCONSULT_INFO());
                }

            }
        };

        rv_ConsultList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

    }


    @OnClick({R.id.btn_send, R.id.iv_replyHints, R.id.iv_pac_close})
    public void onViewClicked(View view) {

        // Routes the three bound views: hints opens the template popup, send hands the text to the
        // host, and close dismisses the dialog.
        switch (view.getId()) {
            case R.id.iv_replyHints:
                ShowHintsPopWindow(view);
                break;
            case R.id.btn_send:

                // mListener is null after onDetach, so the callback is skipped then.
                if (null != mListener) {
                    // Call back listener
                    mListener.onSendButtonClick(view, et_replyMsg.getText().toString().trim());
                }

                // The box is cleared even without a listener, and the TextWatcher then disables
                // send again.
                et_replyMsg.setText("");
                break;
            case R.id.iv_pac_close:
                // Closing this way reports onCloseButtonClick here and onReplyDialogDismiss from
                // onDismiss.
                dismiss();
                if (null != mListener) {
                    // Call back listener
                    mListener.onCloseButtonClick(view);
                }

                break;
        }
    }

    /**
     * With no templates it asks whether to create one instead of opening the popup. Otherwise it
     * builds the popup content on first use or refreshes it, then shows a new popup at the bottom.
     */
    public void ShowHintsPopWindow(final View anchorView) {
        if(mHints == null || mHints.isEmpty()) {
            new MaterialDialog.Builder(mContext)
                    .title("提示")
                    .content("还没有回复模板，你要创建一个吗？")
                    .negativeText(R.string.cancel)
                    .positiveText(R.string.confirm)
                    .onPositive((materialDialog, dialogAction) -> showAddOrEditHints(-1))
                    .show();
            return;
        }

        // First open: inflate the content, wire its add and close buttons, and attach the adapter;
        // later opens only refresh the rows.
        if(baseQuickAdapter == null){
            upView = getLayoutInflater().inflate(R.layout.popup_reply_hints, null);
            rv_hintsList = (RecyclerView) upView.findViewById(R.id.rv_replyHintsList);
            ImageView iv_addHints = (ImageView) upView.findViewById(R.id.iv_addHints);
            iv_addHints.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHintsPop();
                    showAddOrEditHints(-1);
                }
            });

            View iv_pop_close = upView.findViewById(R.id.iv_pop_close);
            iv_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHintsPop();
                }
            });

            DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            divider.setDivider(R.drawable.recycleview_divider_line_1dp);

            rv_hintsList.addItemDecoration(divider);

            baseQuickAdapter = new BaseQuickAdapter<ReplyHintsBean, BaseViewHolder>(R.layout.list_item_reply_hints, mHints) {
                @Override
                protected void convert(BaseViewHolder helper, ReplyHintsBean item) {
                    helper.setText(R.id.tv_hints, item.getHintText());
                    helper.addOnClickListener(R.id.btnEdit);
                    helper.addOnClickListener(R.id.btnDelete);
                    helper.addOnClickListener(R.id.tv_hints);
                }
            };

            // Positions come from the adapter and index mHints directly, which is why every change
            // goes through mHints.
            baseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.btnEdit:
                            showAddOrEditHints(position);
                            break;
                        case R.id.btnDelete:
                            delHints(position);
                            break;
                        case R.id.tv_hints:
                            // Picking a template copies its text into the reply box, which also
                            // enables send through the TextWatcher.
                            et_replyMsg.setText(mHints.get(position).getHintText());
                            dismissHintsPop();
                            break;
                    }
                }
            });
            rv_hintsList.setAdapter(baseQuickAdapter);
        } else {
            baseQuickAdapter.notifyDataSetChanged();
        }

        // 显示弹窗
        VUtils.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(mContext)
                .setView(upView)
                .setAnimationStyle(R.style.AnimUp)
                .create();
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    private void dismissHintsPop() {
        // Guards against the popup never having been created or already being hidden.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    @Override
    public void dismiss() {
        // Hides the keyboard while the reply field is still bound, before the dialog goes away.
        VUtils.hideKeyboard(et_replyMsg);
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also runs when the dialog is dismissed by back press or an outside touch, so the host is
        // told on every dismissal path.
        super.onDismiss(dialog);

        if (null != mListener) {
            mListener.onReplyDialogDismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and their click listeners, and cancels any OkGo request
        // tagged with this key.
        unbinder.unbind();
        OkGo.getInstance().cancelTag("API_QUERY_USER_BY_MOBILE");
    }

    /**
     * 按下对话框任意位置时隐藏软键盘
     */
    private void initSoftInputListener() {
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only on ACTION_DOWN and only when a focused view has a window
                // token.
                if (event.getAction() == MotionEvent.ACTION_DOWN && getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false lets the touch continue to the views underneath.
                return false;
            }
        });
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    // 点击事件传递给Activity
    NoticeDialogListener mListener;

    // 定义一个内部接口
    public interface NoticeDialogListener {
        void onReplyDialogDismiss();

        void onSendButtonClick(View v, String replyText);

        void onCloseButtonClick(View v);
    }

    @Override
    public void onAttach(Context context) {
        // The attaching context must implement NoticeDialogListener, otherwise attaching throws a
        // RuntimeException.
        super.onAttach(context);
        mContext = context;
        // 保证Activiy和Fragment通信，activity必须实现Fragment的Listener,否则抛出异常
        if (context instanceof NoticeDialogListener) {
            mListener = (NoticeDialogListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    // 显示Toast，避免多次点击
    protected void showToast(String content) {
        // 在调用显示前先取消正在显示的
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (mContext != null) {
            toast = Toast.makeText(mContext, content, Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * 根据传入的position判断是添加还是编辑
     */
    private void showAddOrEditHints(final int position) {
        if (-1 == position) {
            showEditDialog("增加回复模板", position);
        } else {
            showEditDialog("编辑回复模板", position);
        }
    }

    /**
     * 添加回复模板
     * 1.数据库快速录入
     * 2.更新界面
     */
    private void addHints(final String hintsMsg) {

        final ReplyHintsBean replyHintsBean = new ReplyHintsBean();
        replyHintsBean.setUserName(userName);
        replyHintsBean.setHintText(hintsMsg);

        // 弹窗列表尚未创建或未显示时直接保存 (a detached list would run the post only when shown again)
        if (rv_hintsList == null || !rv_hintsList.isAttachedToWindow()) {
            hintsBeanDaoUtil.insertReplyHintsBean(replyHintsBean);
            mHints.add(replyHintsBean);
            return;
        }

        rv_hintsList.post(new Runnable() {
            @Override
            public void run() {
                // 1.数据库快速录入
                hintsBeanDaoUtil.insertReplyHintsBean(replyHintsBean);
                // 2.更新界面
                mHints.add(replyHintsBean);
                notifyHintsRecycView();
            }
        });

    }


    /**
     * 删除回复模板
     */
    private void delHints(final int position) {

        rv_hintsList.post(new Runnable() {
            @Override
            public void run() {
                // 1.数据库快速删除
                hintsBeanDaoUtil.deleteReplyHintsBean(mHints.remove(position));
                // 2.更新界面
                notifyHintsRecycView();
            }
        });
    }


    /**
     * 编辑回复模板
     */
    private void editHints(final int position, final String newHintsText) {

        rv_hintsList.post(new Runnable() {
            @Override
            public void run() {
                // 1.数据库快速更新
                ReplyHintsBean replyHintsBean = mHints.get(position);
                replyHintsBean.setHintText(newHintsText);
                hintsBeanDaoUtil.updateReplyHintsBean(replyHintsBean);
                // 2.更新界面 这里相当于完整的编辑操作，原位置改变内容
                notifyHintsRecycView();
            }
        });
    }


    /**
     * 更新回复模板面板视图
     *
     */
    private void notifyHintsRecycView() {
        // The adapter is null until the popup has been opened once.
        if (baseQuickAdapter != null) {
            baseQuickAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Opens the add/edit form. Confirm sends the text to addHints when the position is -1 and to
     * editHints otherwise, then closes the form.
     */
    private void showEditDialog(final String title, final int position) {

        comDialog = new ComDialog(getContext(), R.layout.dialog_edit_reply_hints, false) {
            @Override
            public void bindView(final ComDialog comDialog) {

                TextView tv_dialog_title = (TextView) comDialog.findViewById(R.id.tv_dialog_title);
                final EditText et_dialog_replyHints = (EditText) comDialog.findViewById(R.id.et_dialog_replyHints);
                Button confirm = (Button) comDialog.findViewById(R.id.btn_dialog_confirm);
                Button cancel = (Button) comDialog.findViewById(R.id.btn_dialog_cancel);

                // 描述
                tv_dialog_title.setText(title);
                // Editing pre-fills the current template text; adding starts with an empty field.
                et_dialog_replyHints.setText(-1==position?"":mHints.get(position).getHintText());

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        comDialog.dismiss();
                    }
                });

                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check uses the untrimmed text, so only a completely empty field is
                        // rejected, with a toast.
                        if (TextUtils.isEmpty(et_dialog_replyHints.getText().toString())) {
                            showToast("请输入模板内容");
                            return;
                        }
                        // 1.编辑操作
                        if (-1 == position) {
                            addHints(et_dialog_replyHints.getText().toString());
                        } else {
                            editHints(position, et_dialog_replyHints.getText().toString());
                        }
                        comDialog.dismiss();
                    }
                });

            }
        };
        // The form can be left only through its own buttons.
        comDialog.setCanceledOnTouchOutside(false);
        comDialog.show();
    }


}
