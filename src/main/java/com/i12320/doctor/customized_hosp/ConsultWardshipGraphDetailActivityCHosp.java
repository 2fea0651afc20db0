/*
 * Adds a reply flow, an urgent-call button, an image-mode switch and sharing to the fetal-heart
 * monitoring consult detail screen it extends. Leaving the screen with the back key or the toolbar
 * home button goes through sendDoctorReplyState. Unless the launching intent turned this off, that
 * method posts a "replied" mark for the first consult in consultList and closes the screen only
 * when the request ends. The reply dialog is built once and reused, and isReplyDialogShow stops it
 * being shown twice. The urgent button asks for confirmation, posts the record's details and opens
 * the dialer with the first duty number returned.
 */
package com.i12320.doctor.customized_hosp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.afollestad.materialdialogs.MaterialDialog;
import com.i12320.doctor.R;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.log.MLog;
import com.i12320.doctor.view.PhotoViewAct;
import com.i12320.doctor.view.ShowReplyFMDialog;
import com.i12320.doctor.workbench.mother.ConsultWardshipGraphDetailActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:胎心监护详情
 */

public class ConsultWardshipGraphDetailActivityCHosp extends ConsultWardshipGraphDetailActivity implements ShowReplyFMDialog.NoticeDialogListener {
    /**
     * Intent extra key. It is read in onCreate and passed on to PhotoViewAct, so the next screen
     * keeps the same choice about marking the consult as replied on exit.
     */
    public static final String IS_UPDATE_REPLY_STATE = "isUpDateReplyState";
    private static final String TAG = "ConsultWardshipGraphDet";
    @BindView(R.id.iv_imgMode)
    ImageView iv_imgMode;
    @BindView(R.id.btn_urgent_notice)
    FloatingActionButton btn_urgent_notice;

    /**
     * Defaults to true, so when the intent has no extras or lacks the key, the reply state is
     * still posted on leaving.
     */
    private boolean isUpDateReplyState=true;
    /**
     * Built from consultList on the first showReplyDialog call and then kept, so later opens reuse
     * the same fragment with the list it was given.
     */
    private ShowReplyFMDialog replyDialog;
    /**
     * Set to true when the dialog is shown and cleared only by onCloseButtonClick or
     * onReplyDialogDismiss.
     */
    private boolean isReplyDialogShow=false;// 弹窗是否正在展示

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is null when the activity was started without any extras, so the flag keeps
        // its default.
        Bundle bundle= getIntent().getExtras();
        if (bundle!=null){
            isUpDateReplyState = bundle.getBoolean(IS_UPDATE_REPLY_STATE,true);
        }
        // The fields are dereferenced right after super.onCreate, so they must already be bound by
        // then. These are the controls handled by onImgModeClick and UrgentNotice.
        iv_imgMode.setVisibility(View.VISIBLE);
        btn_urgent_notice.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_luckcome_record_act, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns true so the superclass does not also treat it as up navigation and close
        // the screen before the request. Share first needs slave_id and then a record with an
        // image URL; each failure only shows a toast, and the item then falls through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                sendDoctorReplyState();
                return true;
            case R.id.action_moni_record_share:
                if (TextUtils.isEmpty(slave_id)) {
                    showToast("共享数据获取失败，无法共享");
                } else {
                    if (fhrRecordEntity != null && !TextUtils.isEmpty(fhrRecordEntity.getImagesUrl())) {
                        // The record's image URL serves as both the title link and the content
                        // link; the fixed fourth argument is the preview image.
                        share(fhrRecordEntity.getImagesUrl(),  "健康320胎心监护报告", "E胎心--声声扣心弦，秒秒报平安","http://app.health-platform.example/BaseInfo/News/Photo/20171020155644.jpg");
                    }
                    else{
                        showToast("当前咨询没有生成图片，无法分享！");
                    }
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the activity closes only through sendDoctorReplyState: at once
        // when no request is needed, otherwise after the request finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendDoctorReplyState();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 标记该条胎心为医生已回复
     */
    private void sendDoctorReplyState() {
        // Two early exits, checked in this order: the disabled flag, then a null or empty consult
        // list. Both close the screen without any network call.
        if (!isUpDateReplyState) {
            finish();
            return;
        }
        if (consultList == null || consultList.isEmpty()) {
            finish();
            return;
        }
        HttpParams params = new HttpParams();
        // Only the first consult's id is sent, even if the list holds more.
        params.put("consultId", consultList.get(0).getCONSULT_ID());
        params.put("docId", getDoctorApplication().getDocId());
        PostRequest request = OkGo.post(HttpUrlApi.API_UPDATE_REPLY_STATE).tag("API_UPDATE_REPLY_STATE");
        request.params(params).execute(new JsonCallback() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                showProgess(true);

            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonobject = response.body();
                try {
                    // return_code is compared as a string, so a numeric 200 in the JSON still
                    // matches through getString. Any other code shows the server's return_msg.
                    if ("200".equals(jsonobject.getString("return_code"))) {
                        MLog.i(TAG, "更新回复状态成功");
                    } else {
                        showToast(jsonobject.getString("return_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // OkGo calls onFinish after both success and error, so the screen closes once the
                // request completes, whatever the outcome.
                showProgess(false);
                finish();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                showToast(R.string.no_network_or_noserver);
            }
        });
    }

    /**
     * 展示回复框
     */
    public void showReplyDialog() {
        // A null or empty list shows a toast instead of opening the dialog.
        if (null != consultList && !consultList.isEmpty()) {
            if (replyDialog == null){
                replyDialog = ShowReplyFMDialog.newInstance(consultList);
            }
            // Keeps the same fragment from being shown again while it is still on screen.
            if (!isReplyDialogShow){
                replyDialog.show(this.getSupportFragmentManager(), "replyDialog");
                isReplyDialogShow = true;
            }
        } else {
            showToast("未获取到数据");
        }
    }

    @Override
    public void onSendButtonClick(View view, String reply) {

        // Checks run in order: an empty reply, then an empty consult list or a docId of -1. Each
        // stops with a toast before anything is stored or sent.
        if (TextUtils.isEmpty(reply)) {
            showToast("请输入回复信息");
            return;
        }
        int docId = getDoctorApplication().getDocId();
        if (consultList.isEmpty() || docId == -1) {
            showToast("没有胎心数据!");
            return;
        }
        // The reply is kept in the inherited docReply field before the request, so other code
        // reading that field sees this text.
        docReply = reply;

        HttpParams params = new HttpParams();
        params.put("consultId", consultList.get(0).getCONSULT_ID());
        params.put("replyInfo", docReply);
        params.put("docId", getDoctorApplication().getDocId());
        // The dialog is dismissed before the post, and sendDoctorReplyApi from the superclass
        // sends these params.
        replyDialog.dismiss();
        sendDoctorReplyApi(params);
    }

    /**
     * Click hook from the superclass that opens the reply dialog.
     */
    @Override
    public void onViewClicked(){
        showReplyDialog();
    }

    @Override
    public void onCloseButtonClick(View view) {
        isReplyDialogShow = false;
    }

    @Override
    public void onReplyDialogDismiss(){
        isReplyDialogShow = false;
    }

    @OnClick(R.id.iv_imgMode)
    public void onImgModeClick(){
        // Does nothing when chospConsultItem is null. Calling finish means the photo view replaces
        // this screen, so this exit does not post the reply state; the flag is forwarded for the
        // photo view to use.
        if (chospConsultItem != null){
            Intent intent = new Intent(this,PhotoViewAct.class);
            intent.putExtra(IS_UPDATE_REPLY_STATE,isUpDateReplyState);
            intent.putExtra("fhrData", chospConsultItem);
            startActivity(intent);
            finish();
        }
    }
    /**
     * 紧急通知
     */
    @OnClick(R.id.btn_urgent_notice)
    public void UrgentNotice(){
        showUrgentDialog();
    }


    /**
     * Only the positive button sends anything; cancelling just closes the dialog.
     */
    private void showUrgentDialog() {
        new MaterialDialog.Builder(this)
                .title("紧急通知")
                .iconRes(R.mipmap.img_warning)
                .content("是否确认拨打平台紧急电话")
                .positiveText("确认")
                .negativeText("取消")
                .onPositive((dialog, which) -> {
                    // A CONSULT_ID of 0 is treated the same as having no record.
                    if (fhrRecordEntity != null && fhrRecordEntity.getCONSULT_ID() !=0) {
                        HttpParams params = new HttpParams();
                        params.put("consultId", fhrRecordEntity.getCONSULT_ID());
                        params.put("docId", getDoctorApplication().getDocId());
                        params.put("gravidaName", fhrRecordEntity.getTRUENAME());
                        params.put("gravidaPhone", fhrRecordEntity.getMEMBER_MOBILE());
                        params.put("consultTime", fhrRecordEntity.getSTART_TIME());
                        params.put("memberId", fhrRecordEntity.getMEMBER_ID());
                        params.put("factoryNo", fhrRecordEntity.getFactoryNo());
                        getCallUrgentTel(params);
                    } else {
                        showToast("未获取到孕妇信息");
                    }
                }).show();
    }

    /**
     * 获取紧急电话号码
     */
    private void getCallUrgentTel(HttpParams params) {
        PostRequest request = OkGo.post(HttpUrlApi.API_GET_URGENT_PHONE_NO).tag("API_GET_URGENT_PHONE_NO");
        request.params(params).execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                showProgess(true);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonobject = response.body();
                try {
                    // Only the docTel of the first list entry is used. ACTION_DIAL opens the
                    // dialer with the number filled in but does not place the call.
                    if ("200".equals(jsonobject.getString("return_code"))) {
                        JSONArray array = jsonobject.getJSONArray("list");
                        if (array != null && array.length() > 0) {
                            String tel = array.getJSONObject(0).getString("docTel");
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + tel));
                            startActivity(intent);
                            showToast("胎心记录已经提交，请联系12320平台医生");
                        } else {
                            showToast("未获取到值班医生电话，请与我们工作人员联系");
                        }
                    } else {
                        showToast(jsonobject.getString("return_msg"));
                    }
                } catch (JSONException e) {
                    // A parse failure shows the same toast as an empty list, so the user always
                    // gets feedback.
                    e.printStackTrace();
                    showToast("未获取到值班医生电话，请与我们工作人员联系");
                }
            }

            @Override
            public void onFinish() {
                // Unlike the reply-state request, this request leaves the activity open when it
                // finishes.
                showProgess(false);
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                showToast(R.string.no_network_or_noserver);
            }
        });
    }

    private String imgFilePath;
    /**
     * 上传分享图片
     */
    private void upLoadShareImg(){
        HttpParams params = new HttpParams();
        params.put("memberId", getMemberId());
        File imgFile = new File(imgFilePath);
        params.put("imgFile",imgFile);

        PostRequest request = OkGo.post(HttpUrlApi.api_update_share_img).tag("api_update_share_img");
        request.params(params).execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {

            }

            @Override
            public void onSuccess(Response<JSONObject> response) {

                JSONObject jsonobject = response.body();
                try {
                    if (jsonobject.getInt("return_code") == 200) {
                        JSONObject jsonobjectMap = jsonobject.getJSONObject("map");
                        showShare(jsonobjectMap);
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
     * 分享
     *
     * @param jsonobjectMap
     */
    private void showShare(JSONObject jsonobjectMap) {
        // Reads the title, link and text from the map, and shareurl is also used as the image URL.
        // If a key is missing, the remaining setters are skipped but the panel is still shown with
        // whatever was already set.
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        try {
            share.setTitle(jsonobjectMap.getString("sharetitle"));
            share.setTitleUrl(jsonobjectMap.getString("shareurl"));
            share.setText(jsonobjectMap.getString("sharecontent"));
            share.setImageUrl(jsonobjectMap.getString("shareurl"));
            share.setUrl(jsonobjectMap.getString("shareurl"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        share.show(this);
    }

    /**
     * 分享
     *
     * @param shareurl
     */
    private void share(String shareurl, String sharetitle,String sharecontent,String imageurl) {
        // Same setup as showShare, but the values come from the arguments: shareurl is both the
        // title link and the content link, and imageurl is the preview image.
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        share.setTitle(sharetitle);
        share.setTitleUrl(shareurl);
        share.setText(sharecontent);
        share.setImageUrl(imageurl);
        share.setUrl(shareurl);
        share.show(this);
    }

}
