/*
 * Shows a paged list of call records for the signed-in doctor, with a total call count and total
 * call time above it. Refresh resets paging and load-more advances it; both end in
 * getConsultDatas, which posts type, startRow, pageSize 10 and docId. The callback reads the
 * isReFresh flag set by whichever action started the request to decide whether to clear the list
 * and which indicator to close. It then appends parsed records to mValues, the list shared with
 * the adapter, and increments dpage.
 */
package com.i12320.doctor.workbench.callrecord;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.entity.CallRecordEntity;
import com.i12320.doctor.factory.BaseFragment;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.TST;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：通话记录列表碎片
 */
public class CallRecordFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {
    /**
     * Argument key read in onCreate; newInstance is the way to set it.
     */
    public static final String DATA_TYPE = "mDataShowType";
    /**
     * Sent as the request's type; 0 when the fragment has no arguments, otherwise the int passed
     * to newInstance, such as CALL_ADD or CALL_COMPLETE.
     */
    private int mDataShowType = 0;
    /**
     * Counts pages received so far; it grows only after a successful response, so a failed request
     * leaves it unchanged and the next load-more asks for the same page again.
     */
    private int dpage = 0;//加载分页
    /**
     * Set to true by onRefresh and to false by onLoadmore before each request, then read in the
     * callback.
     */
    private boolean isReFresh = true;

    /**
     * The same list object is handed to the adapter, so adding here and then calling
     * notifyDataSetChanged is how rows appear.
     */
    private List<CallRecordEntity> mValues = new ArrayList<>();

    private TextView tv_callRecord_Count;//累计通话数量
    private TextView tv_callRecord_TimeCount;//累计通话时长

    private RefreshLayout refreshLayout;
    private CallRecordRecyclerViewAdapter mAdapter;
    private RecyclerView recyclerView;

    private TextView tv_callCountText;

    //分页起始
    private int startRow;
    /**
     * totalcount from the last successful response; onLoadmore derives the page count from it.
     */
    private int count;
    private int page;//总页数

    /**
     * 数据类型
     */
    public static final int CALL_ADD = 1;
    public static final int CALL_COMPLETE = 2;
    /**
     * Stays 0 when the application has no doctor info at onCreate.
     */
    private int docId;


    public static CallRecordFragment newInstance(int dataShow) {
        CallRecordFragment fragment = new CallRecordFragment();
        Bundle args = new Bundle();

        args.putInt(DATA_TYPE, dataShow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDataShowType = getArguments().getInt(DATA_TYPE);
        }
        if (getDoctorApplication().getDocInFo() != null) {

            docId = getDoctorApplication().getDocInFo().getDOC_ID();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_record_list, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);

        tv_callCountText = (TextView) view.findViewById(R.id.tv_callCount);
        tv_callRecord_Count = (TextView) view.findViewById(R.id.tv_callRecord_Count);
        tv_callRecord_TimeCount = (TextView) view.findViewById(R.id.tv_callRecord_TimeCount);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        // Only the complete type changes this label; other types keep the layout's text.
        if (mDataShowType == CallRecordFragment.CALL_COMPLETE){
            tv_callCountText.setText("累计通话");
        }

        mAdapter = new CallRecordRecyclerViewAdapter(mValues);

        // The listener is set before setAdapter so holders made by the first layout already carry
        // it.
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // autoRefresh calls back into onRefresh through the listener set above, which loads the
        // first page.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        resetpage();

        getListData();
    }

    /**
     * Moves paging back to the first page and clears the no-more-data state a previous load-more
     * may have set, so load-more works again after a refresh.
     */
    private void resetpage() {
        isReFresh = true;
        dpage = 0;
        startRow = 0 ;

        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        isReFresh = false;

        // Rounds count up to whole pages of 10: count 25 gives 2 + 1 = 3 pages, count 20 gives
        // exactly 2, and count 0 gives 0, so load-more stops at once.
        page = count /10 +( (count%10 >0) ? 1 : 0);
        // startRow is the zero-based offset of the next page: after the first refresh dpage is 1,
        // so the request asks from row 10.
        startRow = dpage * 10;

        // Loading continues while dpage is below page. With 3 pages, the stop message appears
        // once dpage reaches 3.
        if (dpage>=page){
            TST.s(getActivity(), "已加载完毕");
            // Puts the load-more footer into its no-more-data state until resetpage clears it on
            // the next refresh.
            this.refreshLayout.finishLoadmoreWithNoMoreData();
        }else {
            getListData();

        }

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void getListData() {

        // Fresh params each call, so no value from an earlier request carries over.
        getConsultDatas(new HttpParams());
    }




    private void getConsultDatas(HttpParams params) {

        params.put("type",mDataShowType);
        params.put("startRow",startRow);
        // This page size must match the 10 used in onLoadmore's page and offset arithmetic.
        params.put("pageSize",10);

        params.put("docId",docId);

        OkGo.<JSONObject>post(HttpUrlApi.API_DOCTOR_CALL_RECORD)
                .tag(this)
                .params(params)
                .execute(new JsonCallback() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                        JSONObject body = response.body();
                        Gson gson = new Gson();
                        // On refresh the old rows are cleared as soon as any response arrives,
                        // before the body is checked, so a refresh that returns an error code
                        // leaves the list empty.
                        if (isReFresh) {
                            mValues.clear();
                            mAdapter.notifyDataSetChanged();

                            refreshLayout.finishRefresh();
                        } else {

                            refreshLayout.finishLoadmore();
                        }

                        try {
                            if ("200".equals(body.getString("return_code"))) {

                                // getInt and getString throw JSONException when a key is missing,
                                // which skips the rest of this block and jumps to the catch.
                                count = body.getInt("totalcount");

                                tv_callRecord_Count.setText(String.valueOf(count));

                                tv_callRecord_TimeCount.setText(body.getString("sumcallTimes"));


                                JSONArray data = body.getJSONArray("list");
                                for (int i = 0; i < data.length(); i++) {
                                    CallRecordEntity resbody = gson.fromJson(data.getString(i), CallRecordEntity.class);
                                    mValues.add(resbody);
                                }
                                // dpage counts pages, not records; a page with fewer than 10
                                // records still counts as one.
                                dpage++;

                                mAdapter.notifyDataSetChanged();

                                recyclerView.invalidate();

                            } else {
                                // A non-200 return code shows a toast and leaves dpage and count
                                // unchanged.
                                TST.l(getActivity(), "数据返回错误");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Records parsed before the failing one stay in mValues and are shown
                            // by this notify.
                            mAdapter.notifyDataSetChanged();
                            TST.l(getActivity(), "数据返回错误");
                        }
                    }

                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
                        super.onError(response);
                        // Only the indicator for the current request type is closed; dpage,
                        // startRow and mValues are left as they were.
                        if (isReFresh) {

                            refreshLayout.finishRefresh();
                        } else {

                            refreshLayout.finishLoadmore();
                        }
                        SNB.LongSnackbar(recyclerView, R.string.no_network_or_noserver, 3).show();

                    }
                });

    }



}
