/*
 * Shows the account balance after a withdrawal and closes the host activity when the back button
 * is pressed. Each time the fragment resumes, it posts the member id and account to the balance
 * endpoint under the tag "getcash2". It shows the amount on a "200" reply and hides the progress
 * bar when the request finishes. Views are bound in onCreateView and unbound in onDestroyView,
 * where the pending request is cancelled first.
 */
package com.i12320.doctor.my.income;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.i12320.doctor.R;
import com.i12320.doctor.factory.BaseFragment;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.StringUtils;
import com.i12320.doctor.utils.net.NetWorkUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawsSuccessFrag extends BaseFragment {
    @BindView(R.id.pg_Patient)
    ProgressBar pgPatient;
    @BindView(R.id.tv_withdrawals_yue)
    TextView tvWithdrawalsYue;
    /**
     * Returned by ButterKnife.bind in onCreateView and used once in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.button2)
    Button tv_back;

    public static WithdrawsSuccessFrag newInstance() {
        return new WithdrawsSuccessFrag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on every resume, so coming back to this screen fetches the balance again.
     */
    @Override
    public void onResume() {
        super.onResume();
        HttpParams params = new HttpParams();
        params.put("memberId", getDoctorApplication().getMEMBER_ID());
        // The account comes from the doctor info held by the application, so getDocInFo() must not
        // return null here.
        params.put("account", getDoctorApplication().getDocInFo().getDOC_MIBIL());
        loadBalance(params);
    }

    /**
     * 获取余额数
     *
     * @param params
     */
    private void loadBalance(HttpParams params) {
        // The network check comes before any request, so the offline case gets its own message.
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            // The tag lets onDestroyView cancel this request by the same string.
            OkGo.<JSONObject>post(HttpUrlApi.API_ACCOUNT_BALANCE)
                    .tag("getcash2")
                    .params(params)
                    .execute(new JsonCallback() {
                        @Override
                        public void onStart(Request<JSONObject, ? extends Request> request) {
                        }

                        @Override
                        public void onSuccess(final Response<JSONObject> response) {
                            JSONObject body = response.body();
                            try {
                                // On any other return code the balance view keeps its previous
                                // visibility and text.
                                if ("200".equals(body.getString("return_code"))) {
                                    tvWithdrawalsYue.setVisibility(View.VISIBLE);
                                    // The money field goes through StringUtils.insertComma with 2,
                                    // and a unit suffix is appended.
                                    tvWithdrawalsYue.setText(StringUtils.insertComma(body.getString("money"), 2)+"元");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            // onFinish runs after both success and error, so the progress bar is
                            // hidden either way.
                            pgPatient.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Response<JSONObject> response) {
                            super.onError(response);
                            // The snackbar is anchored to the balance view, which must still be
                            // bound when the error arrives.
                            SNB.LongSnackbar(tvWithdrawalsYue, R.string.no_network_or_noserver, 3).show();
                        }
                    });
        } else {
            // Without a network no request is made, so onFinish never runs; the progress bar is
            // hidden here.
            pgPatient.setVisibility(View.GONE);
            SNB.LongSnackbar(tvWithdrawalsYue, R.string.no_network, 3).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_withdraws_success, container, false);
        // The fragment lifecycle runs this before onResume, so the views are bound before the
        // balance request reads them.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A balance reply still on its way would reach the unbound views.
        OkGo.getInstance().cancelTag("getcash2");
        // After this the view fields are null, and the cancel above keeps pending replies from
        // reaching them.
        unbinder.unbind();
    }

    @OnClick(R.id.button2)
    public void onViewClicked() {

        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }
}
