/*
 * Checks the mobile, asks for an SMS code, and signs in with the mobile and a four-character code.
 * On success it stores the doctor in DoctorApplication and saves the mobile under "DOC_MIBIL" with
 * SPUtils. It then either returns RESULT_OK to an activity that started it for a result, or opens
 * MainActivity. The register link is also started for a result, and the mobile it sends back fills
 * the mobile field.
 */
package com.i12320.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.i12320.doctor.entity.DoctorEntity;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.SPUtils;
import com.i12320.doctor.utils.StringUtils;
import com.i12320.doctor.utils.aes.base64.BackAES;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in with the mobile and its SMS code; the link registers a new doctor and brings back the mobile.
 */
public class LoginAct extends DoctorBaseActivity implements View.OnClickListener {

    /**
     * Request code for RegisterAct, matched in onActivityResult.
     */
    private static final int REQUEST_REGISTER = 1;

    private EditText etMobile, etCode;
    private View btnLogin;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        etMobile = findViewById(R.id.et_login_mobile);
        etCode = findViewById(R.id.et_login_code);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        findViewById(R.id.btn_login_vcode).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_vcode:
                // A code is only requested for a mobile that passes checkMobile; checkMobile has
                // already shown the error and moved focus when it fails.
                if (checkMobile()) {
                    getvCode(etMobile.getText().toString());
                }
                break;
            case R.id.btn_login:
                if (!checkMobile()) {
                    return;
                }
                // Only the length is checked, so any four characters pass, not just digits.
                if (etCode.getText().length() != 4) {
                    etCode.setError(getString(R.string.error_invalid_password));
                    etCode.requestFocus();
                    return;
                }
                login(etMobile.getText().toString(), etCode.getText().toString());
                break;
            case R.id.tv_login_register:
                startActivityForResult(new Intent(this, RegisterAct.class), REQUEST_REGISTER);
                break;
        }
    }

    /**
     * Returns true only for a non-empty mobile that StringUtils accepts as a phone number.
     * Otherwise it marks the field, focuses it and returns false. The empty case is tested first,
     * so it gets the "required" message rather than the "invalid" one.
     */
    private boolean checkMobile() {
        String mobile = etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            etMobile.setError(getString(R.string.error_field_required));
        } else if (!StringUtils.isPhoneNumberValid(mobile)) {
            etMobile.setError(getString(R.string.error_invalid_email));
        } else {
            return true;
        }
        etMobile.requestFocus();
        return false;
    }

    /**
     * Asks for the SMS code as the registration does: {"usertel","usertype":1} encrypted into "params".
     */
    private void getvCode(String mobile) {
        HttpParams params = new HttpParams();
        // If building the JSON or encrypting it throws, the exception is printed and the request
        // below is still sent, without a "params" entry.
        try {
            JSONObject json = new JSONObject().put("usertel", mobile).put("usertype", 1);
            params.put("params", new String(BackAES.encrypt(json.toString(), "YOUR_AES_KEY_16B", 1), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<JSONObject>post(HttpUrlApi.API_V_CODE).tag("vCode").params(params).execute(new JsonCallback() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                // A return_code of "200" shows the server's message in SNB style 1; any other code
                // shows it in style 3.
                SNB.LongSnackbar(btnLogin, body.optString("return_msg"), "200".equals(body.optString("return_code")) ? 1 : 3).show();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                SNB.LongSnackbar(btnLogin, R.string.no_network_or_noserver, 3).show();
            }
        });
    }

    /**
     * Sends the mobile and code as plain form fields, without the encrypted wrapper that getvCode
     * uses.
     */
    private void login(String mobile, String code) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("code", code);
        OkGo.<JSONObject>post(HttpUrlApi.API_DOCTOR_LOGIN).tag("login").params(params).execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                // Paired with onFinish, which hides the progress again after success or error.
                showProgess(true);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                try {
                    // getString throws JSONException when return_code is missing. That exception
                    // is caught below and printed, no message is shown, and onFinish still hides
                    // the progress.
                    if ("200".equals(body.getString("return_code"))) {
                        // The doctor is the first element of "list", parsed by Gson from that
                        // element's JSON text; an empty list throws JSONException, which is
                        // handled by the same catch.
                        DoctorEntity doctor = new Gson().fromJson(body.getJSONArray("list").getString(0), DoctorEntity.class);
                        getDoctorApplication().setDocInFo(doctor);
                        SPUtils.put(LoginAct.this, "DOC_MIBIL", mobile);
                        // getCallingActivity is non-null only when this screen was started for a
                        // result, as CHospMainActivity does. In that case RESULT_OK hands control
                        // back, and the caller then checks getDocInFo itself. Otherwise
                        // MainActivity is opened. This screen closes in both cases.
                        if (getCallingActivity() != null) {
                            setResult(RESULT_OK);
                        } else {
                            startActivity(new Intent(LoginAct.this, MainActivity.class));
                        }
                        finish();
                    } else {
                        SNB.LongSnackbar(btnLogin, body.getString("return_msg"), 3).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                SNB.LongSnackbar(btnLogin, R.string.no_network_or_noserver, 3).show();
            }

            @Override
            public void onFinish() {
                showProgess(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The mobile comes back as the "mobile" extra; a cancelled or empty result leaves the
        // field as it was.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            etMobile.setText(data.getStringExtra("mobile"));
        }
    }
}
