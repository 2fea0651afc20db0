package com.i12320.doctor.workbench;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.i12320.doctor.R;
import com.i12320.doctor.entity.DoctorEntity;
import com.i12320.doctor.factory.BaseFragment;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生工作台
 */
public class WorkbenchFragment extends BaseFragment {
    private static final String TAG = "WorkbenchFragment";
    private static final String ARG_PARAM1 = "nameStr";
    private static final String ARG_PARAM2 = "Title";

    private String nameStr;
    private String Title;

    Unbinder unbinder;
    @BindView(R.id.iv_workbench_photo)
    ImageView ivWorkbenchPhoto;
    @BindView(R.id.tv_workbench_docName)
    TextView tvWorkbenchDocName;
    @BindView(R.id.tv_workbench_docType)
    TextView tvWorkbenchDocType;
    @BindView(R.id.tv_workbench_docLevel)
    TextView tvWorkbenchDocLevel;
    @BindView(R.id.tv_workbench_dep)
    TextView tvWorkbenchDep;
    @BindView(R.id.tv_workbench_hospitol)
    TextView tvWorkbenchHospitol;
    @BindView(R.id.pg_start_work)
    ProgressBar pgStartWork;
    @BindView(R.id.tv_workbench_startText)
    TextView tvWorkbenchStartText;
    @BindView(R.id.ll_workbench_startWork)
    LinearLayout llWorkbenchStartWork;
    @BindView(R.id.pg_stop_work)
    ProgressBar pgStopWork;
    @BindView(R.id.tv_workbench_stopText)
    TextView tvWorkbenchStopText;
    @BindView(R.id.ll_workbench_stopWork)
    LinearLayout llWorkbenchStopWork;
    @BindView(R.id.ll_workbench_call)
    LinearLayout llWorkbenchCall;
    @BindView(R.id.ll_workbench_callrecord)
    LinearLayout llWorkbenchCallrecord;
    @BindView(R.id.tv_workbench_count)
    TextView tvWorkbenchCount;
    @BindView(R.id.tv_workbench_toDayAdded)
    TextView tvWorkbenchToDayAdded;
    @BindView(R.id.ll_workbench_img)
    ConstraintLayout ll_workbench_img;
    @BindView(R.id.ll_getPatient)
    LinearLayout ll_getPatient;
    @BindView(R.id.tv_msgcount)
    TextView tv_msgcount;
    @BindView(R.id.pg_Patient)
    ProgressBar pgPatient;
    @BindView(R.id.ll_workbench_monther)
    LinearLayout ll_workbench_monther;
    private DoctorEntity doctorEntity;

    public WorkbenchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param nameStr
     * @param Title
     *            标题
     * @return A new instance of fragment WorkbenchFragment.
     */
    public static WorkbenchFragment newInstance(String nameStr, String Title) {
        WorkbenchFragment fragment = new WorkbenchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, nameStr);
        args.putString(ARG_PARAM2, Title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            nameStr = getArguments().getString(ARG_PARAM1);
            Title = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_workbench, container,
                false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewData();
        setWorkStateView(getDoctorApplication().getDOC_WORKSTATUS());
    }

    @Override
    public void onResume() {
        super.onResume();
        getPatientDatas();
        HttpParams params = new HttpParams();
        params.put("userFlag", 2);
        params.put("userId", getDoctorApplication().getDocId());
        getMsgCount(params);
    }


    /**
     * 更新医生的工作状态
     *
     * @param docWorkStatus 上班：1
     *                      停工：0
     */
    private void updateDocWorkStatus(final int docWorkStatus) {
        HttpParams params = new HttpParams();
        params.put("docId", getDoctorApplication().getDocId());
        params.put("docStatus", docWorkStatus);
        OkGo.<JSONObject>post(HttpUrlApi.API_UPDATE_WORK_STATUS).tag("updateDocWorkStatus").params(params).execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                showUpdateDoctorWorkStatusPg(true, docWorkStatus);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject object = response.body();
                try {
                    if ("200".equals(object.getString("return_code"))) {
                        getDoctorApplication().setDOC_WORKSTATUS(docWorkStatus);
                        setWorkStateView(docWorkStatus);
                    } else {
                        SNB.LongSnackbar(ll_workbench_monther, object.getString("return_msg"), 3).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                showUpdateDoctorWorkStatusPg(false, docWorkStatus);
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                SNB.LongSnackbar(ll_workbench_monther, R.string.no_network_or_noserver, 3).show();
            }
        });
    }

    private void setWorkStateView(int docWorkStatus) {
        ll_workbench_img.setVisibility(1 == docWorkStatus ? View.VISIBLE : View.GONE);
        tvWorkbenchStartText.setText(1 == docWorkStatus ? R.string.doctor_working : R.string.doctor_start_work);
        tvWorkbenchStartText.setTextColor(1 == docWorkStatus ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.colorTextTitle));
        tvWorkbenchStopText.setText(0 == docWorkStatus ? R.string.doctor_stoping : R.string.doctor_stop_work);
        tvWorkbenchStopText.setTextColor(0 == docWorkStatus ? getResources().getColor(R.color.crimson) : getResources().getColor(R.color.colorTextTitle));
    }

    /**
     * 获取医生的患者数量
     */
    private void getPatientDatas() {
        HttpParams params = new HttpParams();
        params.put("docId", getDoctorApplication().getDocId());
        OkGo.<JSONObject>post(HttpUrlApi.API_DOCTOR_PATIENT).tag("getPatientDatas").params(params).execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                showPatientProgress(true);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject object = response.body();
                try {
                    if ("200".equals(object.getString("return_code"))) {
                        tvWorkbenchCount.setText(String.format("患者总量：%s", object.getString("allPatient")));
                        tvWorkbenchToDayAdded.setText(String.format("今日新增：%s", object.getString("curPatient")));
                    } else {
                        SNB.LongSnackbar(ll_workbench_monther, object.getString("return_msg"), 3).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                showPatientProgress(false);
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                SNB.LongSnackbar(ll_workbench_monther, R.string.no_network_or_noserver, 3).show();
            }
        });
    }

    private void getMsgCount(HttpParams params) {
        OkGo.<JSONObject>post(HttpUrlApi.API_GET_CONSULT_UNREAD_MSG).tag("API_GET_CONSULT_UNREAD_MSG").params(params).execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {

            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jo = response.body();
                try {
                    String ret = jo.getString("return_code");
                    if ("200".equals(ret)) {
                        int count = jo.getInt("count");
                        if (count > 0) {
                            tv_msgcount.setText(String.valueOf(count));
                            tv_msgcount.setVisibility(View.VISIBLE);
                        } else {
                            tv_msgcount.setVisibility(View.GONE);
                        }
                    } else {
                        String msg = jo.getString("return_msg");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {

            }

        });
    }

    private void showPatientProgress(boolean show) {
        pgPatient.setVisibility(show ? View.VISIBLE : View.GONE);
        tvWorkbenchCount.setVisibility(show ? View.GONE : View.VISIBLE);
        tvWorkbenchToDayAdded.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新工作状态期间切换按钮的可点击状态与进度条
     *
     * @see #updateDocWorkStatus(int)
     */
    private void showUpdateDoctorWorkStatusPg(boolean show, int docWorkStatus) {
        llWorkbenchStopWork.setClickable(!show);
        llWorkbenchStartWork.setClickable(!show);
        if (1 == docWorkStatus) {
            pgStartWork.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (0 == docWorkStatus) {
            pgStopWork.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化界面数据
     */
    private void initViewData() {
        doctorEntity = getDoctorApplication().getDocInFo();
        if (null != doctorEntity) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.doc_icon)
                    .circleCrop();
            Glide.with(this).load(doctorEntity.getDOC_PHOTO_URL())
                    .apply(requestOptions).into(ivWorkbenchPhoto);
            tvWorkbenchDocName.setText(doctorEntity.getDOC_NAME());
            tvWorkbenchDocType.setText(doctorEntity.getDocType());
            tvWorkbenchDocLevel.setText(doctorEntity.getDocDuty());
            tvWorkbenchDep.setText(doctorEntity.getDEPART_NAME());
            tvWorkbenchHospitol.setText(doctorEntity.getHOSP_NAME());
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onWorkbenchFragInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnWorkbenchFragmentInteractionListener) {
            mListener = (OnWorkbenchFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private OnWorkbenchFragmentInteractionListener mListener;

    @OnClick({R.id.ll_workbench_startWork, R.id.ll_workbench_stopWork, R.id.ll_workbench_call, R.id.ll_workbench_callrecord, R.id.ll_getPatient, R.id.ll_workbench_monther})
    public void onViewClicked(View view) {
        HttpParams params = new HttpParams();
        switch (view.getId()) {
            case R.id.ll_workbench_stopWork:
                updateDocWorkStatus(0);
                break;
            case R.id.ll_workbench_startWork:
                updateDocWorkStatus(1);
                break;
            case R.id.ll_workbench_call:
                startActivity(new Intent(getActivity(), CallActivity.class));
                break;
            case R.id.ll_workbench_callrecord:
                startActivity(new Intent(getActivity(), CallRecordAct.class));
                break;
            case R.id.ll_getPatient:
                getPatientDatas();
                params.put("userFlag", 2);
                params.put("userId", getDoctorApplication().getDocId());
                getMsgCount(params);
                showPatientProgress(true);
                break;
            case R.id.ll_workbench_monther:
                startActivity(new Intent(getActivity(), MotherOnlineAct.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OkGo.getInstance().cancelTag("updateDocWorkStatus");
        OkGo.getInstance().cancelTag("getPatientDatas");
        OkGo.getInstance().cancelTag("API_GET_CONSULT_UNREAD_MSG");
        unbinder.unbind();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     *
     * @see WorkbenchFragment
     */
    public interface OnWorkbenchFragmentInteractionListener {
        void onWorkbenchFragInteraction(Uri uri);
    }

}
