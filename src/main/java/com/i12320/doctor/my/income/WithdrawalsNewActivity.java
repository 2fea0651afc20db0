package com.i12320.doctor.my.income;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.i12320.doctor.R;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.StringUtils;
import com.i12320.doctor.utils.aes.base64.BackAES;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Withdrawal to the payout account bound for the pay type chosen in the tabs (1 WeChat, 2 Alipay): the
 * balance, the amount, the SMS code, then a confirmed withdrawal request.
 */
public class WithdrawalsNewActivity extends DoctorBaseActivity {

    @BindView(R.id.tl_withdrawals_payType)
    TabLayout tlWithdrawalsPayType;
    @BindView(R.id.iv_withdrawals_payLog)
    ImageView ivWithdrawalsPayLog;
    @BindView(R.id.tv_withdrawals_namePhone)
    TextView tvWithdrawalsNamePhone;
    @BindView(R.id.ll_withdrawals_PayType)
    LinearLayout llWithdrawalsPayType;
    @BindView(R.id.et_withdrawals_money)
    EditText etWithdrawalsMoney;
    @BindView(R.id.tv_withdrawals_balance)
    TextView tvWithdrawalsBalance;
    @BindView(R.id.btn_withdrawals_AllMoney)
    Button btnWithdrawalsAllMoney;
    @BindView(R.id.tv_view_mobile)
    EditText tvViewMobile;
    @BindView(R.id.tv_view_code)
    EditText tvViewCode;
    @BindView(R.id.tv_view_verification_code)
    Button BtnViewVerificationCode;
    @BindView(R.id.tv_withdrawals_payMsg)
    TextView tvWithdrawalsPayMsg;
    @BindView(R.id.btn_withdrawals_confirm)
    Button btnWithdrawalsConfirm;
    @BindView(R.id.pb_WD_balanace)
    ProgressBar pb_WD_balanace;

    private final CountDownTimer codeTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            BtnViewVerificationCode.setEnabled(false);
            BtnViewVerificationCode.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            BtnViewVerificationCode.setText("重新获取");
            BtnViewVerificationCode.setEnabled(true);
        }
    };
    /** The balance as the server gives it (a plain number) */
    private String balance = "0";
    private int payType = BindPayAccountActivity.WEIPAY;
    /** The bound accounts by pay type, as API_GET_BIND_PAY_ACCOUNT lists them */
    private final SparseArray<JSONObject> accounts = new SparseArray<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdrawals_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvViewMobile.setText(getDoctorApplication().getDocInFo().getDOC_MIBIL());
        tlWithdrawalsPayType.addTab(tlWithdrawalsPayType.newTab().setText("微信"));
        tlWithdrawalsPayType.addTab(tlWithdrawalsPayType.newTab().setText("支付宝"));
        tlWithdrawalsPayType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                payType = tab.getPosition() + 1;
                showAccount();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showAccount();
        loadBalance();
        loadAccounts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BindPayAccountActivity.REQUEST_CODE) loadAccounts();
    }

    private String typeName() {
        return payType == BindPayAccountActivity.WEIPAY ? "微信" : "支付宝";
    }

    private void showAccount() {
        JSONObject account = accounts.get(payType);
        ivWithdrawalsPayLog.setImageResource(payType == BindPayAccountActivity.WEIPAY ? R.drawable.pay_wechat : R.drawable.pay_alipay);
        if (account == null) {
            tvWithdrawalsNamePhone.setText("未绑定" + typeName() + "账户，点击绑定");
            tvWithdrawalsPayMsg.setText("");
        } else {
            tvWithdrawalsNamePhone.setText(account.optString("real_name") + " " + account.optString("mobile"));
            tvWithdrawalsPayMsg.setText("提现至" + typeName() + "：" + account.optString(
                    payType == BindPayAccountActivity.WEIPAY ? "nickName" : "account"));
        }
    }

    @OnClick({R.id.ll_withdrawals_PayType, R.id.btn_withdrawals_AllMoney, R.id.tv_view_verification_code, R.id.btn_withdrawals_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_withdrawals_PayType:
                startActivityForResult(new Intent(this, BindPayAccountActivity.class)
                        .putExtra(BindPayAccountActivity.PAY_TYPE, payType), BindPayAccountActivity.REQUEST_CODE);
                break;
            case R.id.btn_withdrawals_AllMoney:
                etWithdrawalsMoney.setText(balance);
                break;
            case R.id.tv_view_verification_code:
                sendCode(tvViewMobile.getText().toString().trim());
                break;
            case R.id.btn_withdrawals_confirm:
                String money = etWithdrawalsMoney.getText().toString().trim();
                if (accounts.get(payType) == null) {
                    showToast("请先绑定" + typeName() + "账户！");
                } else if (StringUtils.isEmpty(money)) {
                    showToast("请输入提现金额！");
                } else if (StringUtils.isEmpty(tvViewMobile.getText().toString().trim())) {
                    showToast("手机号码不能为空！");
                } else if (StringUtils.isEmpty(tvViewCode.getText().toString().trim())) {
                    showToast("验证码不能为空！");
                } else if (!money.matches("\\d+\\.?\\d*|\\.\\d+")) {
                    showToast("请输入正确金额！");
                } else if (!StringUtils.compareTo(Double.valueOf(balance), Double.valueOf(money))) {
                    showToast("超过可提金额！");
                } else {
                    new MaterialDialog.Builder(this)
                            .title(R.string.withdraws_apply)
                            .content(R.string.withdraws_hint_msg2)
                            .positiveText(R.string.confirm)
                            .negativeText(R.string.cancel)
                            .onPositive((dialog, which) -> withdraw(money))
                            .show();
                }
                break;
        }
    }

    private void sendCode(String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            showToast(R.string.error_field_required);
            return;
        } else if (!StringUtils.isPhoneNumberValid(mobile)) {
            showToast(R.string.error_invalid_email);
            return;
        }
        String params = "";
        try {
            JSONObject object = new JSONObject().put("usertel", mobile).put("usertype", 1);
            params = new String(BackAES.encrypt(object.toString(), "YOUR_AES_KEY_16B", 1), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParams p = new HttpParams();
        p.put("params", params);
        codeTimer.start();
        OkGo.<JSONObject>post(HttpUrlApi.API_V_CODE).tag("vCode").params(p).execute(new JsonCallback() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject object = response.body();
                if ("200".equals(object.optString("return_code"))) {
                    SNB.LongSnackbar(btnWithdrawalsConfirm, R.string.send_SMS_msg_success, 1).show();
                } else {
                    SNB.LongSnackbar(btnWithdrawalsConfirm, object.optString("return_msg"), 3).show();
                    codeTimer.cancel();
                    codeTimer.onFinish();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                codeTimer.cancel();
                codeTimer.onFinish();
                SNB.LongSnackbar(btnWithdrawalsConfirm, R.string.no_network_or_noserver, 3).show();
            }
        });
    }

    private void withdraw(String money) {
        JSONObject account = accounts.get(payType);
        HttpParams params = new HttpParams();
        params.put("memberId", getMemberId());
        params.put("loginAccount", tvViewMobile.getText().toString().trim());
        params.put("apliyaccount", account.optString("account"));
        params.put("money", money);
        params.put("type", String.valueOf(payType));
        params.put("ordercode", WithdrawalsAct.getOutTradeNo());
        params.put("truename", account.optString("real_name"));
        params.put("code", tvViewCode.getText().toString().trim());
        OkGo.<JSONObject>post(HttpUrlApi.API_USER_ACCOUN_MONEY_TX).tag("API_USER_ACCOUN_MONEY_TX").params(params).execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                showProgess(true);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject object = response.body();
                if ("200".equals(object.optString("return_code"))) {
                    SNB.LongSnackbar(btnWithdrawalsConfirm, R.string.send_withdraws_msg_success, 1).show();
                    etWithdrawalsMoney.setText("");
                    tvViewCode.setText("");
                    loadBalance();
                } else {
                    SNB.LongSnackbar(btnWithdrawalsConfirm, object.optString("return_msg"), 4).show();
                }
            }

            @Override
            public void onFinish() {
                showProgess(false);
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                SNB.LongSnackbar(btnWithdrawalsConfirm, R.string.no_network_or_noserver, 3).show();
            }
        });
    }

    private void loadBalance() {
        HttpParams params = new HttpParams();
        params.put("memberId", getMemberId());
        params.put("account", getDoctorApplication().getDocInFo().getDOC_MIBIL());
        pb_WD_balanace.setVisibility(View.VISIBLE);
        OkGo.<JSONObject>post(HttpUrlApi.API_ACCOUNT_BALANCE).tag("API_ACCOUNT_BALANCE").params(params).execute(new JsonCallback() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject object = response.body();
                if ("200".equals(object.optString("return_code"))) {
                    balance = object.optString("money", "0");
                }
                tvWithdrawalsBalance.setText("可提现余额：" + StringUtils.insertComma(balance, 2) + "元");
            }

            @Override
            public void onFinish() {
                pb_WD_balanace.setVisibility(View.GONE);
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                SNB.LongSnackbar(btnWithdrawalsConfirm, R.string.no_network_or_noserver, 3).show();
            }
        });
    }

    private void loadAccounts() {
        HttpParams params = new HttpParams();
        params.put("memberId", getMemberId());
        OkGo.<JSONObject>post(HttpUrlApi.API_GET_BIND_PAY_ACCOUNT).tag("API_GET_BIND_PAY_ACCOUNT").params(params).execute(new JsonCallback() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                try {
                    JSONArray list = response.body().getJSONArray("list");
                    accounts.clear();
                    for (int i = 0; i < list.length(); i++) {
                        accounts.put(list.getJSONObject(i).getInt("account_type"), list.getJSONObject(i));
                    }
                    showAccount();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                SNB.LongSnackbar(btnWithdrawalsConfirm, R.string.no_network_or_noserver, 3).show();
            }
        });
    }
}
