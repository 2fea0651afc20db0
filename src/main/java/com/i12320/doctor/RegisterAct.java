/*
 * Runs the doctor sign-up screen: it collects a mobile number, an SMS verification code, a user
 * name, and a hospital, department and duty picked from server lists, then posts them to the
 * register endpoint. Choosing a hospital chains getAreaApi into getHospital, which opens a
 * two-wheel popup; onItemSelected narrows the hospital wheel to the chosen area and clears the
 * department and duty whenever the hospital changes. Department and duty lists are fetched per
 * hospital on tap and shown in list dialogs. Requesting a code posts an encrypted payload and runs
 * a 60-second countdown on the code button. On a successful registration the mobile number is
 * handed back to the caller through setResult and the screen finishes.
 */
package com.i12320.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.i12320.doctor.entity.Area;
import com.i12320.doctor.entity.DoctorDuty;
import com.i12320.doctor.entity.Hospital;
import com.i12320.doctor.entity.HospitalDep;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.StringUtils;
import com.i12320.doctor.utils.TST;
import com.i12320.doctor.utils.VUtils;
import com.i12320.doctor.utils.aes.base64.BackAES;
import com.i12320.doctor.view.pop.CommonPopupWindow;
import com.i12320.doctor.view.wheelpick.WheelPicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类简介：注册界面
 *
 */
public class RegisterAct extends DoctorBaseActivity implements WheelPicker.OnItemSelectedListener {

    /**
     * Button that requests the SMS code; MyCountDownTimer disables it and rewrites its label while
     * the countdown runs.
     */
    @BindView(R.id.btn_erification_code)
    Button btn_vcode;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.pullzoom_scrollview)
    ScrollView pullzoomScrollview;
    @BindView(R.id.tv_view_mobile)
    EditText tvViewMobile;
    @BindView(R.id.tv_view_code)
    EditText tvViewCode;
    @BindView(R.id.et_view_user_name)
    EditText etViewUserName;
    @BindView(R.id.tv_register_type)
    TextView tvRegisterType;
    @BindView(R.id.tv_register_hospName)
    TextView tvRegisterHospName;
    @BindView(R.id.tv_register_dep)
    TextView tvRegisterDep;

    /**
     * Counts down 60000 ms in 1000 ms ticks, so the code button stays locked for one minute after
     * each request starts.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
    /**
     * Duty picked from the duty dialog; null until chosen and reset to null when the hospital
     * changes. attemptRegister requires it before submitting.
     */
    private DoctorDuty selectedDuty;
    /**
     * Department list of the hospital whose id is held in lastSelectedHospId; it is not cleared on
     * a hospital change, because the id comparison already marks it stale.
     */
    private List<HospitalDep> hospitalDeps;
    /**
     * Hospital id sent with the most recent department request, starting at 0. A tap on the
     * department field refetches whenever this differs from the selected hospital's id.
     */
    private int lastSelectedHospId;

    /**
     * Hospital currently chosen on the right wheel; null until the first wheel selection.
     */
    private Hospital selectedHosp;
    private HospitalDep selectedHospDep;

    /**
     * Both wheels are created once, together with the popup: the left one lists area names and the
     * right one lists hospital names.
     */
    private WheelPicker wheelLeft;
    private WheelPicker wheelRight;

    /**
     * Built lazily on the first showAll call and reused for every later call.
     */
    private CommonPopupWindow popupWindow;

    /**
     * Duty list for the current hospital; set to null on a hospital change so the next tap fetches
     * it again.
     */
    private List<DoctorDuty> doctorDuties;
    /**
     * Area names in the same order as mAreas, so a left-wheel position also indexes mAreas.
     */
    private List<String> mAreasWheel;
    /**
     * Names of the hospitals in the area shown on the left wheel. onItemSelected clears and
     * refills this same list object, then hands it back to the right wheel.
     */
    private List<String> hospitalWheel;
    /**
     * Areas parsed from the area request; null until that request succeeds.
     */
    private List<Area> mAreas;
    /**
     * Every hospital returned by a single request; it is filtered by area on the client.
     */
    private List<Hospital> hospitals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shared click handler for the five bound views; the view id picks the action.
     */
    @OnClick({R.id.btn_erification_code, R.id.btn_register, R.id.tv_register_hospName, R.id.tv_register_type, R.id.tv_register_dep})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_erification_code:

                // The mobile number is checked before any request is made; on failure the field
                // shows an error, takes focus, and nothing is sent.
                String mobile = tvViewMobile.getText().toString();
                // Check for a valid mobile address.
                if (TextUtils.isEmpty(mobile)) {
                    tvViewMobile.setError(getString(R.string.error_field_required));
                    tvViewMobile.requestFocus();
                    return;
                } else if (!StringUtils.isPhoneNumberValid(mobile)) {
                    tvViewMobile.setError(getString(R.string.error_invalid_email));
                    tvViewMobile.requestFocus();
                    return;
                }

                // The payload holds the phone number and usertype 1; a JSONException is only
                // printed, and the object is still encrypted as it stands.
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("usertel", mobile);
                    jsonObj.put("usertype", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String params = "";
                try {
                    // The JSON text is AES-encrypted through BackAES with mode argument 1, and the
                    // returned bytes are read back as UTF-8 text. That text is sent as the single
                    // form field "params".
                    params = new String(BackAES.encrypt(jsonObj.toString(), new String("YOUR_AES_KEY_16B"), 1), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HttpParams httpParams = new HttpParams();
                httpParams.put("params", params);
                // The countdown does not start here but in the request's onStart callback.
                getvCodeApi(httpParams);
                break;
            case R.id.btn_register:
                attemptRegister();
                break;
            case R.id.tv_register_hospName:
                // The popup opens right away only when both areas and hospitals are loaded and
                // non-empty. Otherwise the area request runs, and its chained hospital request
                // opens the popup when it succeeds.
                if (mAreas != null && hospitals != null && !mAreas.isEmpty() && !hospitals.isEmpty()) {
                    showAll(btn_register);
                } else {
                    getAreaApi();
                }
                break;
            case R.id.tv_register_type:
                // Duties are requested by hospital id, so nothing can be listed before a hospital
                // is chosen.
                if (selectedHosp == null) {
                    showToast("请选先选择医院");
                    return;
                }

                // Once duties are loaded they are reused on every later tap until the hospital
                // changes; a request is made only while the list is missing or empty.
                if (doctorDuties == null || doctorDuties.isEmpty()) {
                    HttpParams dutyParams = new HttpParams();
                    dutyParams.put("hospId", selectedHosp.getHOSP_ID());
                    dutyParams.put("startRow", 0);
                    dutyParams.put("pageSize", 100);

                    getHospitalDuty(dutyParams);
                } else {
                    showDutySelectDialog();
                }

                break;
            case R.id.tv_register_dep:
                if (selectedHosp == null) {
                    showToast("请选先选择医院");
                    return;
                }

                // Three cases refetch: no list yet, an empty list, or a hospital different from
                // the one last requested. The assignment inside put records the new id as soon as
                // the request is sent, before any response arrives.
                if (hospitalDeps == null || hospitalDeps.isEmpty() || lastSelectedHospId != selectedHosp.getHOSP_ID()) {
                    HttpParams depParams = new HttpParams();
                    depParams.put("startRow", 0);
                    depParams.put("pageSize", 1000);
                    depParams.put("hospId", lastSelectedHospId = selectedHosp.getHOSP_ID());
                    getHospitalDep(depParams);
                } else {
                    showDepSelectDialog();
                }

                break;
        }
    }

    private void showDutySelectDialog() {

        // Picking a row stores the duty and clears any error mark left by attemptRegister; the
        // positive button, labelled with the cancel string, only closes the dialog.
        new MaterialDialog.Builder(this)
                .title(R.string.select_duty)
                .items(doctorDuties)
                .itemsCallback((dialog, itemView, position, text) -> {
                    // The dialog rows come from doctorDuties itself, so the clicked position
                    // indexes that list directly.
                    selectedDuty = doctorDuties.get(position);
                    tvRegisterType.setText(selectedDuty.getName());
                    tvRegisterType.setError(null);
                })
                .positiveText(R.string.cancel)
                .show();
    }

    private void showDepSelectDialog() {

        // Works like the duty dialog, but over hospitalDeps; the chosen department's name fills
        // the department field.
        new MaterialDialog.Builder(this)
                .title(R.string.select_depment)
                .items(hospitalDeps)
                .itemsCallback((dialog, itemView, position, text) -> {

                    selectedHospDep = hospitalDeps.get(position);
                    tvRegisterDep.setText(selectedHospDep.getDEPART_NAME());
                    tvRegisterDep.setError(null);
                })
                .positiveText(R.string.cancel)
                .show();
    }


    /**
     * 显示地区和医院选择弹窗
     *
     * @param v   View
     */
    public void showAll(View v) {

        // The soft keyboard is hidden first so it does not cover the bottom popup.
        VUtils.hiddenSoftInput(this);

        if (popupWindow == null) {


            View view = LayoutInflater.from(this).inflate(R.layout.pop_hospital_select, null);

            // The activity listens to both wheels, and onItemSelected tells them apart by view id.
            wheelLeft = (WheelPicker) view.findViewById(R.id.main_wheel_left);
            wheelLeft.setOnItemSelectedListener(this);

            wheelRight = (WheelPicker) view.findViewById(R.id.main_wheel_right);
            wheelRight.setOnItemSelectedListener(this);
            // These sample texts set how wide each wheel is measured, so names up to about that
            // length fit.
            wheelRight.setMaximumWidthText("一二三四五六七八九十");
            wheelLeft.setMaximumWidthText("没有数据");
            wheelLeft.setSameWidth(true);//根据最长的显示
            //设置数据项之间的间距
            wheelRight.setItemSpace(30);
            wheelLeft.setItemSpace(30);

            //设置数据
            wheelLeft.setData(mAreasWheel);
            wheelRight.setData(hospitalWheel);

            // The view is measured before the popup is built, so the popup can use that measured
            // height while filling the screen width.
            VUtils.measureWidthAndHeight(view);

            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(view)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                    .setBackGroundLevel(0.5f)
                    .setAnimationStyle(R.style.AnimUp)
                    .create();

            // Shown at the bottom of the activity's content root, with the background dimmed to
            // level 0.5.
            popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        } else {

            // A popup that is already showing is left alone, so a second tap does nothing.
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

            }
        }


    }

    /**
     * Updates the selected hospital from either wheel. The hospital selected before the change is
     * kept so the end of the method can tell whether it changed.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        Hospital lastHosp = selectedHosp;

        switch (picker.getId()) {

            case R.id.main_wheel_left:

                //选择地区，改变医院
                String areaId = mAreas.get(position).getAreaId();
                hospitalWheel.clear();
                // Hospitals are matched to the area by string equality of area ids, keeping their
                // order in hospitals. For example, if hospitals 1 and 3 of five have the chosen
                // area's id, the right wheel shows exactly those two names.
                for (int i = 0; i < hospitals.size(); i++) {
                    if (areaId.equals(hospitals.get(i).getAREA_ID())) {
                        hospitalWheel.add(hospitals.get(i).getHOSP_NAME());
                    }
                }

                wheelRight.setData(hospitalWheel);
                // An area without hospitals leaves the selection as it was.
                if (hospitalWheel.isEmpty()) {
                    break;
                }

                // The right wheel keeps its current position (within the new list) after new data
                // is set, so the hospital at that position becomes the selection as soon as the
                // area changes.
                String wheelText = hospitalWheel.get(wheelRight.getCurrentItemPosition());
                //根据医院名称找到对应的医院
                for (int i = 0; i < hospitals.size(); i++) {
                    if (wheelText.equals(hospitals.get(i).getHOSP_NAME())) {
                        selectedHosp = hospitals.get(i);
                        tvRegisterHospName.setText(selectedHosp.getHOSP_NAME());
                        tvRegisterHospName.setError(null);
                        break;
                    }
                }
                break;

            case R.id.main_wheel_right:
                // The right wheel's data is the name string taken from hospitalWheel, so the same
                // name lookup applies.
                wheelText = (String) data;
                //根据医院名称找到对应的医院
                for (int i = 0; i < hospitals.size(); i++) {
                    if (wheelText.equals(hospitals.get(i).getHOSP_NAME())) {
                        selectedHosp = hospitals.get(i);
                        tvRegisterHospName.setText(selectedHosp.getHOSP_NAME());
                        tvRegisterHospName.setError(null);
                        break;
                    }
                }
                break;
        }

        // A department and duty chosen for another hospital are chosen again, from its own lists.
        if (selectedHosp != lastHosp) {
            selectedHospDep = null;
            tvRegisterDep.setText(null);
            selectedDuty = null;
            doctorDuties = null;
            tvRegisterType.setText(null);
        }
    }

    /**
     * 类简介： 一分钟倒计时
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_vcode.setEnabled(false);
            // The remaining milliseconds are divided by 1000 and truncated; for example, 42300 ms
            // left shows 42 followed by the retry suffix.
            btn_vcode.setText(millisUntilFinished / 1000 + "秒后重试");
            btn_vcode.setTextColor(getResources().getColor(R.color.colorTextAssistant));
        }

        @Override
        public void onFinish() {
            btn_vcode.setText("重新获取");
            btn_vcode.setEnabled(true);
            btn_vcode.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

    }

    /**
     * Validates the form, and only when every check passes does it build the parameters and call
     * startRegister.
     */
    private void attemptRegister() {
        // Reset errors.
        tvViewMobile.setError(null);
        tvViewCode.setError(null);
        etViewUserName.setError(null);

        // Store values at the time of the register attempt.
        String mobile = tvViewMobile.getText().toString();
        String code = tvViewCode.getText().toString();
        String username = etViewUserName.getText().toString();

        // Only the text-field checks set cancel; missing selections get their error marks but lead
        // to a reminder toast instead.
        boolean cancel = false;
        View focusView = null;

        // Index of the missing selection to remind the user of, -1 if none.
        int index = -1;
        if (selectedDuty == null) {
            tvRegisterType.setError(getString(R.string.select_duty));
            focusView = tvRegisterType;
            index = 2;
        }

        if (selectedHospDep == null) {
            tvRegisterDep.setError(getString(R.string.select_depment));
            focusView = tvRegisterDep;
            index = 1;
        }

        if (selectedHosp == null) {
            tvRegisterHospName.setError(getString(R.string.select_hosptal));
            focusView = tvRegisterHospName;
            index = 0;
        }


        // Check for a valid verification code.
        if (TextUtils.isEmpty(code) || !isCodeValid(code)) {
            tvViewCode.setError(getString(R.string.error_invalid_password));
            focusView = tvViewCode;
            cancel = true;
        }

        // Check for a valid mobile number.
        if (TextUtils.isEmpty(mobile)) {
            tvViewMobile.setError(getString(R.string.error_field_required));
            focusView = tvViewMobile;
            cancel = true;
        } else if (!StringUtils.isPhoneNumberValid(mobile)) {
            tvViewMobile.setError(getString(R.string.error_invalid_email));
            focusView = tvViewMobile;
            cancel = true;
        }

        // Check for a valid username.
        if (StringUtils.calculateWeiboLength(username) < 2) {
            etViewUserName.setError(getString(R.string.error_field_name));
            focusView = etViewUserName;
            cancel = true;
        }

        // When any text field fails, the error field is focused both normally and as if touched,
        // and no toast is shown for missing selections.
        if (cancel) {
            // There was an error; don't attempt registration and focus the
            // form field with an error.
            focusView.requestFocus();
            focusView.requestFocusFromTouch();
        } else if (index >= 0) {

            switch (index) {
                case 0:
                    TST.l(this, R.string.select_hosptal);
                    break;
                case 1:
                    TST.l(this, R.string.select_depment);
                    break;
                case 2:
                    TST.l(this, R.string.select_duty);
                    break;
            }
        } else {
            // Submit the registration.
            HttpParams params = new HttpParams();
            params.put("usertel", mobile);
            params.put("username", username);
            params.put("code", code);
            params.put("userduty", selectedDuty.getValue());
            params.put("hospitalname", selectedHosp.getHOSP_ID());
            params.put("departname", selectedHospDep.getDEPART_ID());
            startRegister(params);
        }
    }

    /**
     * 验证码合法性判断
     *
     * @param code 验证码
     * @return 是否为4位
     */
    private boolean isCodeValid(String code) {
        // Only the length is checked, so any four characters pass, digits or not.
        return code.length() == 4;//验证码就是4位
    }

    /**
     * 获取短信验证码
     *
     * @param httpParams params
     */
    private void getvCodeApi(HttpParams httpParams) {
        // Sends the encrypted phone payload. onStart starts the countdown before any reply
        // arrives, so the button is locked even while the request is in flight.
        OkGo.<JSONObject>post(HttpUrlApi.API_V_CODE).tag("vCode").params(httpParams).execute(new JsonCallback() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                myCountDownTimer.start();//一分钟倒计时
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                final JSONObject jsonObject = response.body();
                try {
                    // A return_code of "200" means success; otherwise return_msg is shown with
                    // style argument 3. In that case the countdown keeps running.
                    if ("200".equals(jsonObject.getString("return_code"))) {

                        SNB.LongSnackbar(btn_register, jsonObject.getString("return_msg"), 1).show();

                    } else {
                        SNB.LongSnackbar(btn_register, jsonObject.getString("return_msg"), 3).show();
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
                // Cancelling alone would leave the button disabled, so onFinish is called directly
                // to restore it.
                myCountDownTimer.cancel();//取消计时器
                myCountDownTimer.onFinish();
                SNB.LongSnackbar(btn_register, R.string.no_network_or_noserver, 3).show();
            }
        });

    }

    /**
     * 获取地区
     */
    private void getAreaApi() {


        // First step of the hospital-picker load. The progress indicator turned on here stays on
        // through the chained hospital request, since this callback's onFinish does nothing.
        OkGo.<JSONObject>post(HttpUrlApi.API_DOCTOR_GET_AREA).tag("getArea").execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                showProgess(true);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                final JSONObject jsonObject = response.body();

                Gson gson = new Gson();
                try {
                    if ("200".equals(jsonObject.getString("return_code"))) {
                        Type type = new TypeToken<List<Area>>() {
                        }.getType();

                        // The response's "list" array is turned back into text and parsed by Gson
                        // into Area objects.
                        mAreas = gson.fromJson(jsonObject.getJSONArray("list").toString(), type);
                        mAreasWheel = new ArrayList<>();

                        for (int i = 0; i < mAreas.size(); i++) {
                            mAreasWheel.add(mAreas.get(i).getAreaName());
                        }
                        // After the areas load, all hospitals are fetched in one page of up to
                        // 1000 rows, starting at row 0.
                        HttpParams httpParams = new HttpParams();
                        httpParams.put("startRow", 0);
                        httpParams.put("pageSize", 1000);

                        getHospital(httpParams);


                    } else {
                        // The failure paths here hide the progress indicator themselves, because
                        // getHospital never runs to do it.
                        showProgess(false);
                        SNB.LongSnackbar(btn_register, jsonObject.getString("return_msg"), 3).show();
                    }
                } catch (JSONException e) {
                    showProgess(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                showProgess(false);
                SNB.LongSnackbar(btn_register, R.string.no_network_or_noserver, 3).show();
            }
        });

    }

    /**
     * 获取医院列表
     */
    private void getHospital(HttpParams httpParams) {

        // Second step of the picker load; its onFinish hides the progress indicator that
        // getAreaApi turned on.
        OkGo.<JSONObject>post(HttpUrlApi.API_DOCTOR_GET_HOSPITAL).tag("getHospital").params(httpParams).execute(new JsonCallback() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                final JSONObject jsonObject = response.body();

                Gson gson = new Gson();
                try {
                    if ("200".equals(jsonObject.getString("return_code"))) {
                        Type type = new TypeToken<List<Hospital>>() {
                        }.getType();

                        hospitals = gson.fromJson(jsonObject.getJSONArray("list").toString(), type);
                        hospitalWheel = new ArrayList<>();
                        for (int i = 0; i < hospitals.size(); i++) {
                            // The right wheel starts with the hospitals of the first area,
                            // matching the left wheel's starting position 0.
                            if (mAreas != null && mAreas.get(0).getAreaId().equals(hospitals.get(i).getAREA_ID()))
                                hospitalWheel.add(hospitals.get(i).getHOSP_NAME());
                        }
                        // On success the popup is opened directly, whether or not the filtered
                        // list has any entries.
                        showAll(btn_register);
                    } else {
                        SNB.LongSnackbar(btn_register, jsonObject.getString("return_msg"), 3).show();
                    }
                } catch (JSONException e) {
                    showProgess(false);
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
                showProgess(false);
                SNB.LongSnackbar(btn_register, R.string.no_network_or_noserver, 3).show();
            }

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {

            }
        });
    }

    /**
     * 获取科室
     */
    private void getHospitalDep(HttpParams httpParams) {

        // Fetches departments for the hospital id in the parameters, with the progress indicator
        // shown from start to finish.
        OkGo.<JSONObject>post(HttpUrlApi.API_DOCTOR_GET_DEPMENT).tag("getHospital").params(httpParams).execute(new JsonCallback() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                showProgess(true);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                final JSONObject jsonObject = response.body();

                Gson gson = new Gson();
                try {
                    if ("200".equals(jsonObject.getString("return_code"))) {
                        Type type = new TypeToken<List<HospitalDep>>() {
                        }.getType();

                        // The fetched list replaces the cache and is shown at once, so the tap
                        // that triggered the fetch also opens the dialog.
                        hospitalDeps = gson.fromJson(jsonObject.getJSONArray("list").toString(), type);
                        showDepSelectDialog();
                    } else {
                        SNB.LongSnackbar(btn_register, jsonObject.getString("return_msg"), 3).show();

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
                SNB.LongSnackbar(btn_register, R.string.no_network_or_noserver, 3).show();
            }
        });
    }

    /**
     * 获取职务
     */
    private void getHospitalDuty(HttpParams httpParams) {

        // Fetches up to 100 duties for the selected hospital; the duty dialog opens as soon as
        // they are parsed.
        OkGo.<JSONObject>post(HttpUrlApi.API_DOCTOR_GET_DUTY).tag("getHospital").params(httpParams).execute(new JsonCallback() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                showProgess(true);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                final JSONObject jsonObject = response.body();

                Gson gson = new Gson();
                try {
                    if ("200".equals(jsonObject.getString("return_code"))) {
                        Type type = new TypeToken<List<DoctorDuty>>() {
                        }.getType();

                        doctorDuties = gson.fromJson(jsonObject.getJSONArray("list").toString(), type);
                        showDutySelectDialog();
                    } else {

                        SNB.LongSnackbar(btn_register, jsonObject.getString("return_msg"), 3).show();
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

                SNB.LongSnackbar(btn_register, R.string.no_network_or_noserver, 3).show();
            }
        });
    }

    /**
     * 提交注册
     */
    private void startRegister(HttpParams httpParams) {

        // Submits the form. On return_code "200" the mobile number goes back to the caller in the
        // result intent under "mobile", and the screen closes. Any other code only shows
        // return_msg and leaves the form as it is.
        OkGo.<JSONObject>post(HttpUrlApi.API_DOCTOR_REGISTER).tag("register").params(httpParams).execute(new JsonCallback() {

            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                showProgess(true);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                final JSONObject jsonObject = response.body();
                try {

                    if ("200".equals(jsonObject.getString("return_code"))) {
                        Intent intent = new Intent();
                        intent.putExtra("mobile", tvViewMobile.getText().toString());
                        setResult(RESULT_OK, intent);
                        TST.l(RegisterAct.this, jsonObject.getString("return_msg"));
                        finish();
                    } else {
                        TST.l(RegisterAct.this, jsonObject.getString("return_msg"));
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
                SNB.LongSnackbar(btn_register, R.string.no_network_or_noserver, 3).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped so its callbacks do not keep changing the button after the activity
        // is destroyed.
        myCountDownTimer.cancel();
    }

    @Override
    protected int getContentViewId() {
        // Layout inflated for this screen.
        return R.layout.activity_register;
    }

}
