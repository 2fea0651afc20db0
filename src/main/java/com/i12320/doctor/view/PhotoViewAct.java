/*
 * Shows the fetal heart monitoring image for one consultation and lets the doctor reply, call the
 * on-duty line, switch to a chart screen or share the image. onCreate reads a ChospConsultItem
 * from the extras and posts its consult id with the doctor id to the detail endpoint. initData
 * parses the returned list into consultList and takes the flag 0 entry as fhrRecordEntity, which
 * supplies the image and title. The reply, urgent-call, share and leave actions then work from
 * that shared state. Leaving by the back key, the toolbar home button or btnBack posts a
 * reply-state update first, unless the caller turned it off, and the page closes when that request
 * finishes.
 */
package com.i12320.doctor.view;

import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.customized_hosp.ConsultWardshipGraphDetailActivityCHosp;
import com.i12320.doctor.customized_hosp.LuckComeRecordActivity_new;
import com.i12320.doctor.entity.ChospConsultItem;
import com.i12320.doctor.entity.MotherConsultItem;
import com.i12320.doctor.factory.HDBaseWhiteActivity;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.img.RotateTransformation;
import com.i12320.doctor.utils.log.MLog;
import com.luck.picture.lib.photoview.OnMatrixChangedListener;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.OnSingleFlingListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoViewAct extends HDBaseWhiteActivity implements ShowReplyFMDialog.NoticeDialogListener {
    private static final String TAG = "PhotoViewAct";
    /**
     * Extras key for the serializable ChospConsultItem; without it onCreate shows a toast and
     * finishes.
     */
    public static final String FHR_DATA = "fhrData";
    /**
     * Extras key for a boolean, read with default true; it is also forwarded to both chart
     * screens.
     */
    public static final String IS_UPDATE_REPLY_STATE = "isUpDateReplyState";

    /**
     * Zoomable image target, and the anchor view for every snackbar on this page.
     */
    PhotoView iv_moniImg;

    //回复信息
    private ShowReplyFMDialog replyDialog;
    /**
     * Entry with flag 0 from the last successful detail response. While it is null, the urgent and
     * share actions report missing data and leaving sends no update.
     */
    private MotherConsultItem fhrRecordEntity;
    /**
     * Item passed by the caller: its consult id drives the detail request, its factory number
     * picks the chart screen, and its slave id gates sharing.
     */
    private ChospConsultItem chospConsultItem;
    /**
     * Null until a detail response with code 200 arrives; then holds every parsed entry in server
     * order, plus replies appended after each successful send.
     */
    private ArrayList<MotherConsultItem> consultList;
    /**
     * Built once in onCreate and applied to every image load: rotate 90 degrees, a placeholder
     * while loading, and an error drawable on failure.
     */
    private RequestOptions options;
    private String docReply;
    /**
     * When false, leaving skips the reply-state request and just finishes.
     */
    private boolean isUpDateReplyState = true;
    /**
     * Stops a second show() of the reply dialog; set on show and cleared by the dialog's close and
     * dismiss callbacks.
     */
    private boolean isReplyDialogShow = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iv_moniImg = (PhotoView) findViewById(R.id.iv_moniImg);

        // The matrix and tap listeners do nothing; the fling listener only reports flings as
        // handled.
        iv_moniImg.setOnMatrixChangeListener(new MatrixChangeListener());
        iv_moniImg.setOnPhotoTapListener(new PhotoTapListener());
        iv_moniImg.setOnSingleFlingListener(new SingleFlingListener());

        Bundle bundle = getIntent().getExtras();
        // Missing extras is treated as a caller error and crashes instead of closing quietly.
        if (bundle == null) {
            throw new RuntimeException("没有图片传入");
        }
        isUpDateReplyState = bundle.getBoolean(IS_UPDATE_REPLY_STATE, true);
        options = new RequestOptions()
                .transform(new RotateTransformation(90f))
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.empty_img__2018_07_11);
        chospConsultItem = (ChospConsultItem) bundle.getSerializable(FHR_DATA);

        // A bundle without an item under FHR_DATA gives null here, so the page shows a toast and
        // closes without any request.
        if (chospConsultItem != null) {
            HttpParams params = new HttpParams();
            params.put("consultId",  chospConsultItem.getCONSULT_ID());
            params.put("docId",getDoctorApplication().getDocId());
            getConsultMoniData(params);
        } else {
            showToast("未传入数据，无法显示");
            finish();
        }
    }

    /**
     * Called by the reply dialog. Empty text keeps the dialog open with a hint. Otherwise the
     * reply is sent for the first list entry's consult id, and only when a doctor id other than -1
     * is present. The dialog only exists after showReplyDialog saw a non-empty consultList.
     */
    @Override
    public void onSendButtonClick(View view, String msg) {
        if (TextUtils.isEmpty(msg)) {
            showToast("请输入回复信息");
            return;
        }
        int docId = getDoctorApplication().getDocId();
        if (!consultList.isEmpty() && docId != -1) {
            docReply = msg;
            HttpParams params = new HttpParams();
            params.put("consultId", consultList.get(0).getCONSULT_ID());
            params.put("replyInfo", docReply);
            params.put("docId", getDoctorApplication().getDocId());
            // Dismissed before the request, so the outcome appears as a snackbar on the page
            // rather than inside the dialog.
            replyDialog.dismiss();
            sendDoctorReplyApi(params);
        } else {
            showToast("没有胎心数据!");
        }
    }

    @Override
    public void onCloseButtonClick(View view) {
        // Clearing the flag lets the next tap on the reply button show the dialog again.
        isReplyDialogShow =false;
    }

    @Override
    public void onReplyDialogDismiss() {
        isReplyDialogShow =false;
    }

    /**
     * Progress is shown from onStart to onFinish. Code 200 fills the page through initData. Code
     * 201 means another doctor is replying or has replied, and the page closes. Any other code
     * shows return_msg. A body without return_code is only printed, which leaves the page empty.
     */
    private void getConsultMoniData(HttpParams params) {
        OkGo.<JSONObject>post(HttpUrlApi.API_GET_CONSULT_DETAIL_FOR_CHOSP)
                .tag("getMoniData")
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        try {
                            String return_code = jsonObject.getString("return_code");
                            if("200".equals(return_code)) {
                                initData(jsonObject);
                            }else if("201".equals(return_code)){
                                // Not cancelable, so back cannot dismiss it; the only way out is
                                // the button, which closes the page.
                                new MaterialDialog.Builder(PhotoViewAct.this)
                                        .title("提示")
                                        .content("这条胎心记录有其他医生正在回复或已经回复完毕，请稍后再试。")
                                        .positiveText("好的")
                                        .cancelable(false)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                finish();
                                            }
                                        }).show();
                            }else{
                                showToast(jsonObject.getString("return_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        showProgess(false);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        showToast(R.string.no_network_or_noserver);
                    }
                });
    }

    /**
     * 更新界面数据
     */
    private void initData(JSONObject jsonObject) {
        // Replaces consultList on each call. If a JSONException occurs partway through, the
        // entries parsed so far stay in it, and a missing "list" leaves it empty. If several
        // entries have flag 0, each one loads into the same view and the last one wins.
        consultList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobj = jsonArray.getJSONObject(i);
                MotherConsultItem mcItem = gson.fromJson(jsonobj.toString(), MotherConsultItem.class);
                // Flag 0 marks the monitoring record itself; sendDoctorReplyApi appends replies
                // with flag 1.
                if(mcItem.getFlag()==0){
                    fhrRecordEntity = mcItem;
                    Glide.with(this)
                            .load(mcItem.getImagesUrl())
                            .apply(options)
                            .into(iv_moniImg);
                    // For example, TRUENAME "X" and CONSULT_ID 57 give the title "胎心图：X-57".
                    setToolbarTitle(String.format(Locale.SIMPLIFIED_CHINESE,"胎心图：%s-%d", mcItem.getTRUENAME(), mcItem.getCONSULT_ID()));
                }
                consultList.add(mcItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The binding class routes five views here. btnBack follows the same leave path as the back
     * key.
     */
    @OnClick({R.id.btn_consult_reply, R.id.btn_urgent_notice, R.id.btnBack, R.id.iv_imgMode, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_consult_reply:
                showReplyDialog();
                break;
            case R.id.btn_urgent_notice:
                showUrgentDialog();
                break;
            case R.id.btnBack:
                sendDoctorReplyState();
                break;
            case R.id.iv_imgMode:
                goToChartMode();
                break;
            case R.id.iv_share:
                // Sharing needs a non-empty slave id on the passed item, and a loaded record that
                // has an image url.
                if(TextUtils.isEmpty(chospConsultItem.getMONI_SLAVE_ID())) {
                    showToast("共享数据获取失败，无法共享");
                }else {
                    if(fhrRecordEntity==null || TextUtils.isEmpty(fhrRecordEntity.getImagesUrl())){
                        showToast("当前咨询没有生成图片，无法分享！");
                    }else {
                        share(fhrRecordEntity.getImagesUrl(),"健康320胎心监护报告","E胎心--声声扣心弦，秒秒报平安","http://app.fhrcare.example/BaseInfo/News/Photo/20171020155644.jpg");
                    }
                }
                break;
        }
    }

    /**
     * 切换到曲线模式
     */
    private void goToChartMode() {
        // Factory number "01" opens LuckComeRecordActivity_new under key "chosp_moni_data"; any
        // other value, including null, opens the wave-graph screen under "chosp_wave_data".
        if("01".equals(chospConsultItem.getFactoryNo())) {
            Intent intent = new Intent(this, LuckComeRecordActivity_new.class);
            intent.putExtra("chosp_moni_data", chospConsultItem);
            intent.putExtra("isUpDateReplyState", isUpDateReplyState);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, ConsultWardshipGraphDetailActivityCHosp.class);
            intent.putExtra("chosp_wave_data", chospConsultItem);
            intent.putExtra("isUpDateReplyState", isUpDateReplyState);
            startActivity(intent);
        }
        // The page is replaced by the chart screen, which bypasses sendDoctorReplyState, so no
        // reply-state update is sent on this path.
        finish();
    }

    /**
     * 显示回复对话框
     */
    public void showReplyDialog() {
        // Needs a loaded, non-empty list. The dialog is built from consultList on the first show
        // and reused afterwards.
        if (consultList == null || consultList.isEmpty()) {
            showToast("未获取到数据");
            return;
        }
        if (replyDialog == null) {
            replyDialog = ShowReplyFMDialog.newInstance(consultList);
        }
        if(!isReplyDialogShow) {
            replyDialog.show(getSupportFragmentManager(), "replyDialog");
            isReplyDialogShow = true;
        }
    }

    /**
     * 显示紧急通知的对话框
     */
    private void showUrgentDialog() {
        // The negative button only dismisses. Confirming needs a loaded record with a non-zero
        // consult id, and sends that record's patient details with the doctor id.
        new MaterialDialog.Builder(this)
                .title("紧急通知")
                .iconRes(R.mipmap.img_warning)
                .content("是否确认拨打平台紧急电话")
                .positiveText("确认")
                .negativeText("取消")
                .onPositive((dialog, which) -> {
                    if(fhrRecordEntity!=null && fhrRecordEntity.getCONSULT_ID()!=0) {
                        HttpParams params = new HttpParams();
                        params.put("consultId", fhrRecordEntity.getCONSULT_ID());
                        params.put("docId", getDoctorApplication().getDocId());
                        params.put("gravidaName", fhrRecordEntity.getTRUENAME());
                        params.put("gravidaPhone", fhrRecordEntity.getMEMBER_MOBILE());
                        params.put("consultTime", fhrRecordEntity.getSTART_TIME());
                        params.put("memberId", fhrRecordEntity.getMEMBER_ID());
                        params.put("factoryNo",fhrRecordEntity.getFactoryNo());
                        getCallUrgentTel(params);
                    }else{
                        showToast("未获取到孕妇信息");
                    }
                })
                .show();
    }

    /**
     * On code 200 the first entry of "list" is taken as the on-duty doctor. ACTION_DIAL with
     * "tel:" plus docTel opens the dialer prefilled, for example "tel:123", but does not place the
     * call itself. An empty list gives a toast instead.
     */
    private void getCallUrgentTel(HttpParams params) {
        OkGo.<JSONObject>post(HttpUrlApi.API_GET_URGENT_PHONE_NO)
                .tag("API_GET_URGENT_PHONE_NO")
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        try {
                            String return_code = jsonObject.getString("return_code");
                            if ("200".equals(return_code)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    JSONObject dutyDoctor = jsonArray.getJSONObject(0);
                                    String docTel = dutyDoctor.getString("docTel");
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + docTel);
                                    intent.setData(data);
                                    startActivity(intent);
                                    showToast("胎心记录已经提交，请联系12320平台医生");
                                } else {
                                    showToast("未获取到值班医生电话，请与我们工作人员联系");
                                }
                            } else {
                                showToast(jsonObject.getString("return_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        showProgess(false);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        showToast(R.string.no_network_or_noserver);
                    }
                });
    }

    /**
     * 发送回复信息
     */
    private void sendDoctorReplyApi(HttpParams params) {
        // On code 200 a success snackbar appears first. The first "list" entry is then mapped into
        // a MotherConsultItem: replyTime to START_TIME, replyInfo to CONSULT_INFO and docName to
        // TRUENAME, with flag 1. That item is appended to consultList. If the list is malformed,
        // the success message still shows but nothing is appended.
        OkGo.<JSONObject>post(HttpUrlApi.API_CONSULT_DOCTOR_REPLY)
                .tag("API_CONSULT_DOCTOR_REPLY")
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        try {
                            String return_code = jsonObject.getString("return_code");
                            if ("200".equals(return_code)) {
                                SNB.LongSnackbar(iv_moniImg,R.string.send_doctor_msg_ok,1).show();
                                MotherConsultItem mcItem = new MotherConsultItem();
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                JSONObject jsonobj = jsonArray.getJSONObject(0);
                                mcItem.setSTART_TIME(jsonobj.getString("replyTime"));
                                mcItem.setCONSULT_INFO(jsonobj.getString("replyInfo"));
                                mcItem.setTRUENAME(jsonobj.getString("docName"));
                                mcItem.setFlag(1);
                                consultList.add(mcItem);
                            } else {
                                SNB.LongSnackbar(iv_moniImg,jsonObject.getString("return_msg"),3).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        showProgess(false);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        SNB.LongSnackbar(iv_moniImg,R.string.no_network_or_noserver,3).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true stops the default handling, so the page closes only after
        // sendDoctorReplyState finishes.
        if (item.getItemId() == android.R.id.home) {
            sendDoctorReplyState();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed for the same reason; the page closes later, from the request's
        // onFinish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendDoctorReplyState();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新回复状态后关闭页面
     */
    private void sendDoctorReplyState() {
        // Finishes at once when updates are turned off or no record has loaded. Otherwise it posts
        // consultId and docId, and finishes in onFinish. The page therefore closes after success,
        // after a non-200 code and after a network error alike, and an error snackbar is only
        // briefly visible.
        if (!isUpDateReplyState) {
            finish();
            return;
        }

        if (fhrRecordEntity == null) {
            finish();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("consultId", fhrRecordEntity.getCONSULT_ID());
        params.put("docId", getDoctorApplication().getDocId());
        OkGo.<JSONObject>post(HttpUrlApi.API_UPDATE_REPLY_STATE)
                .tag("API_UPDATE_REPLY_STATE")
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        try {
                            String return_code = jsonObject.getString("return_code");
                            if ("200".equals(return_code)) {
                                MLog.i(TAG, "更新回复状态成功");
                            } else {
                                SNB.LongSnackbar(iv_moniImg,jsonObject.getString("return_msg"),3).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        showProgess(false);
                        finish();
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        SNB.LongSnackbar(iv_moniImg,R.string.no_network_or_noserver,3).show();
                    }
                });
    }

    /**
     * titleUrl serves as both the title link and the shared link, and url is used as the preview
     * image.
     */
    private void share(String titleUrl,String title,String text,String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);
        oks.setText(text);
        oks.setImageUrl(url);
        oks.setUrl(titleUrl);
        oks.show(this);
    }

    private class MatrixChangeListener implements OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }


    /**
     * Returning true reports every single-finger fling as handled by this listener.
     */
    private class SingleFlingListener implements OnSingleFlingListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }

    private class PhotoTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
        }

    }

}
