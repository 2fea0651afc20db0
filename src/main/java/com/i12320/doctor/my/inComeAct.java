/*
 * Shows the signed-in doctor's account balance and routes to income, withdrawal and
 * department-income screens. Each time the screen becomes visible, onStart posts the member id and
 * account to the balance endpoint, and the JSON reply animates the amount into the money label.
 * The same reply decides whether the department-detail link is shown. A hidden gesture that
 * releases both volume keys after holding them opens a password dialog leading to the debug
 * screen. The volume-key flags are shared state that dispatchKeyEvent updates on every key event.
 */
package com.i12320.doctor.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.i12320.doctor.R;
import com.i12320.doctor.debug.DebugAct;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.my.income.IncomeDepDetailAct;
import com.i12320.doctor.my.income.IncomeDetailsAct;
import com.i12320.doctor.my.income.WithdrawalsNewActivity;
import com.i12320.doctor.my.income.WithdrawalsRecordAct;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.view.NumAnim;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the doctor's balance, with links to the income and withdrawal screens.
 */
public class inComeAct extends DoctorBaseActivity {

    @BindView(R.id.tv_income_myMoney)
    TextView tvIncomeMyMoney;
    @BindView(R.id.ll_my_withdrawalsAct)
    LinearLayout llMyWithdrawalsAct;
    @BindView(R.id.ll_my_incomeDetail)
    LinearLayout llMyIncomeDetail;
    @BindView(R.id.ll_my_withrawalsRecordAct)
    LinearLayout llMyWithrawalsRecordAct;
    /**
     * Revealed only when the balance reply marks the doctor as a director, so department income is
     * offered to directors alone.
     */
    @BindView(R.id.tv_my_depmentDetail)  // 加载 科室收入明细；
    TextView tv_my_depmentDetail;
    /**
     * -1 until a balance reply arrives, then the server's isDirectorDoctor value, where 1 means
     * director.
     */
    private int isDirectorDoctor = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_in_come;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must run after super.onCreate has set the content view, or the annotated fields
        // stay unset.
        ButterKnife.bind(this);


    }

    @Override
    protected void onStart() {
        // Loading here rather than in onCreate refreshes the balance when returning from a
        // withdrawal screen.
        super.onStart();

        HttpParams params = new HttpParams();
        params.put("memberId", getMemberId());
        params.put("account", getDoctorApplication().getDocInFo().getDOC_MIBIL());
        loadBalance(params);
    }

    /**
     * One handler serves all four links; each case opens the matching screen without finishing
     * this one.
     */
    @OnClick({R.id.ll_my_incomeDetail, R.id.ll_my_withdrawalsAct, R.id.ll_my_withrawalsRecordAct, R.id.tv_my_depmentDetail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_my_incomeDetail:
                startActivity(new Intent(this, IncomeDetailsAct.class));
                break;
            case R.id.ll_my_withdrawalsAct:
                startActivity(new Intent(this, WithdrawalsNewActivity.class));
                break;
            case R.id.ll_my_withrawalsRecordAct:
                startActivity(new Intent(this, WithdrawalsRecordAct.class));
                break;
            case R.id.tv_my_depmentDetail:  // 加载 科室收入明细；
                startActivity(new Intent(this, IncomeDepDetailAct.class));
                break;

        }
    }

    private void loadBalance(HttpParams params) {
        // Tagging the request with this activity lets OkGo find or cancel it by that tag.
        OkGo.<JSONObject>post(HttpUrlApi.API_ACCOUNT_BALANCE)
                .tag(this)
                .params(params)
                .execute(new JsonCallback() {

                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject body = response.body();
                        try {

                            // return_code is compared as a string, so a reply carrying it as a
                            // number of 200 still reads as "200" through getString.
                            if (body.getString("return_code").equals("200")) {
                                // The money string is parsed as a float and animated into the
                                // label, so "12.50" shows as 12.5.
                                NumAnim.startAnim(tvIncomeMyMoney, Float.parseFloat(body.getString("money")));

                                isDirectorDoctor = body.getInt("isDirectorDoctor");
                                // Any value other than 1 leaves the department link as the layout
                                // set it.
                                if (1 == isDirectorDoctor) {
                                    tv_my_depmentDetail.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A reply whose code is not "200" replaces the amount with a
                                // failure message, and the director flag is left unchanged.
                                tvIncomeMyMoney.setText("读取失败！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so a progress indicator is hidden
                        // whichever way the request ends.
                        showProgess(false);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        // The snackbar is anchored to the withdrawal row because Snackbar needs a
                        // view to find its parent layout.
                        SNB.LongSnackbar(llMyWithdrawalsAct, R.string.no_network_or_noserver, 3).show();

                    }

                });
    }

    /**
     * Flags that track whether each volume key is held down, used to detect both keys being
     * pressed together.
     */
    boolean volumeUpIsDown = false;
    boolean volumeDownIsDown = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        // Repeated ACTION_DOWN events from a held key keep the flag set.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

            volumeUpIsDown = true;

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

            volumeDownIsDown = true;

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && !volumeUpIsDown ||
                keyCode == KeyEvent.KEYCODE_VOLUME_UP && !volumeDownIsDown) {
            volumeUpIsDown = false;
            volumeDownIsDown = false;

        } else if (volumeUpIsDown && volumeDownIsDown && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) && event.getAction() == KeyEvent.ACTION_UP) {

            volumeUpIsDown = false;
            volumeDownIsDown = false;
            startDebugAct();

        } else {

            // Any other key event resets both flags, so the gesture must use the volume keys
            // alone.
            volumeUpIsDown = false;
            volumeDownIsDown = false;
        }


        // Every event still reaches the framework, so the volume keys keep changing the volume
        // during the gesture.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 跳转至 工程 界面
     */
    private void startDebugAct() {
        // The dialog takes one to twelve characters and disallows empty input, so submit stays
        // disabled until something is typed.
        new MaterialDialog.Builder(this)
                .title("进入工程界面")
                .content("输入密码")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                .inputRange(1, 12)
                .positiveText("提交")
                .negativeText(android.R.string.cancel)
                .input("输入密码", "", false, (dialog, input) -> {
                    // Input is trimmed before the comparison, so surrounding spaces still match.
                    if (input.toString().trim().equals("CHANGE_ME")) {
                        startActivity(new Intent(inComeAct.this, DebugAct.class));
                    } else {
                        showToast("密码错误");
                    }
                }).show();
    }
}
