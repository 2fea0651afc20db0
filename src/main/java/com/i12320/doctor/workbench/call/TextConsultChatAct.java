/*
 * Shows one text-consultation order as a chat between the signed-in doctor and a patient, with the
 * order's patient and illness details above a scrolling message list. onCreate reads the order
 * from the intent. It then calls initScrollFloatView, which builds the list adapter and requests
 * the first ten-row page of history, while getTextConsultOrderDetail fills the header from a
 * separate request. History lives in mChatDatas, which the adapter reads directly: the first page
 * is appended, older pages fetched when the user releases at the scroll bottom are inserted at the
 * front, and messages the server echoes after a send are appended at the end. Order status decides
 * whether the input bar and the end-consultation menu item appear, and both a successful end of
 * consultation and a successful unread update set RESULT_FINISH_CONSULT for the caller.
 */
package com.i12320.doctor.workbench.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.adpter.BaseRecyclerAdapter;
import com.i12320.doctor.adpter.SmartViewHolder;
import com.i12320.doctor.entity.ConsultChatEntity;
import com.i12320.doctor.entity.ConsultOrderEntity;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.StringUtils;
import com.i12320.doctor.utils.log.MLog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextConsultChatAct extends DoctorBaseActivity {
    private static final String TAG = "TextConsultChatAct";
    @BindView(R.id.tv_tcChat_illnessTitle)
    TextView tvTcChatIllnessTitle;
    @BindView(R.id.tv_tcChat_tcChat_phone)
    TextView tvTcChatTcChatPhone;
    @BindView(R.id.tv_tcChat_tcChat_illnessTitle2)
    TextView tvTcChatTcChatIllnessTitle2;
    @BindView(R.id.tv_tcChat_tcChat_illnessDes)
    TextView tvTcChatTcChatIllnessDes;
    @BindView(R.id.tv_tcChat_tcChat_illnessTime)
    TextView tvTcChatTcChatIllnessTime;
    @BindView(R.id.tv_tcChat_tcChat_pregnantWeek)
    TextView tvTcChatTcChatPregnantWeek;
    @BindView(R.id.list)
    RecyclerView rv_chatList;
    @BindView(R.id.et_tcChat_textInput)
    EditText etTcChatTextInput;
    @BindView(R.id.btn_tcChat_send)
    Button btnTcChatSend;
    @BindView(R.id.iv_tcChat_DocIcon)
    ImageView ivTcChatDocIcon;
    @BindView(R.id.tv_tcChat_docInfo)
    TextView tv_tcChat_docInfo;
    @BindView(R.id.tv_tcChat_tcChat_price)
    TextView tvTcChatTcChatPrice;
    @BindView(R.id.tv_tcChat_tcChat_patientInfo)
    TextView tvTcChatTcChatPatientInfo;
    @BindView(R.id.tv_tcChat_tcChat_PregnantStr)
    TextView tv_tcChat_tcChat_PregnantStr;
    @BindView(R.id.tv_tcChat_finishText)
    TextView tvTcChatFinishText;
    /**
     * Required: onCreate throws without it, and every request and the header text read from it.
     */
    private ConsultOrderEntity consultOrder;
    /**
     * Same list instance the adapter was built on, so any add here only shows after a notify call;
     * older pages go in front, newly sent messages at the end.
     */
    private List<ConsultChatEntity> mChatDatas = new ArrayList<>();
    private BaseRecyclerAdapter<ConsultChatEntity> adapter;
    private RequestOptions options;
    /**
     * dpage counts successful history responses and sets the next startRow; count is the server's
     * total from the latest response, and page is the page total onlaadMore derives from it.
     */
    private int dpage = 0;
    private int count;
    private int startRow = 0;
    private int page;
    /**
     * Blocks a second history request while one is in flight and tells the response handler to
     * prepend rather than append; onFinish clears it.
     */
    private boolean isLoadMore = false;
    private String docId;
    public static final int REQUEST_CODE = 1001;
    /**
     * Set after ending the consultation and after unread marking succeeds.
     */
    public static final int RESULT_FINISH_CONSULT = 196609;

    /**
     * Views for the floating header, looked up by id in initScrollFloatView rather than bound by
     * annotation.
     */
    private NestedScrollView sv_contentView;
    private LinearLayout ll_topView;
    private TextView tv_topView;
    private LinearLayout ll_fixedView;

    @SuppressLint("ClickableViewAccessibility")
    private void initScrollFloatView() {
        sv_contentView = (NestedScrollView) findViewById(R.id.sv_contentView);
        ll_topView = (LinearLayout) findViewById(R.id.ll_topView);
        tv_topView = (TextView) findViewById(R.id.tv_topView);
        ll_fixedView = (LinearLayout) findViewById(R.id.ll_fixedView);
        //因为recyclerview放在了一个scrollview中，必然造成了滑动冲突
        rv_chatList.setNestedScrollingEnabled(false);
        if (sv_contentView != null) {
            sv_contentView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //每次滚动都会触发的回调
                    if (scrollY >= mHeight) {
                        //如果当前父布局不是个浮层 父布局（布局管理器）
                        if (tv_topView.getParent() != ll_fixedView) {
                            //从原有的布局中移除掉
                            ll_topView.removeView(tv_topView);
                            // A View can have only one parent and addView throws
                            // IllegalStateException otherwise, which is why the remove comes first
                            // here and in the branch below.
                            ll_fixedView.addView(tv_topView);
                        }
                    } else {
                        //如果当前父布局不是ll_topView
                        if (tv_topView.getParent() != ll_topView) {
                            ll_fixedView.removeView(tv_topView);
                            ll_topView.addView(tv_topView);
                        }
                    }
                    // Matches only when the offset equals content height minus viewport height
                    // exactly, and only logs.
                    if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight()
                            - nestedScrollView.getMeasuredHeight()) {
                        MLog.i(TAG, "BOTTOM SCROLL");
                    }

                }
            });
        }
        sv_contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //滑到底部时松手，加载更多聊天记录
                        if (sv_contentView.getChildAt(0).getMeasuredHeight() <= (sv_contentView.getScrollY() + sv_contentView.getHeight())) {
                            onlaadMore();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the scroll view, so normal scrolling still
                // works.
                return false;
            }
        });
        // The first call creates the adapter, which must exist before the history response calls
        // notifyDataSetChanged on it.
        adapterNotifyDataSetChanged();
        //获取上一页聊天记录
        preGetChatRecordList();
    }

    private int mHeight;

    /**
     * 窗口获得焦点时记录顶部布局的位置，用于判断标题是否需要悬浮
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // getTop is relative to the parent and only meaningful after layout, which has run by
            // the time the window gains focus, so it is not read in onCreate.
            mHeight = ll_topView.getTop();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            consultOrder = (ConsultOrderEntity) bundle.getSerializable("consultOrderInfo");
        }
        // The order drives every request and the header, so the screen refuses to start without
        // it.
        if (consultOrder == null) {
            throw new RuntimeException("ConsultTextOrderDetailAct 必须传入参数");
        }
        //获取医生ID
        docId = String.valueOf(getDoctorApplication().getDocId());
        initScrollFloatView();
        // Shared by the header photo and the per-row photos: a placeholder while loading, then a
        // circle crop.
        options = new RequestOptions()
                .placeholder(R.drawable.ptt_notification_icon_doctor)
                .circleCrop();

        Glide.with(this).load(consultOrder.getDocPhotoUrl())
                .apply(options).into(ivTcChatDocIcon);

        setOrderState();

        HttpParams params = new HttpParams();
        params.put("orderNo", consultOrder.getOrder_no());
        getTextConsultOrderDetail(params);
        // startUpdateUnread only posts when mChatDatas already holds a message; the first-page
        // response makes the same call once rows are loaded.
        if (consultOrder.getUnreadCount() > 0) {
            startUpdateUnread();
        }
    }

    /*关闭软键盘*/
    protected void controlCloseSoftkeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void setOrderState() {
        // Statuses 1 and 2 keep input open; 3 to 5 hide the input and send button and show the
        // finish text, with 4 and 5 replacing its text; any other value changes nothing.
        switch (consultOrder.getSTATUS()) {
            case 1:
            case 2:
                break;
            case 3:
                etTcChatTextInput.setVisibility(View.GONE);
                btnTcChatSend.setVisibility(View.GONE);
                tvTcChatFinishText.setVisibility(View.VISIBLE);
                break;
            case 4://待退款
                etTcChatTextInput.setVisibility(View.GONE);
                btnTcChatSend.setVisibility(View.GONE);
                tvTcChatFinishText.setVisibility(View.VISIBLE);
                tvTcChatFinishText.setText("订单待退款");

                break;
            case 5://已退款
                etTcChatTextInput.setVisibility(View.GONE);
                btnTcChatSend.setVisibility(View.GONE);
                tvTcChatFinishText.setVisibility(View.VISIBLE);
                tvTcChatFinishText.setText("订单已退款");
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    private void onlaadMore() {
        // Page count rounds up over ten-row pages, so count 25 gives 2 + 1 = 3. startRow is then
        // dpage * 10, so after two loaded replies the next request starts at row 20. Loading stops
        // once dpage reaches page.
        page = count / 10 + (count % 10 > 0 ? 1 : 0);
        startRow = dpage * 10;
        // Once every page is loaded this only toasts; with count 25 that happens after the third
        // response, when dpage is 3.
        if (dpage >= page) {
            Toast.makeText(TextConsultChatAct.this, "没有更多聊天记录了", Toast.LENGTH_LONG).show();
            isLoadMore = false;

        } else {
            // Ignores bottom releases while an earlier page request is still running.
            if (isLoadMore) {
                return;
            }
            isLoadMore = true;
            preGetChatRecordList();
        }
    }

    private void preGetChatRecordList() {
        HttpParams params = new HttpParams();
        params.put("orderNo", consultOrder.getOrder_no());
        params.put("memberId", consultOrder.getMember_id());
        params.put("docId", docId);
        // Stays 0 for the call from initScrollFloatView; onlaadMore sets it before every later
        // call.
        params.put("startRow", startRow);
        params.put("pageSize", 10);

        getChatRecordList(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getChatRecordList(HttpParams params) {
        OkGo.<JSONObject>post(HttpUrlApi.API_GET_CHAT_RECORD_MSG)//
                .tag("API_GET_CHAT_RECORD_MSG")//
                .params(params)//
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        try {
                            String returnCode = jsonObject.getString("return_code");
                            if ("200".equals(returnCode)) {
                                // Refreshed on each response so onlaadMore's page total follows
                                // the server's current total.
                                count = jsonObject.getInt("count");
                                Gson gson = new Gson();
                                JSONArray msgArray = jsonObject.getJSONArray("list");
                                if (isLoadMore) {
                                    // Walking backward and inserting at index 0 keeps the page's
                                    // own order at the front: [a,b,c] is inserted as c, b, a and
                                    // yields a, b, c followed by the rows already loaded.
                                    for (int i = msgArray.length() - 1; i > -1; i--) {
                                        JSONObject dataValues = msgArray.getJSONObject(i);
                                        ConsultChatEntity entity = gson.fromJson(dataValues.toString(), ConsultChatEntity.class);
                                        mChatDatas.add(0, entity);
                                    }
                                } else {
                                    for (int i = 0; i < msgArray.length(); i++) {
                                        JSONObject dataValues = msgArray.getJSONObject(i);
                                        ConsultChatEntity entity = gson.fromJson(dataValues.toString(), ConsultChatEntity.class);
                                        mChatDatas.add(entity);
                                    }
                                    //将未读消息的标记都更新
                                    if (consultOrder.getUnreadCount() > 0) {
                                        startUpdateUnread();
                                    }
                                }

                                dpage++;//已加载的页数，用于计算下一次的startRow
                                // Nothing to draw, so the refresh and scroll are skipped.
                                if (mChatDatas.isEmpty()) {
                                    return;
                                }
                                reFreshListAndScrollToBottom();
                            } else {
                                showToast(jsonObject.getString("return_msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        showToast(R.string.no_network);
                    }

                    @Override
                    public void onFinish() {
                        showProgess(false);
                        // Runs after success and error alike, so the next bottom release can
                        // request again.
                        isLoadMore = false;
                    }
                });
    }

    //结束问诊按钮事件
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 2, Menu.NONE, "患者病史")
                .setIcon(R.drawable.icon_view_order);
        // The end-consultation item appears only for the statuses in which setOrderState leaves
        // the input open.
        if (1 == consultOrder.getSTATUS() || 2 == consultOrder.getSTATUS()) {
            menu.add(Menu.NONE, 3, 1, "结束问诊")
                    .setIcon(R.drawable.icon_view_order);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                //查看患者病史（图文问诊详情）
                Intent goDetail = new Intent(TextConsultChatAct.this, ConsultTextOrderDetailAct.class);
                // Same extra key that onCreate reads, so the detail screen receives this order.
                goDetail.putExtra("consultOrderInfo", consultOrder);
                startActivity(goDetail);
                break;
            case 3:
                showFinishConsultDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFinishConsultDialog() {
        new MaterialDialog.Builder(this)
                .title("确认结束？")
                .content("您确认要结束当前问诊吗？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive((dialog, which) -> {
                    HttpParams params = new HttpParams();
                    params.put("orderNo", consultOrder.getOrder_no());
                    finishConsult(params);
                })
                .show();

    }


    private void adapterNotifyDataSetChanged() {
        //实例化一个适配器
        if (adapter == null) {
            // The adapter keeps mChatDatas itself, so later adds show after notifyDataSetChanged
            // without building a new adapter.
            adapter = new BaseRecyclerAdapter<ConsultChatEntity>(mChatDatas, R.layout.dialog_doctor_reply_item2) {
                        @Override
                        protected void onBindViewHolder(SmartViewHolder holder, ConsultChatEntity model, int position) {
                            MLog.i("onBindViewHolder", "position" + position);
                            // Messages whose fromUser equals docId go on the right; onViewClicked
                            // sends docId as fromUser, so the doctor's own echoed messages land
                            // there.
                            if (docId.equals(model.getFromUser())) {
                                LinearLayout ll_reply_item_msg = holder.findView(R.id.ll_reply_item_msg);
                                LinearLayout ll_reply_item = holder.findView(R.id.ll_reply_item);
                                ImageView iv_tcChat_item_userIcon = holder.findView(R.id.iv_tcChat_item_userIcon);
                                // Each branch sets both icons' visibility and the gravity because
                                // recycled holders still carry the previous row's state.
                                iv_tcChat_item_userIcon.setVisibility(View.VISIBLE);
                                holder.setVisibility(R.id.iv_tcChat_item_docIcon,View.GONE);
                                ll_reply_item.setGravity(Gravity.RIGHT);
                                ll_reply_item_msg.setBackgroundResource(R.drawable.background_reply_msg_right2);
                                holder.text(R.id.tv_name_time, String.format("%s %s", model.getDOC_NAME(), model.getSendTime()));
                                holder.text(R.id.tv_consultMsg, model.getSendMessages());
                                Glide.with(TextConsultChatAct.this)
                                        .load(model.getDOC_PHOTO_URL())
                                        .apply(options).into(iv_tcChat_item_userIcon);
                            } else {
                                LinearLayout ll_reply_item_msg = holder.findView(R.id.ll_reply_item_msg);
                                LinearLayout ll_reply_item = holder.findView(R.id.ll_reply_item);

                                holder.setVisibility(R.id.iv_tcChat_item_userIcon,View.GONE);
                                holder.setVisibility(R.id.iv_tcChat_item_docIcon,View.VISIBLE);

                                ll_reply_item.setGravity(Gravity.LEFT);
                                ll_reply_item_msg.setBackgroundResource(R.drawable.background_reply_msg_left2);
                                holder.text(R.id.tv_name_time, String.format("%s %s", model.getUserName(), model.getSendTime()));
                                holder.text(R.id.tv_consultMsg, model.getSendMessages());
                            }
                        }
                    };
            rv_chatList.setAdapter(adapter);
        } else {
            MLog.i("mChatDatas", "size" + mChatDatas.size());
            adapter.notifyDataSetChanged();
            rv_chatList.invalidate();

            // Posting defers the scroll until after the current layout pass, so fullScroll sees
            // the new content height.
            new Handler().post(new Runnable() {
                public void run() {
                    sv_contentView.fullScroll(View.FOCUS_DOWN);
                    etTcChatTextInput.requestFocus();
                }
            });
        }

    }

    private void reFreshListAndScrollToBottom() {
        // Same refresh as the else branch of adapterNotifyDataSetChanged, but with no null check;
        // the adapter exists once initScrollFloatView has run.
        adapter.notifyDataSetChanged();
        rv_chatList.invalidate();

        new Handler().post(new Runnable() {
            public void run() {
                sv_contentView.fullScroll(View.FOCUS_DOWN);
                etTcChatTextInput.requestFocus();
            }
        });
    }


    private void finishConsult(HttpParams params) {
        OkGo.<JSONObject>post(HttpUrlApi.API_FINISH_CONSULT)//
                .tag("API_FINISH_CONSULT")//
                .params(params)//
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        try {
                            String returnCode = jsonObject.getString("return_code");
                            if ("200".equals(returnCode)) {
                                tvTcChatFinishText.setText("已完成");
                                showToast("已成功结束问诊");
                                // The result is set before finish so the calling screen receives
                                // it.
                                setResult(RESULT_FINISH_CONSULT);
                                finish();
                            } else {
                                showToast(jsonObject.getString("return_msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        showToast(R.string.no_network);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void sendChatInfo(HttpParams params) {
        OkGo.<JSONObject>post(HttpUrlApi.API_ADD_CHAT_RECORD_MSG)//
                .tag("API_ADD_CHAT_RECORD_MSG")//
                .params(params)//
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        try {
                            String returnCode = jsonObject.getString("return_code");
                            if ("200".equals(returnCode)) {
                                Gson gson = new Gson();

                                JSONArray msgArray = jsonObject.getJSONArray("list");
                                // Only the first element of the returned list is used, and it is
                                // appended as the newest row.
                                JSONObject dataValues = msgArray.getJSONObject(0);
                                ConsultChatEntity entity = gson.fromJson(dataValues.toString(), ConsultChatEntity.class);
                                mChatDatas.add(entity);
                                reFreshListAndScrollToBottom();
                            } else {
                                showToast(jsonObject.getString("return_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        showToast(R.string.no_network);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void getTextConsultOrderDetail(HttpParams params) {
        OkGo.<JSONObject>post(HttpUrlApi.API_GET_TEXT_CONSULT_ORDER_DETAIL)//
                .tag("API_GET_TEXT_CONSULT_ORDER_DETAIL")//
                .params(params)//
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        try {
                            String returnCode = jsonObject.getString("return_code");
                            if ("200".equals(returnCode)) {
                                //设置界面信息
                                tv_tcChat_docInfo.setText(String.format("%s  %s  %s", consultOrder.getDoc_name()
                                        , consultOrder.getHospName(), consultOrder.getDepart()));

                                tvTcChatTcChatPrice.setText(String.format("图文咨询（%s元)", StringUtils.insertComma(consultOrder.getOrderMoney(), 2)));
                                // sex 1 shows as female and any other value as male.
                                int sex = jsonObject.getInt("sex");
                                tvTcChatTcChatPatientInfo.setText(String.format("%s  %s  %s  %s岁"
                                        , jsonObject.getString("name"), sex == 1 ? "女" : "男"
                                        , jsonObject.getString("city"), jsonObject.getString("age")));
                                tvTcChatTcChatPhone.setText(StringUtils.replaceMobile(jsonObject.getString("mobile")));
                                tvTcChatIllnessTitle.setText(jsonObject.getString("title"));

                                tvTcChatTcChatIllnessTitle2.setText(jsonObject.getString("title"));
                                tvTcChatTcChatIllnessDes.setText(jsonObject.getString("symptom"));

                                tvTcChatTcChatIllnessTime.setText(getSickLongText(jsonObject.getInt("sickLong")));

                                int pregnantFlag = jsonObject.getInt("pregnantFlag");
                                boolean isPregnant = pregnantFlag != 0;
                                // The week is shown only when pregnantFlag is nonzero and sex is
                                // 1; otherwise both the label and the value are hidden.
                                if (isPregnant && 1 == sex) {
                                    tvTcChatTcChatPregnantWeek.setText(String.format("%s周"
                                            , jsonObject.getString("pregnantPeriod")));
                                } else {
                                    tv_tcChat_tcChat_PregnantStr.setVisibility(View.GONE);
                                    tvTcChatTcChatPregnantWeek.setVisibility(View.GONE);
                                }
                            } else {
                                showToast(jsonObject.getString("return_msg"));
                            }
                            // The progress indicator is hidden here and in the catch because this
                            // callback's onFinish does nothing.
                            showProgess(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showProgess(false);
                        }

                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        showToast(R.string.no_network);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void startUpdateUnread() {
        if (!mChatDatas.isEmpty()) {
            HttpParams params = new HttpParams();
            params.put("userId", docId);
            params.put("userFlag", 2);
            // maxId is the uid of the last message in mChatDatas, and userFlag is sent as 2.
            params.put("maxId", mChatDatas.get(mChatDatas.size() - 1).getUid());

            updateUnRead(params);
        }
    }

    private void updateUnRead(HttpParams params) {
        OkGo.<JSONObject>post(HttpUrlApi.API_UPDATE_MSG_READ_FLAG)//
                .tag("API_UPDATE_MSG_READ_FLAG")//
                .params(params)//
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        try {
                            String returnCode = jsonObject.getString("return_code");
                            if ("200".equals(returnCode)) {
                                MLog.i("未读消息更新成功！");
                                // Same result code as ending the consultation, so the caller is
                                // told about the changed unread state.
                                setResult(RESULT_FINISH_CONSULT);

                            } else {
                                showToast(jsonObject.getString("return_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        showToast(R.string.no_network);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @OnClick(R.id.btn_tcChat_send)
    public void onViewClicked() {
        String content = etTcChatTextInput.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input is rejected here.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容！");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("orderNo", consultOrder.getOrder_no());
        params.put("memberId", consultOrder.getMember_id());
        params.put("docId", docId);
        // The doctor is sent as the sender and the order's member as the recipient, with type 1.
        params.put("fromUser", docId);
        params.put("toUser", consultOrder.getMember_id());
        params.put("type", 1);
        params.put("sendMessages", content);
        params.put("remark", "");
        sendChatInfo(params);
        // The input clears as soon as the request is queued, before any response arrives.
        etTcChatTextInput.setText("");
    }

    private String getSickLongText(int sickLong) {
        String text = "";
        // Codes 1 to 4 map to growing duration ranges; any other value gives an empty string.
        switch (sickLong) {
            case 1:
                text = "一周内";
                break;
            case 2:
                text = "一月内";
                break;
            case 3:
                text = "半年内";
                break;
            case 4:
                text = "大于半年";
                break;
        }
        return text;
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_text_consult_chat2;
    }
}
