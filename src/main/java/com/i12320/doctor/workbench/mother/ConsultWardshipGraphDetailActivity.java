/*
 * Shows one fetal-monitoring record as a wave chart and lets the doctor reply to its consultation.
 * onCreate first styles the chart with initWaveInfo, then reads the intent: JSON text under
 * WAVA_DATA is parsed at once, otherwise a ChospConsultItem under CHOSP_WAVA_DATA starts a POST
 * whose body is parsed the same way. Parsing fills consultList with every entry, and flag-0
 * entries also set the toolbar title, the age line and the RecordWaveView series. The reply button
 * opens a dialog built once over consultList. Sending posts the reply and, on success, appends the
 * returned reply to that same list.
 */
package com.i12320.doctor.workbench.mother;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.entity.ChospConsultItem;
import com.i12320.doctor.entity.MotherConsultItem;
import com.i12320.doctor.factory.DoctorFontBaseActivity;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.StringUtils;
import com.i12320.doctor.view.RecordWaveView;
import com.i12320.doctor.view.ShopTagRecyclerDiglog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultWardshipGraphDetailActivity extends DoctorFontBaseActivity {
	/**
	 * Intent extra key for JSON text holding a "list" array. It is checked before CHOSP_WAVA_DATA,
	 * so a non-empty value here always wins.
	 */
	public static final String WAVA_DATA = "wave_data";
	/**
	 * Key for a Serializable ChospConsultItem. It is read only when the WAVA_DATA text is missing
	 * or empty, and its consult id is then fetched from the server.
	 */
	public static final String CHOSP_WAVA_DATA = "chosp_wave_data";

	/**
	 * Holds the last flag-0 entry parsed; each later flag-0 entry in the same list replaces it.
	 */
	protected MotherConsultItem fhrRecordEntity;
	/**
	 * Every parsed entry in list order, plus replies appended after a successful send. Stays null
	 * until parsing starts, which is what showConsultListDialog tests. Its first element supplies
	 * the consult id for replies.
	 */
	protected ArrayList<MotherConsultItem> consultList;
    @BindView(R.id.tv_ward_age_v)
    TextView tv_ward_age_v;
    @BindView(R.id.btn_consult_reply)
    FloatingActionButton btnConsultReply;
    private ShopTagRecyclerDiglog.Builder builder;
    private MDButton positiveAction;
    private ShopTagRecyclerDiglog shopTagRecyclerDiglog;
    private RecyclerView recyclerView;
    private EditText et_replyMsg;
    /**
     * Text of the most recent reply handed to sendDoctorReplyApi.
     */
    protected String docReply;

    @BindView(R.id.ll_monitor_all)
    protected LinearLayout ll_monitor_all;

    /*绘制曲线view*/
    private RecordWaveView m_recordWaveView = null;
    /**
     * Raw comma-separated series strings copied from the flag-0 entry before initWaveData splits
     * them into integers.
     */
    String txjosn = "";
    String txjosn1 = "";
    String txjosnua = "";
    String txjosnafm = "";
    /**
     * Set only on the CHOSP_WAVA_DATA path, from the item's monitor slave id.
     */
    protected String slave_id = "";


	protected ChospConsultItem chospConsultItem;



	@Override
	protected int getContentViewId() {
		return R.layout.activity_wardshipgraphdetail;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Looked up before the extras check because initWaveInfo and every parse path write into
        // this view.
        m_recordWaveView = (RecordWaveView) findViewById(R.id.recordWaveView);

        Bundle extras = getIntent().getExtras();
        // Without extras the activity finishes, and the return keeps initWaveInfo and parsing from
        // running.
        if (extras == null){
            showToast("没有传入监护数据，无法查看");
            finish();
            return;
        }
        // 设置画布参数
        initWaveInfo();

        // The empty default means a missing key and an empty string both fall through to the
        // CHOSP_WAVA_DATA path.
        String resultText = extras.getString(WAVA_DATA, "");
        if (TextUtils.isEmpty(resultText)) {
			chospConsultItem = (ChospConsultItem) extras.getSerializable(CHOSP_WAVA_DATA);
			if (chospConsultItem != null) {
				slave_id = chospConsultItem.getMONI_SLAVE_ID();
				HttpParams params = new HttpParams();
				params.put("consultId", chospConsultItem.getCONSULT_ID());
				params.put("docId",getDoctorApplication().getDocInFo().getDOC_ID());
				// The chart is filled only when this request answers; the request sends the
				// consult id and the doctor id from the stored doctor info.
				getConsultMoniData(params);

			}else{
				showToast("没有传入监护数据，无法查看");
				finish();
			}
        } else {
            // Parses on the spot. Unlike the network path, no initAllConfig or invalidate call
            // follows it here.
            initData(resultText);
        }


	}

	/**
	 * If the text is not valid JSON, the error is only printed and consultList stays null, so the
	 * reply button later shows the "no consult content" toast.
	 */
	private void initData(String text){
        try {
            JSONObject root = new JSONObject(text);
            initData(root);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh consultList on each call. If an element fails mid-array, the entries added
     * before it are kept and the rest are skipped.
     */
    private void initData(JSONObject object) {

        consultList = new ArrayList<>();
        try {

            Gson gson = new Gson();
            JSONArray jsonArray = object.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject item = jsonArray.getJSONObject(i);
                MotherConsultItem bean = gson.fromJson(item.toString(), MotherConsultItem.class);

                // When several entries carry flag 0, the last one decides the title, the age line
                // and the chart.
                if (0==bean.getFlag()) {
                    fhrRecordEntity = bean;
                    // For example, TRUENAME "A" and CONSULT_ID 57 give the title "监护详情：A-57".
                    setToolbarTitle(String.format(Locale.SIMPLIFIED_CHINESE, "监护详情：%s-%d", bean.getTRUENAME(), bean.getCONSULT_ID()));
                    // An age of 0 and an empty or null pregnancy value each show "--". For
                    // example, age 28 and pregnancy "36" give "28岁 孕周:36 检测时间:" followed by
                    // START_TIME.
                    tv_ward_age_v.setText(String.format(Locale.CHINA, "%s岁 孕周:%s 检测时间:%s",
                            bean.getMEMBER_AGE() == 0 ? "--" : String.valueOf(bean.getMEMBER_AGE()),
                            StringUtils.isEmptyNULL(bean.getPREGNANCY()) ? "--" : String.valueOf(bean.getPREGNANCY()),
                            bean.getSTART_TIME()));

                    initWaveData(bean);
                }

                consultList.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the entry's comma-separated strings into integer lists and swaps them into the chart
     * view's lists, along with the formatted duration.
     */
    private void initWaveData(MotherConsultItem bean) {

        txjosn = bean.getMONI_INFO();
        txjosn1 = bean.getMONI_INFO2();
        txjosnua = bean.getMONI_UA();
        txjosnafm = bean.getMONI_AFM();

        // An empty or null LOGNTIME becomes "0". A value with no 时, 分, 秒 or colon is read as whole
        // seconds and formatted by secToTime, while one that already has them is kept as it is.
        String logn = StringUtils.isEmptyNULL(bean.getLOGNTIME()) ? "0" : bean.getLOGNTIME();
        if (!logn.contains("时") && !logn.contains("分") && !logn.contains("秒") && !logn.contains(":")) {
            logn = StringUtils.secToTime(Integer.parseInt(logn));
        }
        List<Integer> mFhrData1 = new ArrayList<>();
        // Empty and "null" tokens become 0. String.split drops trailing empty tokens, so
        // "140,,null,142," yields [140, 0, 0, 142].
        if (!TextUtils.isEmpty(txjosn)) {
            for (String item : txjosn.split(",")) {
                if (item.equals("") || "null".equals(item) || null == item)
                    item = "0";
                mFhrData1.add(Integer.valueOf(item));
            }
        }
        List<Integer> mFhrData2 = new ArrayList<>();
        if (!TextUtils.isEmpty(txjosn1)) {
            for (String item : txjosn1.split(",")) {
                if (item.equals("") || "null".equals(item) || null == item)
                    item = "0";
                mFhrData2.add(Integer.valueOf(item));
            }
        }
        List<Integer> mTocoData = new ArrayList<>();
        if (!TextUtils.isEmpty(txjosnua)) {
            for (String item : txjosnua.split(",")) {
                if (item.equals("") || "null".equals(item) || null == item)
                    item = "0";
                mTocoData.add(Integer.valueOf(item));
            }
        }
        List<Integer> mAfmData = new ArrayList<>();
        if (!TextUtils.isEmpty(txjosnafm)) {
            for (String item : txjosnafm.split(",")) {
                if (item.equals("") || "null".equals(item) || null == item)
                    item = "0";
                mAfmData.add(Integer.valueOf(item));
            }
        }
        // Hand-marked movements are stored as the indices of tokens equal to "1". For example,
        // "0,1,0,1" gives [1, 3].
        List<Integer> mMoveData = new ArrayList<>();
        String dataFM = bean.getHandFM();
        if (!TextUtils.isEmpty(dataFM)) {
            String[] datas = dataFM.split(",");
            for (int i = 0; i < datas.length; ++i) {
                if ("1".equals(datas[i])) {
                    mMoveData.add(i);
                }
            }
        }
        // Alarm flags use the same index scheme as the movement string and feed fhrEventList.
        List<Integer> mAlarmData = new ArrayList<>();
        String dataFHR = bean.getWARN_DATA();
        if (!TextUtils.isEmpty(dataFHR)) {
            String[] datas = dataFHR.split(",");
            for (int i = 0; i < datas.length; ++i) {
                if ("1".equals(datas[i])) {
                    mAlarmData.add(i);
                }
            }
        }

        // Clearing first means a second parse replaces the series instead of appending to them.
        // zeroEventList is cleared but never refilled here.
        m_recordWaveView.fhr1List.clear();
        m_recordWaveView.fhr2List.clear();
        m_recordWaveView.uaList.clear();
        m_recordWaveView.afmList.clear();
        m_recordWaveView.zeroEventList.clear();
        m_recordWaveView.fhrEventList.clear();
        m_recordWaveView.moveEventList.clear();

        m_recordWaveView.fhr1List.addAll(mFhrData1);
        m_recordWaveView.fhr2List.addAll(mFhrData2);
        m_recordWaveView.uaList.addAll(mTocoData);
        m_recordWaveView.afmList.addAll(mAfmData);
        m_recordWaveView.moveEventList.addAll(mMoveData);
        m_recordWaveView.fhrEventList.addAll(mAlarmData);
        m_recordWaveView.fhrtime = logn;
    }

    private void initWaveInfo() {
        int lineColor = getResources().getColor(R.color.thickColor);
        int dashColor = getResources().getColor(R.color.thinkColor);
        int safeRectColor = getResources().getColor(R.color.safeColor);
        int textColor = getResources().getColor(R.color.textColor);
        m_recordWaveView.setGridColor(lineColor, dashColor, safeRectColor, textColor);

        int fhr1Color = getResources().getColor(R.color.fhr1Color);
        int fhr2Color = getResources().getColor(R.color.fhr2Color);
        int tocoColor = getResources().getColor(R.color.tocoColor); // 宫缩波形图
        int afmColor = getResources().getColor(R.color.afmColor); // 胎动波形图
        int timeFillColor = getResources().getColor(R.color.timeFillColor); // 阴影的颜色
        int alarmTextColor = getResources().getColor(R.color.white);
        m_recordWaveView.setWaveColor(fhr1Color, fhr2Color, tocoColor, afmColor, timeFillColor, alarmTextColor);

        m_recordWaveView.setEventPic(R.mipmap.toco_zero_btn,
                R.mipmap.fetus_move, R.mipmap.alarm_event);

        m_recordWaveView.setDrawConfig(160, 110,-20, 1, 3, 5);

    }

    /**
     * Fetches the consult's monitoring data. onStart shows progress, onSuccess branches on
     * return_code, and onFinish hides progress again.
     */
    private void getConsultMoniData(HttpParams params) {
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(HttpUrlApi.API_GET_CONSULT_DETAIL_FOR_CHOSP).tag("API_GET_CONSULT_DETAIL_FOR_CHOSP");
        postRequest.params(params).execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                showProgess(true);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                try {
                    String returnCode = jsonObject.getString("return_code");
                    // On "200" the body is parsed like the local JSON, then initAllConfig and
                    // invalidate make the view redraw with the new series. A body without
                    // return_code throws a JSONException that is only printed.
                    if ("200".equals(returnCode)) {

                        initData(jsonObject);
                        m_recordWaveView.initAllConfig();
                        m_recordWaveView.invalidate();
                    } else if("201".equals(returnCode)){
                        // On "201" the dialog cannot be cancelled, so its single button, which
                        // finishes the activity, is the only way out.
                        new MaterialDialog.Builder(ConsultWardshipGraphDetailActivity.this)
                                .title("提示")
                                .content("这条胎心记录有其他医生正在回复或已经回复完毕，请稍后再试。")
                                .positiveText("好的")
                                .cancelable(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        ConsultWardshipGraphDetailActivity.this.finish();
                                    }
                                }).show();
                    } else {
                        // Any other code shows the server's return_msg in a snackbar over
                        // ll_monitor_all.
                        String returnMsg = jsonObject.getString("return_msg");
                        SNB.LongSnackbar(ll_monitor_all, returnMsg, 3).show();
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
                SNB.LongSnackbar(ll_monitor_all, R.string.no_network_or_noserver, 3).show();
            }
        });
    }

    /**
     * Posts the doctor's reply under this activity as the tag. On "200" it shows a success
     * snackbar, then turns the first element of the response's "list" into a new entry.
     */
    protected void sendDoctorReplyApi(HttpParams params) {

        PostRequest<JSONObject> request = OkGo.<JSONObject>post(HttpUrlApi.API_CONSULT_DOCTOR_REPLY).tag(this);
        request.params(params).execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                showProgess(true);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {

                JSONObject jsonObject = response.body();
                try {
                    String returnCode = jsonObject.getString("return_code");
                    if ("200".equals(returnCode)) {
                        SNB.LongSnackbar(ll_monitor_all, R.string.send_doctor_msg_ok, 1).show();
                        //更新回复信息
                        MotherConsultItem bean = new MotherConsultItem();
                        JSONArray list = jsonObject.getJSONArray("list");
                        // An empty "list" throws a JSONException here after the success snackbar
                        // has already shown, so nothing is appended.
                        JSONObject item = list.getJSONObject(0);
                        bean.setSTART_TIME(item.getString("replyTime"));
                        bean.setCONSULT_INFO(item.getString("replyInfo"));
                        bean.setTRUENAME(item.getString("docName"));
                        // Flag 1 marks the entry as a reply, so the reply adapter right-aligns it.
                        bean.setFlag(1);
                        consultList.add(bean);

                    } else {
                        String returnMsg = jsonObject.getString("return_msg");
                        SNB.LongSnackbar(ll_monitor_all, returnMsg, 3).show();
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
                SNB.LongSnackbar(ll_monitor_all, R.string.no_network_or_noserver, 3).show();
            }
        });
    }


    @OnClick(R.id.btn_consult_reply)
    public void onViewClicked() {
        showConsultListDialog();
    }

    /**
     * Refuses with a toast while consultList is null or empty. Otherwise it builds the dialog on
     * the first call only, with the list as it is then, and each later call toggles the same
     * dialog open or closed.
     */
    private void showConsultListDialog() {
        if (consultList == null || consultList.isEmpty()) {
            showToast("没有获取到咨询内容，请退出当前页面重试");
            return;
        }

        if (shopTagRecyclerDiglog == null) {
            builder = new ShopTagRecyclerDiglog.Builder(this);
            shopTagRecyclerDiglog = builder.setTagBean(consultList)
                    .create();
            shopTagRecyclerDiglog.setOnDialogViewClickListener(new ShopTagRecyclerDiglog.OnDialogViewClickListener() {
                @Override
                public void onSendButtonClick(View view, String replyMsg) {
                    // An empty reply only shows a toast, and the dialog stays open.
                    if (TextUtils.isEmpty(replyMsg)) {
                        showToast("请输入回复信息");
                        return;
                    }
                    int docId = getDoctorApplication().getDocId();
                    // A doctor id of -1 blocks sending. Otherwise the reply goes to the first
                    // entry's consult id.
                    if (!consultList.isEmpty() && docId != -1) {
                        docReply = replyMsg;
                        HttpParams params = new HttpParams();
                        params.put("consultId", consultList.get(0).getCONSULT_ID());
                        params.put("replyInfo", docReply);
                        params.put("docId", getDoctorApplication().getDocId());
                        // The dialog is dismissed before the request starts, and the keyboard is
                        // hidden afterwards.
                        shopTagRecyclerDiglog.dismiss();
                        sendDoctorReplyApi(params);
                        hideSoftKeyboard(ConsultWardshipGraphDetailActivity.this);
                    } else {
                        showToast("没有胎心数据!");
                    }
                }

                @Override
                public void onCloseButtonClick(View view) {
                    hideSoftKeyboard(ConsultWardshipGraphDetailActivity.this);
                }

            });
        }

        if (shopTagRecyclerDiglog.isShowing()) {
            shopTagRecyclerDiglog.dismiss();
        } else {
            shopTagRecyclerDiglog.show();
        }
    }

    /**
     * Hides the soft keyboard through the window token of the focused view. Nothing happens when
     * no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {

        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	public static void ActionStart() {
	}
}
