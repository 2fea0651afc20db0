/*
 * Lets a member bind or update a payout account of one of two kinds, chosen by the int extra under
 * PAY_TYPE: a WeChat account obtained through WeChat authorization, or an Alipay account typed
 * into the form. onCreate reads that type, registers a receiver for the authorization result, sets
 * up the WeChat API and asks the backend for the member's existing bindings, whose values then
 * fill the form through setPayInfoView. Authorization runs as a chain: getWeChatAuthorize sends a
 * request carrying a random state, the receiver accepts only a success whose state matches,
 * getWXAccess_token exchanges the code, and getWXUserInfo stores the openid, nickname and avatar.
 * Saving validates the form, posts it, and closes the screen when the server answers with
 * return_code "200".
 */
package com.i12320.doctor.my.income;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.i12320.doctor.R;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.StringUtils;
import com.i12320.doctor.utils.log.MLog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：微信、支付宝绑定Activity
 */
public class BindPayAccountActivity extends DoctorBaseActivity {
    private static final String TAG = "BindPayAccountActivity";
    @BindView(R.id.ll_wechatPay_author)
    LinearLayout ll_WechatPayAuthor;//微信授权
    @BindView(R.id.iv_BPAA_wechatIcon)
    ImageView iv_BPAA_wechatIcon;//头像
    @BindView(R.id.tv_BPAA_wechatName)
    TextView tv_WechatName;//微信昵称
    @BindView(R.id.et_BPAA_realName)
    EditText et_RealName;//	真实姓名

    @BindView(R.id.et_BPAA_mobile)
    EditText et_Mobile;//手机号

    @BindView(R.id.ll_BPAA_alipay)
    LinearLayout ll_BPAA_alipay;//支付宝框框
    @BindView(R.id.et_BPAA_alipayAccount)
    EditText et_BPAA_alipayAccount;//支付宝账号
    @BindView(R.id.tv_accountOrMobile)
    TextView tv_accountOrMobile;//帐号或者手机号
    private IWXAPI api;
    @BindView(R.id.btn_savePayAccount)
    Button btn_SavePayAccount;
    /**
     * Avatar URL, taken from the stored binding's "picture" or from fresh WeChat user info; it is
     * sent as "picture" when a WeChat account is saved.
     */
    private String headimgurl;
    /**
     * Key of the int extra read in onCreate; when it is absent payType stays 0.
     */
    public static final String PAY_TYPE = "payType";
    public static final int REQUEST_CODE = 0x11;
    /**
     * Both values match the server's account_type in the binding list and the "accountType"
     * strings "1" and "2" sent on save.
     */
    public static final int WEIPAY = 1;//微信
    public static final int ALIPAY = 2;//支付宝
    public static final int OTHER_PAY = 3;//其他
    /**
     * 0 matches no case in setPayInfoView, so the layout keeps its defaults; the save handler
     * still treats every value other than WEIPAY as Alipay.
     */
    private int payType = 0;
    private RequestOptions options;//Glide图片加载
    private ToolbarHelper toolbarHelper;
    @BindView(R.id.tv_bindHints)
    TextView tv_bindHints;

    //微信登录返回值
    private String reqStateStr;
    /**
     * Filled by the token exchange; access_token is handed straight to getWXUserInfo.
     */
    private String access_token;
    private String refresh_token;

    /**
     * Built by initOkgo and attached only to the two WeChat requests; the backend requests use
     * OkGo's default client.
     */
    private OkHttpClient okHttpClient;
    private WxAuthorizeReceiveBrodCast wxAuthorizeReceiveBrodCast;

    /**
     * The wx* fields are filled from account_type 1 entries of the binding list; wxpayOpenId,
     * wxpayNickName and headimgurl are overwritten when a new authorization succeeds.
     */
    private String wxBind_id;//微信绑定id
    private String wxpayRealName;
    private String wxpayNickName;
    private String wxpayOpenId;
    private String wxpayMobile;
    /**
     * The alipay* fields are filled from account_type 2 entries and only prefill the form; on save
     * the account is read again from the edit text.
     */
    private String alipayAccount;
    private String alipayRealName;
    private String alipayBind_id;
    private String alipayMobile;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_pay_account;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            payType = extras.getInt(PAY_TYPE, 0);
        }
        // The client must exist before any authorization answer triggers a WeChat request.
        initOkgo();
        // The receiver is registered here, before any authorization can start, because the result
        // arrives only as a broadcast with this action.
        wxAuthorizeReceiveBrodCast = new WxAuthorizeReceiveBrodCast();
        // 创建IntentFilter对象
        IntentFilter intentFilter = new IntentFilter();
        // 添加Action
        intentFilter.addAction("com.i12320.doctor.wxapi.320WXEntryActivity");
        // 设置Priority
        intentFilter.setPriority(998);
        // 注册广播接收者
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later a receiver must declare whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
            this.registerReceiver(wxAuthorizeReceiveBrodCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(wxAuthorizeReceiveBrodCast, intentFilter);
        }
        //微信Api
        // 通过WXAPIFactory工厂获取IWXAapi的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The app id passed here is the same one given to createWXAPI.
        api.registerApp("YOUR_WECHAT_APP_ID");
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.wepay_no)
                .circleCrop();
        // Every avatar load applies this transform: rounded corners of radius 20 with margin 0.
        options = RequestOptions
                .bitmapTransform(new RoundedCornersTransformation(20, 0));

        // At this point the binding fields are still empty, so only the title and visibility are
        // set; it runs again once getBindPayAccount has data.
        setPayInfoView();
        HttpParams params = new HttpParams();
        params.put("memberId", getMemberId());
        getBindPayAccount(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wxAuthorizeReceiveBrodCast);
    }

    @Override
    protected void hanldeToolbar(ToolbarHelper toolbarHelper) {
        this.toolbarHelper = toolbarHelper;
    }

    /**
     * 微信广播接收者
     */
    class WxAuthorizeReceiveBrodCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.i12320.doctor.wxapi.320WXEntryActivity"
                    .equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                // The result code comes as the int extra "wxResult"; codes not listed in the
                // switch are ignored.
                int weixinResult = bundle.getInt("wxResult");
                //授权信息
                MLog.i("paymentActivity", "收到微信授权广播：" + weixinResult);
                switch (weixinResult) {
                    case BaseResp.ErrCode.ERR_OK:
                        //代表用户同意授权，则获取此时的 code，然后进行下一步操作 ,获取微信  access_token http请求
                        // Only the answer to this screen's own request (the same state) is taken.
                        if (reqStateStr != null && reqStateStr.equals(bundle.getString("state"))) {
                            // A missing "code" extra becomes an empty string, which still goes on
                            // to the token request.
                            onWXAuthorSuccess(bundle.getString("code", ""));
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消授权
                        // The cancel, denied and unsupported handlers only log, so the screen
                        // shows nothing for these cases.
                        onWXAuthorCancel();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED://禁止授权
                        onWXDenied();

                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT: //不支持
                        onNotSupport();
                        break;
                }
            }
        }
    }

    /**
     * 生成授权请求的state
     */
    private static String getOutTradeNo() {
        // Builds a 10-digit timestamp, appends a random int, keeps the first 15 characters and
        // drops a minus sign; for example "0315142530" plus "-123456789" gives "0315142530-1234"
        // and then "03151425301234".
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        SecureRandom r = new SecureRandom();
        key = key + r.nextInt();
        key = key.substring(0, 15).replace("-", "");
        return key;
    }

    /**
     * Client for the WeChat calls: logs full request and response bodies and uses 60-second read,
     * write and connect timeouts.
     */
    private void initOkgo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        //超时时间设置，60秒
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);      //读取超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);     //写入超时时间
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);   //连接超时时间

        okHttpClient = builder.build();
    }


    /**
     * Applies payType to the layout and, when matching binding data is present, prefills the form.
     */
    private void setPayInfoView() {
        switch (payType) {
            case WEIPAY:
                toolbarHelper.setTitle("微信");
                tv_bindHints.setVisibility(View.VISIBLE);
                // Prefill needs both the openid and the real name; with either empty the form
                // stays blank and the button keeps its default text.
                if (!StringUtils.isEmptyNULL(wxpayOpenId)
                        && !StringUtils.isEmptyNULL(wxpayRealName)) {
                    et_Mobile.setText(wxpayMobile);
                    et_RealName.setText(wxpayRealName);
                    tv_WechatName.setText(wxpayNickName);
                    btn_SavePayAccount.setText("保存修改");
                    // The avatar view stays hidden unless a URL is known.
                    if (!TextUtils.isEmpty(headimgurl)) {
                        Glide.with(this).load(headimgurl).apply(options).into(iv_BPAA_wechatIcon);
                        iv_BPAA_wechatIcon.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case ALIPAY:
                toolbarHelper.setTitle("支付宝");
                // Alipay hides the WeChat authorization row and shows the Alipay account box
                // instead.
                ll_WechatPayAuthor.setVisibility(View.GONE);
                ll_BPAA_alipay.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmptyNULL(alipayAccount)
                        && !StringUtils.isEmptyNULL(alipayRealName)) {
                    et_BPAA_alipayAccount.setText(alipayAccount);
                    et_Mobile.setText(alipayMobile);
                    et_RealName.setText(alipayRealName);
                    btn_SavePayAccount.setText("保存修改");
                }
                break;
            default:

                break;
        }
    }


    /**
     * Exchanges the authorization code for tokens by posting appid, secret, code and grant_type to
     * the WeChat access-token URL.
     */
    private void getWXAccess_token(String code) {
        HttpParams params = new HttpParams();
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "YOUR_WECHAT_APP_SECRET");
        params.put("code", code);
        String grant_type = "authorization_code";
        params.put("grant_type", grant_type);
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(HttpUrlApi.getWxAccessTokenUrl(this)).tag("get_wx_access_token");
        postRequest.params(params).client(okHttpClient)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        try {
                            // getString throws if any of access_token, expires_in, refresh_token
                            // or openid is missing, which shows the failure toast and stops the
                            // chain before the user info request.
                            access_token = jsonObject.getString("access_token");
                            String expires_in = jsonObject.getString("expires_in");
                            refresh_token = jsonObject.getString("refresh_token");
                            String openid = jsonObject.getString("openid");
                            String unionid;
                            // unionid is optional, so it is read only when present and cannot end
                            // the chain.
                            if (jsonObject.has("unionid")) {
                                unionid = jsonObject.getString("unionid");
                            }
                            MLog.i(TAG, String.format("openId=%s", openid));
                            // Second step of the chain; the openid from this response identifies
                            // the user.
                            getWXUserInfo(access_token, openid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("微信授权失败，请重试");
                        }

                    }

                    @Override
                    public void onFinish() {
                        showProgess(false);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        SNB.LongSnackbar(btn_SavePayAccount, R.string.no_network, 3).show();
                    }
                });
    }

    /**
     * Fetches the WeChat profile for the token and openid, then shows the avatar and nickname.
     */
    private void getWXUserInfo(String access_token, String openid) {
        HttpParams params = new HttpParams();
        params.put("access_token", access_token);
        params.put("openid", openid);
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(HttpUrlApi.getWxUserInfoUrl(this)).tag("wx_userinfo");
        postRequest.params(params).client(okHttpClient)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        try {
                            // A missing key throws at that point, so fields assigned before it
                            // keep their new values while the failure toast is shown.
                            wxpayOpenId = jsonObject.getString("openid");
                            wxpayNickName = jsonObject.getString("nickname");
                            // province, city and country are only logged.
                            String province = jsonObject.getString("province");
                            String city = jsonObject.getString("city");
                            String country = jsonObject.getString("country");
                            headimgurl = jsonObject.getString("headimgurl");
                            iv_BPAA_wechatIcon.setVisibility(View.VISIBLE);
                            Glide.with(BindPayAccountActivity.this).load(headimgurl).apply(options).into(iv_BPAA_wechatIcon);
                            tv_WechatName.setText(wxpayNickName);


                            MLog.i(TAG, String.format("nickname=%s,province=%s,city=%s,country=%s,openid=%s", wxpayNickName, province, city, country, wxpayOpenId));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("微信授权失败，请重试");
                        }
                    }

                    @Override
                    public void onFinish() {
                        showProgess(false);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        SNB.LongSnackbar(btn_SavePayAccount, R.string.no_network, 3).show();
                    }
                });
    }

    /**
     * Loads the member's saved bindings; the caller passes memberId.
     */
    private void getBindPayAccount(HttpParams params) {
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(HttpUrlApi.API_GET_BIND_PAY_ACCOUNT).tag("API_GET_BIND_PAY_ACCOUNT");
        postRequest.params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        String return_code;
                        try {
                            return_code = jsonObject.getString("return_code");
                            // return_code is compared as a string, so "200" counts as success and
                            // any other value shows the read-failure toast.
                            if ("200".equals(return_code)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                // If the list holds several entries of the same type, the last one
                                // wins because each overwrites the same fields.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    int accountType = object.getInt("account_type");
                                    switch (accountType) {
                                        case WEIPAY:
                                            wxpayRealName = object.getString("real_name");
                                            wxpayOpenId = object.getString("account");
                                            wxpayNickName = object.getString("nickName");
                                            wxBind_id = object.getString("bind_id");
                                            headimgurl = object.getString("picture");
                                            wxpayMobile = object.getString("mobile");//手机号
                                            break;
                                        case ALIPAY:
                                            alipayAccount = object.getString("account");
                                            alipayRealName = object.getString("real_name");
                                            alipayBind_id = object.getString("bind_id");
                                            alipayMobile = object.getString("mobile");//手机号
                                            break;
                                        default:

                                            break;
                                    }
                                }
                                // Refreshes the form only after the whole list is read, so both
                                // account kinds are ready when the view is filled.
                                setPayInfoView();
                            } else {
                                showToast("读取绑定帐户失败，请重试");
                            }

                        } catch (JSONException e) {
                            // A parse error only prints the stack trace; no toast is shown and the
                            // form stays as it was.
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
                        SNB.LongSnackbar(btn_SavePayAccount, R.string.no_network, 3).show();
                    }
                });
    }


    /**
     * Posts the binding; on "200" it shows a success toast and closes the activity, otherwise it
     * shows the server's return_msg.
     */
    private void saveBindPayInfo(HttpParams params) {
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(HttpUrlApi.API_ADD_BIND_PAY_ACCOUNT).tag("API_ADD_BIND_PAY_ACCOUNT");
        postRequest.params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        String return_code;
                        String return_msg;
                        try {
                            return_code = jsonObject.getString("return_code");
                            if ("200".equals(return_code)) {
                                showToast("支付帐户绑定成功！");
                                finish();
                            } else {
                                // A failed response without return_msg throws here and ends in the
                                // catch with no message to the user.
                                return_msg = jsonObject.getString("return_msg");
                                showToast(return_msg);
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
                        SNB.LongSnackbar(btn_SavePayAccount, R.string.no_network, 3).show();
                    }
                });
    }

    @OnClick({R.id.ll_wechatPay_author, R.id.btn_savePayAccount})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ll_wechatPay_author://微信授权
                getWeChatAuthorize();
                break;
            case R.id.btn_savePayAccount:
                // Checks run in order real name, mobile present, mobile valid; the first failure
                // shows a toast and stops before any request.
                String realName = et_RealName.getText().toString().trim();
                if (StringUtils.isEmptyNULL(realName)) {
                    showToast("请填写真实姓名");
                    return;
                }
                String mobile = et_Mobile.getText().toString().trim();
                if (StringUtils.isEmptyNULL(mobile)) {
                    showToast("请输入手机号码");
                    return;
                } else if (!StringUtils.isPhoneNumberValid(mobile)) {
                    showToast("请输入正确手机号码");
                    return;
                }
                // This local shadows the alipayAccount field, so the Alipay branch always uses
                // what is in the edit text.
                String alipayAccount = et_BPAA_alipayAccount.getText().toString().trim();
                HttpParams params = new HttpParams();
                params.put("memberId", getMemberId());
                params.put("realName", realName);
                // Only WEIPAY takes this branch; payType 0, ALIPAY or OTHER_PAY all fall through
                // to the Alipay branch.
                if (WEIPAY == payType) {//微信
                    // Both openid and nickname must be set, either from the loaded binding or from
                    // a new authorization.
                    if (StringUtils.isEmptyNULL(wxpayOpenId)) {
                        showToast("请通过微信授权认证！");
                        return;
                    }
                    if (StringUtils.isEmptyNULL(wxpayNickName)) {
                        showToast("请通过微信授权认证！");
                        return;
                    }
                    params.put("mobile", mobile);
                    params.put("account", wxpayOpenId);
                    params.put("accountType", "1");//支付帐号类型：1-微信 2-支付宝
                    // The WeChat save also sends flag, picture and nickName, which the Alipay save
                    // leaves out.
                    params.put("flag", "1");
                    params.put("picture", headimgurl);
                    params.put("nickName", wxpayNickName);

                } else {//支付宝
                    // The Alipay branch sends only mobile, account and accountType on top of
                    // memberId and realName.
                    if (StringUtils.isEmptyNULL(alipayAccount)) {
                        showToast("请输入支付宝的账号");
                        return;
                    }
                    params.put("mobile", mobile);
                    params.put("account", alipayAccount);
                    params.put("accountType", "2");//支付帐号类型：1-微信 2-支付宝

                }
                //保存
                saveBindPayInfo(params);
                break;
        }
    }

    private void getWeChatAuthorize() {
        // WeChat must be installed before a request can be sent; otherwise a long toast is shown
        // and nothing is sent.
        if (!api.isWXAppInstalled()) {//先判断是否安装微信APP
            Toast.makeText(this, "您未安装微信,请先安装微信！", Toast.LENGTH_LONG).show();
            return;
        }
        // Installed versions whose supported API level is below the SDK threshold are refused the
        // same way.
        if (api.getWXAppSupportAPI() < 0x22000001) {//判断微信版本是否支持
            MLog.i(TAG, "您的微信版本太低，不支持授权，请先升级微信！");
            Toast.makeText(this, "您的微信版本太低，不支持授权，请先升级微信！！", Toast.LENGTH_LONG).show();
            return;
        }
        showToast("正在启动微信！");
        //发起登录请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is stored before sendReq so the receiver can match the answer; each new
        // request replaces it, so an answer to an earlier request is ignored.
        reqStateStr = getOutTradeNo();
        req.state = reqStateStr;
        api.sendReq(req);
    }


    /**
     * Starts the token exchange with the code from the matching success broadcast.
     */
    private void onWXAuthorSuccess(String code) {
        MLog.i(TAG, "授权通过");
        getWXAccess_token(code);
        //如果通过授权：则获取微信信息
    }

    /**
     * Only logs; the form keeps any data it already had.
     */
    private void onWXAuthorCancel() {
        MLog.i(TAG, "用户取消");
    }

    /**
     * Only logs; no message reaches the user.
     */
    private void onWXDenied() {
        MLog.i(TAG, "授权禁止");
    }

    /**
     * Only logs, like the cancel and denied cases.
     */
    private void onNotSupport() {
        MLog.i(TAG, "不支持");
    }
}
