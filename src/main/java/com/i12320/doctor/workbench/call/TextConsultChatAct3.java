/*
 * Shows a paid text consultation between the logged-in doctor and one patient, with order and
 * patient details in a header above the message thread. onCreate requires a ConsultOrderEntity
 * extra, sets up the input area from the order status, and requests the patient details. onStart
 * reloads the whole thread each time the activity becomes visible. Sending posts the text and
 * appends the record the server returns to mChatDatas, the list the adapter reads, and every list
 * update goes through adapterNotifyDataSetChanged. Ending the consultation is confirmed in a
 * dialog, then reported back with RESULT_FINISH_CONSULT before the activity closes.
 */
package com.i12320.doctor.workbench.call;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.i12320.doctor.utils.view.CommonUtils;
import com.i12320.doctor.view.HeaderScrollHelper;
import com.i12320.doctor.view.HeaderScrollView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HeaderScrollHelper.ScrollableContainer so that the HeaderScrollView, registered in
 * initScrollFloatView, can be handed rv_chatList through getScrollableView.
 */
public class TextConsultChatAct3 extends DoctorBaseActivity implements HeaderScrollHelper.ScrollableContainer {

    @BindView(R.id.iv_tcChat_DocIcon)
    ImageView ivTcChatDocIcon;
    @BindView(R.id.tv_tcChat_docInfo)
    TextView tv_tcChat_docInfo;
    @BindView(R.id.tv_tcChat_tcChat_price)
    TextView tvTcChatTcChatPrice;
    @BindView(R.id.tv_tcChat_tcChat_phone)
    TextView tvTcChatTcChatPhone;
    @BindView(R.id.tv_tcChat_tcChat_patientInfo)
    TextView tvTcChatTcChatPatientInfo;
    @BindView(R.id.tv_tcChat_illnessTitle)
    TextView tvTcChatIllnessTitle;
    @BindView(R.id.tv_tcChat_tcChat_illnessTitle2)
    TextView tvTcChatTcChatIllnessTitle2;
    @BindView(R.id.tv_tcChat_tcChat_illnessDes)
    TextView tvTcChatTcChatIllnessDes;
    @BindView(R.id.tv_tcChat_tcChat_illnessTime)
    TextView tvTcChatTcChatIllnessTime;
    @BindView(R.id.tv_tcChat_tcChat_PregnantStr)
    TextView tv_tcChat_tcChat_PregnantStr;
    @BindView(R.id.tv_tcChat_tcChat_pregnantWeek)
    TextView tvTcChatTcChatPregnantWeek;
    @BindView(R.id.list)
    RecyclerView rv_chatList;

    /**
     * The input field, send button and finish text are toggled by setOrderState according to the
     * order status.
     */
    @BindView(R.id.et_tcChat_textInput)
    EditText etTcChatTextInput;
    @BindView(R.id.btn_tcChat_send)
    Button btnTcChatSend;
    @BindView(R.id.tv_tcChat_finishText)
    TextView tvTcChatFinishText;
    @BindView(R.id.view_hover)
    HeaderScrollView scrollView;

    private LinearLayout ll_topView;
    private TextView tv_topView;
    private ConsultOrderEntity consultOrder;
    /**
     * The same list object is cleared and refilled, never reassigned, because it is the one passed
     * to the adapter's constructor.
     */
    private List<ConsultChatEntity> mChatDatas = new ArrayList<>();
    /**
     * The doctor id as a string; it is compared with each message's getFromUser to pick the row
     * side, and it is sent as both docId and fromUser.
     */
    private String docId;
    public static final int REQUEST_CODE = 1001;
    /**
     * Set as the result code only after the server confirms the consultation has ended.
     */
    public static final int RESULT_FINISH_CONSULT = 0x30001;

    /**
     * Created on the first call to adapterNotifyDataSetChanged, which initScrollFloatView makes
     * before any data has arrived.
     */
    private BaseRecyclerAdapter<ConsultChatEntity> adapter;
    /**
     * Shared Glide options (placeholder plus circle crop) for the header avatar and the doctor's
     * own rows; assigned after the adapter exists, but rows bind only once data arrives, which is
     * later.
     */
    private RequestOptions options;
    private int count;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_text_consult_chat3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing it, so the list
        // keeps the fixed height given in initScrollFloatView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            consultOrder = (ConsultOrderEntity) bundle.getSerializable("consultOrderInfo");
        }
        // Every later method dereferences consultOrder, so a missing extra stops the activity
        // here.
        if (consultOrder == null) {
            throw new RuntimeException("ConsultTextOrderDetailAct 必须传入参数");
        }
        docId = String.valueOf(getDoctorApplication().getDocId());
        initScrollFloatView();

        options = new RequestOptions().placeholder(R.drawable.ptt_notification_icon_doctor).circleCrop();
        Glide.with(this).load(consultOrder.getDocPhotoUrl()).apply(options).into(ivTcChatDocIcon);
        // The status comes from the passed-in order and is not refreshed by any request in this
        // activity.
        setOrderState();

        // The detail request needs only the order number; the doctor and price lines come from the
        // local order object.
        HttpParams httpParams = new HttpParams();
        httpParams.put("orderNo", consultOrder.getOrder_no());
        getTextConsultOrderDetail(httpParams);
    }

    private void initScrollFloatView() {
        scrollView.setCurrentScrollableContainer(this);
        ll_topView = (LinearLayout) findViewById(R.id.ll_topView);
        tv_topView = (TextView) findViewById(R.id.tv_topView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_chatList.setLayoutManager(layoutManager);

        // The list fills the screen height minus the bar height and two 48dp bars; e.g. if
        // getScreenHeight returns 1920, getBarHeight 72 and each dp2px(48) 144, the list gets 1920
        // - 72 - 144 - 144 = 1560 px.
        rv_chatList.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getScreenHeight(this) - CommonUtils.getBarHeight(this)
                - CommonUtils.dp2px(this, 48) - CommonUtils.dp2px(this, 48)
        ));
        // Turning nested scrolling off keeps the RecyclerView from dispatching nested scroll
        // events to its parents.
        rv_chatList.setNestedScrollingEnabled(false);
        rv_chatList.setClickable(false);
        // The first call builds the adapter over the still-empty mChatDatas and attaches it to the
        // list.
        adapterNotifyDataSetChanged();
    }

    @Override
    public View getScrollableView() {
        return rv_chatList;
    }

    /**
     * Uses the window token of the currently focused view, so a view must hold focus when this
     * runs.
     */
    protected void controlCloseSoftkeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Statuses 3, 4 and 5 hide the input and show the finish text; 3 keeps the text from the
     * layout, and any other status leaves the input visible.
     */
    private void setOrderState() {
        switch (consultOrder.getSTATUS()) {
            case 3:
                etTcChatTextInput.setVisibility(View.GONE);
                btnTcChatSend.setVisibility(View.GONE);
                tvTcChatFinishText.setVisibility(View.VISIBLE);
                break;
            case 4:
                etTcChatTextInput.setVisibility(View.GONE);
                btnTcChatSend.setVisibility(View.GONE);
                tvTcChatFinishText.setVisibility(View.VISIBLE);
                tvTcChatFinishText.setText("订单待退款");
                break;
            case 5:
                etTcChatTextInput.setVisibility(View.GONE);
                btnTcChatSend.setVisibility(View.GONE);
                tvTcChatFinishText.setVisibility(View.VISIBLE);
                tvTcChatFinishText.setText("订单已退款");
                break;
        }
    }

    /**
     * Runs on every return to the foreground, for example after coming back from the order detail
     * screen, so the thread is fetched fresh each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        HttpParams httpParams = new HttpParams();
        httpParams.put("orderNo", consultOrder.getOrder_no());
        httpParams.put("memberId", consultOrder.getMember_id());
        httpParams.put("docId", docId);
        getChatRecordList(httpParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Replaces the whole thread on a 200 response; the progress indicator is shown in onStart and
     * hidden in onFinish.
     */
    private void getChatRecordList(HttpParams params) {
        OkGo.<JSONObject>post(HttpUrlApi.API_GET_CHAT_RECORD_MSG)
                .tag("API_GET_CHAT_RECORD_MSG")
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jb = response.body();
                        try {
                            String code = jb.getString("return_code");
                            if ("200".equals(code)) {
                                // Clearing first makes a reload replace the thread instead of
                                // appending duplicates of messages already shown.
                                mChatDatas.clear();
                                count = jb.getInt("count");
                                Gson gson = new Gson();
                                JSONArray jsonArray = jb.getJSONArray("list");
                                // Each element of "list" is converted back to a JSON string and
                                // mapped to ConsultChatEntity by Gson.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ConsultChatEntity entity = gson.fromJson(jsonArray.getJSONObject(i).toString(), ConsultChatEntity.class);
                                    mChatDatas.add(entity);
                                }
                                adapterNotifyDataSetChanged();
                            } else {
                                // On a non-200 code the previous list stays untouched and only the
                                // server message is shown.
                                showToast(jb.getString("return_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The list may already be cleared or partly filled.
                            adapterNotifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        showProgess(false);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        showToast(R.string.no_network);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_consult_text_order_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The order-detail screen receives the same order under the same "consultOrderInfo" key this
     * activity reads.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_finish_consult:
                showFinishConsultDialog();
                break;
            case R.id.action_view_order:
                Intent intent = new Intent(this, ConsultTextOrderDetailAct.class);
                intent.putExtra("consultOrderInfo", consultOrder);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the positive button sends the finish request; cancelling changes nothing.
     */
    private void showFinishConsultDialog() {
        new MaterialDialog.Builder(this).title("确认结束？")
                .content("您确认要结束当前问诊吗？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive((dialog, which) -> {
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("orderNo", consultOrder.getOrder_no());
                    finishConsult(httpParams);
                })
                .show();
    }

    /**
     * First call creates and attaches the adapter; later calls refresh it and scroll to the last
     * row, e.g. with 5 messages it scrolls to position 4, and with none it does not scroll.
     */
    private void adapterNotifyDataSetChanged() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<ConsultChatEntity>(mChatDatas, R.layout.dialog_doctor_reply_item2) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, ConsultChatEntity entity, int position) {
                    // Messages sent by this doctor are right-aligned, the patient's on the left
                    if (docId.equals(entity.getFromUser())) {
                        LinearLayout ll_reply_item_msg = holder.findView(R.id.ll_reply_item_msg);
                        LinearLayout ll_reply_item = holder.findView(R.id.ll_reply_item);
                        ll_reply_item.setGravity(Gravity.RIGHT);
                        ImageView imageView = holder.findView(R.id.iv_tcChat_item_userIcon);
                        imageView.setVisibility(View.VISIBLE);
                        // Both branches set avatar visibility, gravity, background and text every
                        // time because rows are recycled; leaving any of them unset in one branch
                        // would carry the other side's state into the reused row.
                        holder.setVisibility(R.id.iv_tcChat_item_docIcon, View.GONE);
                        ll_reply_item_msg.setBackgroundResource(R.drawable.background_reply_msg_right);
                        // Doctor rows label with DOC_NAME and patient rows with getUserName, each
                        // followed by the send time.
                        holder.text(R.id.tv_name_time, String.format("%s %s", entity.getDOC_NAME(), entity.getSendTime()));
                        holder.text(R.id.tv_consultMsg, entity.getSendMessages());
                        // Only this branch loads an image, from the order's doctor photo URL; the
                        // left branch shows iv_tcChat_item_docIcon with whatever the layout gives
                        // it.
                        Glide.with(TextConsultChatAct3.this).load(consultOrder.getDocPhotoUrl()).apply(options).into(imageView);
                    } else {
                        LinearLayout ll_reply_item_msg = holder.findView(R.id.ll_reply_item_msg);
                        LinearLayout ll_reply_item = holder.findView(R.id.ll_reply_item);
                        holder.setVisibility(R.id.iv_tcChat_item_userIcon, View.GONE);
                        holder.setVisibility(R.id.iv_tcChat_item_docIcon, View.VISIBLE);
                        ll_reply_item.setGravity(Gravity.LEFT);
                        ll_reply_item_msg.setBackgroundResource(R.drawable.background_reply_msg_left);
                        holder.text(R.id.tv_name_time, String.format("%s %s", entity.getUserName(), entity.getSendTime()));
                        holder.text(R.id.tv_consultMsg, entity.getSendMessages());
                    }
                }
            };
            rv_chatList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            rv_chatList.invalidate();
            if (adapter.getCount() > 0) {
                rv_chatList.smoothScrollToPosition(adapter.getCount() - 1);
            }
        }
    }

    /**
     * On a 200 code it updates the finish text, sets the result and closes; no progress indicator
     * is shown for this request.
     */
    private void finishConsult(HttpParams params) {
        OkGo.<JSONObject>post(HttpUrlApi.API_FINISH_CONSULT)
                .tag("API_FINISH_CONSULT")
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jb = response.body();
                        try {
                            String code = jb.getString("return_code");
                            if ("200".equals(code)) {
                                tvTcChatFinishText.setText("已完成");
                                showToast("已成功结束问诊");
                                // setResult comes before finish so the caller receives
                                // RESULT_FINISH_CONSULT.
                                setResult(RESULT_FINISH_CONSULT);
                                finish();
                            } else {
                                showToast(jb.getString("return_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        showToast(R.string.no_network);
                    }
                });
    }

    /**
     * The server answers with the saved record, which is appended locally instead of reloading the
     * whole thread.
     */
    private void sendChatInfo(HttpParams params) {
        OkGo.<JSONObject>post(HttpUrlApi.API_ADD_CHAT_RECORD_MSG)
                .tag("API_ADD_CHAT_RECORD_MSG")
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jb = response.body();
                        try {
                            String code = jb.getString("return_code");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                JSONArray jsonArray = jb.getJSONArray("list");
                                // Only the first element of "list" is used; if the array is empty,
                                // getJSONObject(0) throws a JSONException, which is caught, and
                                // the message appears only after the next reload in onStart.
                                ConsultChatEntity entity = gson.fromJson(jsonArray.getJSONObject(0).toString(), ConsultChatEntity.class);
                                mChatDatas.add(entity);
                                adapterNotifyDataSetChanged();
                            } else {
                                showToast(jb.getString("return_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        showToast(R.string.no_network);
                    }
                });
    }

    /**
     * Fills the patient part of the header from the response and the doctor and price lines from
     * the local order; this callback hides the progress itself because its onFinish is empty.
     */
    private void getTextConsultOrderDetail(HttpParams httpParams) {
        OkGo.<JSONObject>post(HttpUrlApi.API_GET_TEXT_CONSULT_ORDER_DETAIL)
                .tag("API_GET_TEXT_CONSULT_ORDER_DETAIL")
                .params(httpParams)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jb = response.body();
                        try {
                            String code = jb.getString("return_code");
                            if ("200".equals(code)) {
                                // Nothing in the header is filled unless the code is 200, so on
                                // failure the layout defaults remain.
                                tv_tcChat_docInfo.setText(String.format("%s  %s  %s", consultOrder.getDoc_name(),
                                        consultOrder.getHospName(), consultOrder.getDepart()));
                                tvTcChatTcChatPrice.setText(String.format("图文咨询（%s元)", StringUtils.insertComma(consultOrder.getOrderMoney(), 2)));
                                // sex 1 renders as 女 and any other value as 男; the same value also
                                // gates the pregnancy row below.
                                int sex = jb.getInt("sex");
                                tvTcChatTcChatPatientInfo.setText(String.format("%s  %s  %s  %s岁", jb.getString("name"),
                                        sex == 1 ? "女" : "男", jb.getString("city"), jb.getString("age")));
                                tvTcChatIllnessTitle.setText(jb.getString("title"));
                                tvTcChatTcChatIllnessTitle2.setText(jb.getString("title"));
                                tvTcChatTcChatIllnessDes.setText(jb.getString("symptom"));
                                tvTcChatTcChatIllnessTime.setText(getSickLongText(jb.getInt("sickLong")));
                                int pregnantFlag = jb.getInt("pregnantFlag");
                                boolean isPregnant = pregnantFlag != 0;
                                // The pregnancy label and weeks show only when pregnantFlag is
                                // non-zero and sex is 1; e.g. pregnantFlag 1 with sex 2 hides both
                                // views.
                                if (isPregnant && sex == 1) {
                                    tvTcChatTcChatPregnantWeek.setText(String.format("%s周", jb.getString("pregnantPeriod")));
                                } else {
                                    tv_tcChat_tcChat_PregnantStr.setVisibility(View.GONE);
                                    tvTcChatTcChatPregnantWeek.setVisibility(View.GONE);
                                }
                            } else {
                                showToast(jb.getString("return_msg"));
                            }
                            // Progress is hidden here, in the catch and in onError, so each path
                            // that ends the request clears it.
                            showProgess(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showProgess(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        showProgess(false);
                        showToast(R.string.no_network);
                    }
                });
    }

    /**
     * Maps codes 1 to 4 to duration labels; any other code gives an empty string, which leaves the
     * time line blank.
     */
    private String getSickLongText(int sickLong) {
        String text = "";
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

    /**
     * Trims the input and refuses blank text; fromUser is the doctor id, so the row returned by
     * the server binds on the right side.
     */
    @OnClick(R.id.btn_tcChat_send)
    public void onViewClicked() {
        String msg = etTcChatTextInput.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            showToast("请输入内容！");
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("orderNo", consultOrder.getOrder_no());
        httpParams.put("memberId", consultOrder.getMember_id());
        httpParams.put("docId", docId);
        httpParams.put("fromUser", docId);
        httpParams.put("toUser", consultOrder.getMember_id());
        httpParams.put("type", 1);
        httpParams.put("sendMessages", msg);
        httpParams.put("remark", "");
        sendChatInfo(httpParams);
        // The field is cleared as soon as the request is queued, without waiting for the server's
        // answer.
        etTcChatTextInput.setText("");
    }
}
