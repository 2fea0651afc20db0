/*
 * Loads one phone consultation from the server by its id and the doctor's id, fills the detail
 * views from the first entry of the returned list, and dials the member when the button is tapped.
 * ActionStart puts the id and phone numbers into the intent, and onCreate reads them back. The
 * progress indicator shown for the request is hidden in onFinish after success or failure. A
 * return_code other than 200 shows the server's return_msg, and a network failure shows a fixed
 * message.
 */
package com.i12320.doctor.workbench.call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.i12320.doctor.R;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One phone consultation: the member, what they described, the doctor's replies; the button dials the member.
 */
public class CallDetailAct extends DoctorBaseActivity {

    /**
     * Extra keys shared by ActionStart and onCreate.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_DOCTOR_TEL = "doctorTel";
    private static final String EXTRA_MEMBER_TEL = "memberTel";

    @BindView(R.id.tv_call_name)
    TextView tvCallName;
    @BindView(R.id.tv_call_sex)
    TextView tvCallSex;
    @BindView(R.id.tv_call_age)
    TextView tvCallAge;
    @BindView(R.id.tv_call_dep)
    TextView tvCallDep;
    @BindView(R.id.tv_call_hop)
    TextView tvCallHop;
    @BindView(R.id.tv_call_describe)
    TextView tvCallDescribe;
    @BindView(R.id.tv_call_fileCount)
    TextView tvCallFileCount;
    @BindView(R.id.tv_call_replyContent)
    TextView tvCallReplyContent;
    @BindView(R.id.tv_call_replyTwo)
    TextView tvCallReplyTwo;
    @BindView(R.id.btn_call_reply)
    Button btnCallReply;
    @BindView(R.id.tv_call_describeTwo)
    TextView tvCallDescribeTwo;
    @BindView(R.id.ll_describeTwo)
    LinearLayout llDescribeTwo;
    @BindView(R.id.ll_replyTwo)
    LinearLayout llReplyTwo;
    @BindView(R.id.ll_docReply)
    LinearLayout llDocReply;

    /**
     * Taken from the intent in onCreate and used by the dial button.
     */
    private String memberTel;

    /**
     * Starts this screen with the consult id and both phone numbers as extras.
     */
    public static void ActionStart(Context context, int id, String doctorTel, String memberTel) {
        Intent intent = new Intent(context, CallDetailAct.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_DOCTOR_TEL, doctorTel);
        intent.putExtra(EXTRA_MEMBER_TEL, memberTel);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_call_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberTel = getIntent().getStringExtra(EXTRA_MEMBER_TEL);
        HttpParams params = new HttpParams();
        // A missing id extra is sent as 0.
        params.put("id", getIntent().getIntExtra(EXTRA_ID, 0));
        params.put("docId", getDoctorApplication().getDocId());
        showProgess(true);
        // The typed post hands the callbacks the response body as a JSONObject.
        OkGo.<JSONObject>post(HttpUrlApi.API_DOCTOR_CALL_CONSULT_DETAIL)
                .tag(this)
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        try {
                            JSONObject body = response.body();
                            // Only a return_code of 200 fills the screen; any other code shows the
                            // server's message.
                            if ("200".equals(body.getString("return_code"))) {
                                // Only the first entry of list is shown.
                                show(body.getJSONArray("list").getJSONObject(0));
                            } else {
                                showToast(body.getString("return_msg"));
                            }
                        } catch (JSONException e) {
                            // A missing required field stops the filling at that point; fields
                            // already set stay, and the error is only logged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        showToast(R.string.no_network_or_noserver);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the progress indicator is hidden
                        // either way.
                        showProgess(false);
                    }
                });
    }

    private void show(JSONObject call) throws JSONException {
        tvCallName.setText(call.getString("MEMBER_NAME"));
        // A sex of 1 shows the female label; any other value shows the male one.
        tvCallSex.setText(call.getInt("sex") == 1 ? "女" : "男");
        // The age is shown followed by the years suffix.
        tvCallAge.setText(call.getString("age") + "岁");
        tvCallDep.setText(call.getString("DEPART_NAME"));
        tvCallHop.setText(call.getString("HOSP_NAME"));
        tvCallDescribe.setText(call.getString("describe"));
        tvCallFileCount.setText(call.getString("fileCount"));
        // optString gives an empty string for a missing field, which hides the row instead of
        // throwing.
        showIfAny(llDocReply, tvCallReplyContent, call.optString("replyContent"));
        showIfAny(llDescribeTwo, tvCallDescribeTwo, call.optString("describeTwo"));
        showIfAny(llReplyTwo, tvCallReplyTwo, call.optString("replyTwo"));
    }

    private static void showIfAny(View row, TextView text, String value) {
        text.setText(value);
        // An empty value takes the row out of the layout with GONE, so no blank space is left.
        row.setVisibility(value.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.btn_call_reply)
    public void onViewClicked() {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + memberTel)));
    }
}
