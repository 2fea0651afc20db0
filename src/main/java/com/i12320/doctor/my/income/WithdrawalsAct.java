/*
 * Lets a doctor withdraw income. On creation it shows the account's mobile number and posts a
 * balance request. The withdrawal button then validates the form, asks for confirmation in a
 * dialog and posts the withdrawal. The code button sends an AES-encrypted request for an SMS code
 * and starts a sixty-second countdown that keeps that button disabled. The balance reply fills
 * moneytos, which the amount check reads later, so a withdrawal attempted before the reply arrives
 * is compared against "0". A successful withdrawal swaps in a success fragment and hides the form.
 */
package com.i12320.doctor.my.income;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.i12320.doctor.R;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.CheckIDFormat;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.StringUtils;
import com.i12320.doctor.utils.aes.base64.BackAES;
import com.i12320.doctor.utils.net.NetWorkUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsAct extends DoctorBaseActivity {


    @BindView(R.id.tv_view_user_name)
    EditText tv_view_user_name;
    @BindView(R.id.tv_view_idcard)
    EditText tv_view_idcard;
    @BindView(R.id.tv_view_ailbaba_account)
    EditText tv_view_ailbaba_account;
    @BindView(R.id.tv_view_money)
    EditText tv_view_money;
    @BindView(R.id.tv_view_remark)
    EditText tv_view_remark;
    @BindView(R.id.tv_view_mobile)
    TextView tv_view_mobile;
    @BindView(R.id.tv_view_code)
    EditText tv_view_code;
    @BindView(R.id.btn_get_money)
    Button btn_get_money;
    @BindView(R.id.tv_view_verification_code)
    Button tv_view_verification_code;
    @BindView(R.id.tv_view_m_sum)
    TextView tv_view_m_sum;
    /**
     * Sixty seconds, ticking every second. One instance is shared by the code button, sendCode's
     * callbacks and onDestroy, which cancels it so ticks stop touching views after the screen
     * closes.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(1000 * 60, 1000);
    String moneysum;
    /**
     * Raw balance string from the server. The amount check parses it with Double.valueOf, so it
     * must stay free of commas. It is "0" until the server gives a balance.
     */
    String moneytos = "0";
    @BindView(R.id.pullzoom_scrollview)
    ScrollView pullzoomScrollview;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdrawals;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound fields are used right after super.onCreate, so they must be bound by then. The
        // same mobile number is sent as the account for the balance query.
        tv_view_mobile.setText(getDoctorApplication().getDocInFo().getDOC_MIBIL());
        HttpParams params = new HttpParams();
        params.put("memberId", getMemberId());
       params.put("account", getDoctorApplication().getDocInFo().getDOC_MIBIL());
        loadBalance(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Posts the member's balance query only when a connection exists. The progress indicator is
     * shown in onStart and hidden in onFinish, and either failure path shows a snackbar without
     * changing the balance.
     */
    private void loadBalance(HttpParams params) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            OkGo.<JSONObject>post(HttpUrlApi.API_ACCOUNT_BALANCE)
                    .tag("API_ACCOUNT_BALANCE")
                    .params(params).execute(new JsonCallback() {


                @Override
                public void onStart(Request<JSONObject, ? extends Request> request) {
                    showProgess(true);
                }

                @Override
                public void onSuccess(Response<JSONObject> response) {
                    JSONObject object = response.body();


                    try {
                        // Only return_code "200" shows the server's amount. Any other code shows
                        // zero, formatted by StringUtils.insertComma with 2 as its second
                        // argument.
                        if ("200".equals(object.getString("return_code"))) {
                            tv_view_m_sum.setText(StringUtils.insertComma(object.getString("money"),2) + "元");
                            moneysum = StringUtils.insertComma(object.getString("money"),2);
                        } else {
                            tv_view_m_sum.setText(StringUtils.insertComma("0",2) + "元");
                            moneysum = StringUtils.insertComma("0",2);
                        }


                        // Runs for every reply that parses, whatever the return code, so moneytos
                        // takes the raw money field even when zero was displayed. If the field is
                        // absent, getString throws and moneytos keeps its previous value.
                        moneytos = object.getString("money");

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
                    SNB.LongSnackbar(btn_get_money, R.string.no_network_or_noserver, 3).show();
                }
            });
        } else {
            SNB.LongSnackbar(btn_get_money, R.string.no_network, 3).show();
        }
    }



    /**
     * Posts the form built by loadDataToStartWithdrawsApply. A 200 reply shows a success snackbar
     * and replaces the form with the success fragment. Any other code shows the server's
     * return_msg and leaves the form in place for another try.
     */
    private void withdraw(HttpParams params) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            OkGo.<JSONObject>post(HttpUrlApi.API_USER_ACCOUN_MONEY_TX)
                    .tag("API_USER_ACCOUN_MONEY_TX")
                    .params(params).execute(new JsonCallback() {


                @Override
                public void onStart(Request<JSONObject, ? extends Request> request) {
                    showProgess(true);
                }

                @Override
                public void onSuccess(Response<JSONObject> response) {
                    JSONObject object = response.body();


                    try {
                        if ("200".equals(object.getString("return_code"))) {
                            SNB.LongSnackbar(btn_get_money, R.string.send_withdraws_msg_success, 1).show();
                            ShowSuccess();
                        } else {
                            SNB.LongSnackbar(btn_get_money, object.getString("return_msg"), 4).show();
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
                    SNB.LongSnackbar(btn_get_money, R.string.no_network_or_noserver, 3).show();
                }
            });
        } else {
            SNB.LongSnackbar(btn_get_money, R.string.no_network, 3).show();
        }
    }


    /**
     * Handles both buttons wired in WithdrawalsAct_ViewBinding. The withdrawal branch reports only
     * the first failing check, in this order: empty fields, name format, ID number, amount format,
     * then balance.
     */
    @OnClick({R.id.btn_get_money, R.id.tv_view_verification_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_money:
                //开始提现
                if (StringUtils.isEmpty(tv_view_user_name.getText().toString().trim())) {
                    showToast("请输入真实姓名！");
                } else if (StringUtils.isEmpty(tv_view_idcard.getText().toString().trim())) {
                    showToast("请输入身份证号码！");
                } else if (StringUtils.isEmpty(tv_view_ailbaba_account.getText().toString().trim())) {
                    showToast("请输入支付宝账号！");
                } else if (StringUtils.isEmpty(tv_view_money.getText().toString().trim())) {
                    showToast("请输入提现金额！");
                } else if (StringUtils.isEmpty(tv_view_mobile.getText().toString().trim())) {
                    showToast("手机号码不能为空！");
                } else if (StringUtils.isEmpty(tv_view_code.getText().toString().trim())) {
                    showToast("验证码不能为空！");
                } else if (!StringUtils.ChineseName(tv_view_user_name.getText().toString().trim())){
                    showToast("请输入正确姓名！");
                }else if (!CheckIDFormat.IDCardValidate(tv_view_idcard.getText().toString().trim())){
                    showToast("身份证号码不正确！");
                } else if (!tv_view_money.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+")) {
                    showToast("请输入正确金额！");
                } else if (!StringUtils.compareTo(Double.valueOf(moneytos),Double.valueOf(tv_view_money.getText().toString().trim()))) {
                    showToast("超过可提金额！");

                } else {
                    // The request is sent only after the user confirms the dialog.
                    showconfirmDialog();
                }
                break;
            case R.id.tv_view_verification_code:
                //获取验证码
                String mobile = tv_view_mobile.getText().toString().trim();

                if (StringUtils.isEmpty(mobile)) {
                    showToast(R.string.error_field_required);
                    tv_view_mobile.requestFocus();
                } else if (!StringUtils.isPhoneNumberValid(mobile)) {
                    showToast(R.string.error_invalid_email);
                    tv_view_mobile.requestFocus();
                } else {
                    // The code request is a JSON object holding the number and usertype 1. It is
                    // AES-encrypted with BackAES and sent as the single "params" field. If
                    // encryption throws, the exception is printed and the request still goes out.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("usertel", mobile);
                        object.put("usertype", 1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String base64Str = "";
                    try {
                        base64Str = new String(BackAES.encrypt(object.toString(), "YOUR_AES_KEY_16B", 1), "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HttpParams params = new HttpParams();
                    params.put("params", base64Str);
                    sendCode(params);
                    // Starts the countdown even when sendCode finds no connection, so the button
                    // is locked for sixty seconds in that case too.
                    myCountDownTimer.start();


                }
                break;
        }
    }

    /**
     * Drives the code button: it stays disabled and shows the remaining seconds while running,
     * then is re-enabled with "重新获取" at the end.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_view_verification_code.setEnabled(false);
            // millisUntilFinished is in milliseconds, so integer division shows whole seconds: 59500 ms shows
            // "59秒后重试".
            tv_view_verification_code.setText(millisUntilFinished / 1000 + "秒后重试");

        }

        @Override
        public void onFinish() {
            tv_view_verification_code.setText("重新获取");
            tv_view_verification_code.setEnabled(true);
        }
    }

    /**
     * Posts the encrypted code request. A non-200 reply or a transport error cancels the countdown
     * and runs its onFinish by hand, while a 200 reply leaves the countdown running.
     */
    private void sendCode(HttpParams params) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            OkGo.<JSONObject>post(HttpUrlApi.API_V_CODE)
                    .tag("vCode")
                    .params(params)
                    .execute(new JsonCallback() {
                        @Override
                        public void onStart(Request<JSONObject, ? extends Request> request) {
                            myCountDownTimer.start();
                        }

                        @Override
                        public void onSuccess(Response<JSONObject> response) {
                            JSONObject object = response.body();


                            try {
                                if ("200".equals(object.getString("return_code"))) {
                                    SNB.LongSnackbar(btn_get_money, R.string.send_SMS_msg_success, 1).show();

                                } else {

                                    SNB.LongSnackbar(btn_get_money, object.getString("return_msg"), 3).show();
                                    myCountDownTimer.cancel();
                                    myCountDownTimer.onFinish();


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
                            myCountDownTimer.cancel();
                            myCountDownTimer.onFinish();
                            SNB.LongSnackbar(btn_get_money, R.string.no_network_or_noserver, 3).show();
                        }


                    });
        } else {
            SNB.LongSnackbar(btn_get_money, R.string.no_network, 3).show();
        }
    }

    /**
     * Collects the trimmed form values into the withdrawal request. type is fixed at "2",
     * ordercode is a fresh getOutTradeNo value on each call, and code carries the SMS code the
     * user typed.
     */
    private void loadDataToStartWithdrawsApply() {
        HttpParams params = new HttpParams();
        params.put("memberId", getMemberId());
        params.put("loginAccount", tv_view_mobile.getText().toString().trim());
        params.put("apliyaccount", tv_view_ailbaba_account.getText().toString().trim());
        params.put("money", tv_view_money.getText().toString().trim());
        params.put("type", "2");
        params.put("ordercode", getOutTradeNo());
        params.put("remark", tv_view_remark.getText().toString().trim());
        params.put("creaditCardNo", tv_view_idcard.getText().toString().trim());
        params.put("truename", tv_view_user_name.getText().toString().trim());
        params.put("code", tv_view_code.getText().toString().trim());
        withdraw(params);
    }

    /**
     * Only the positive button sends the request; cancelling leaves the form as it was.
     */
    public void showconfirmDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.withdraws_apply)
                .content(R.string.withdraws_hint_msg2)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> {
                    loadDataToStartWithdrawsApply();
                })
                .show();
    }

    /**
     * Puts the success fragment into ll_withdrawals_content and hides the scroll view holding the
     * form, so the form is no longer shown.
     */
    private void ShowSuccess() {
        WithdrawsSuccessFrag successFrag = WithdrawsSuccessFrag.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.ll_withdrawals_content, successFrag);
        pullzoomScrollview.setVisibility(View.GONE);
        ft.commit();
    }

    /**
     * Builds an order code from month, day and time as ten digits, followed by Random.nextInt, cut
     * to fifteen characters with any minus sign removed. For example, ten digits plus "-123456789"
     * make 20 characters; the first fifteen end in "-1234", and dropping the dash leaves 14
     * characters. Two calls in the same second differ only in the random part.
     */
    static String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15).replace("-", "");
        return key;
    }
}
