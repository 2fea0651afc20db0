/*
 * Shows a paged list of call records for the signed-in doctor, with pull-to-refresh and load-more.
 * newInstance stores the display type in the arguments, and onCreate reads it back along with the
 * doctor id. onViewCreated builds the adapter over the mValues list, which both classes share.
 * Refresh and load-more set the paging state (isReFresh, dpage, startRow), then post one request
 * per page of 10. The success callback replaces or appends rows, records the server's total count
 * and advances dpage. Tapping a row opens CallDetailAct with that record's id and phone numbers.
 */
package com.i12320.doctor.workbench.call;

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
import com.i12320.doctor.entity.CallEntity;
import com.i12320.doctor.factory.BaseFragment;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.TST;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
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
 * 通话记录
 */
public class CallFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {
    /**
     * Bundle key under which newInstance stores the display type.
     */
    public static final String DATA_TYPE = "mDataShowType";
    /**
     * The display types are sent as the request's "type" parameter. Only CALL_ADD also changes the
     * header and row layout.
     */
    public static final int CALL_ADD = 1;
    public static final int CALL_COMPLETE = 2;
    public static final int CALL_ALL = 3;
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int mDataShowType = 0;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Number of pages received since the last refresh. It rises only after a successful response.
     */
    private int dpage = 0;
    private int startRow;
    /**
     * Total record count last reported by the server in "totalcount".
     */
    private int count;
    /**
     * Page count derived from count in onLoadmore.
     */
    private int page;
    /**
     * Tells the response handler whether to replace or append rows, and which spinner to finish.
     */
    private boolean isReFresh = true;
    /**
     * The adapter holds this same list object, so changing it and then notifying the adapter
     * updates the screen.
     */
    private List<CallEntity> mValues = new ArrayList<>();
    private CallRecyclerViewAdapter mAdapter;
    private TextView tv_call_list_title3;
    /**
     * Stays 0 if no doctor info is available at creation time.
     */
    private int docId;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CallFragment() {
    }


    @SuppressWarnings("unused")
    public static CallFragment newInstance(int mDataShowType) {
        CallFragment fragment = new CallFragment();
        Bundle args = new Bundle();
        args.putInt(DATA_TYPE, mDataShowType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDataShowType = getArguments().getInt(DATA_TYPE);
        }
        if (getDoctorApplication().getDocInFo() != null)
            this.docId = getDoctorApplication().getDocInFo().getDOC_ID();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.list);
        // The header view in the fragment layout reuses the row id tv_consult_age for its third
        // column title.
        tv_call_list_title3 = view.findViewById(R.id.tv_consult_age);
        // In CALL_ADD mode the third column shows the call duration. The adapter switches on
        // dataType == CALL_ADD to match this.
        if ( CALL_ADD == mDataShowType ){
            tv_call_list_title3.setText("通话时长");
        }
        mAdapter = new CallRecyclerViewAdapter(mValues, mDataShowType);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // mValues outlives a recreated view, so an automatic refresh only happens when nothing has
        // been loaded yet.
        if (mValues.isEmpty())
            refreshLayout.autoRefresh();
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        resetpage();
        getListData();
    }

    private void resetpage() {
        isReFresh = true;
        dpage = 0;
        startRow = 0;
        // Re-enables load-more after finishLoadmoreWithNoMoreData has switched it off.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        isReFresh = false;
        // Ceiling division by the page size. For example, count 25 gives 2 + 1 = 3. Count 0 gives
        // 0, so load-more ends right after the first refresh.
        page = count / 10 + (count % 10 > 0 ? 1 : 0);
        // Offset of the next page: dpage 1 gives row 10.
        startRow = dpage * 10;
        // With count 25, pages are requested at dpage 1 and 2 (startRow 10 and 20).
        // Load-more stops once dpage reaches 3.
        if (dpage >= page) {
            TST.s(getActivity(), "已加载完毕");
            refreshLayout.finishLoadmoreWithNoMoreData();//设置之后，将不会再触发加载事件
        } else {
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
        // position indexes mValues directly, because the adapter shows this same list.
        CallDetailAct.ActionStart(getContext(), mValues.get(position).getId(), mValues.get(position).getDoctorTel(), mValues.get(position).getMemberTel());
    }


    private void getListData() {
        // A fresh parameter set per request, so no values carry over from the previous call.
        HttpParams params = new HttpParams();
        getConsultDatas(params);
    }

    private void getConsultDatas(HttpParams params) {
        // startRow must already be set by resetpage or onLoadmore before this runs.
        params.put("type", mDataShowType);
        params.put("startRow", startRow);
        params.put("pageSize", 10);
        params.put("docId", docId); // 医生id
        OkGo.<JSONObject>post(HttpUrlApi.API_DOCTOR_CALL_CONSULT)
                .tag(this)//
                .params(params)
                .execute(new JsonCallback() {

                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject obj = response.body();
                        Gson gson = new Gson();
                        // On refresh, the old rows are cleared before the return code is checked,
                        // so an error response leaves the list empty.
                        if (isReFresh) {
                            mValues.clear();
                            mAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                        } else
                            refreshLayout.finishLoadmore();
                        try {
                            if ("200".equals(obj.getString("return_code"))) {
                                // count is refreshed on every page, so a change in the server
                                // total changes where load-more stops.
                                count = obj.getInt("totalcount");
                                JSONArray jsonArray = obj.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each array element is turned back into a JSON string, and
                                    // Gson maps it to a CallEntity.
                                    mValues.add(gson.fromJson(jsonArray.getString(i), CallEntity.class));
                                }
                                // dpage advances only on success, so a failed load-more asks for
                                // the same offset again next time.
                                dpage++;
                                mAdapter.notifyDataSetChanged();
                                recyclerView.invalidate();
                            } else
                                TST.l(getActivity(), "数据返回错误");
                        } catch (JSONException e) {
                            // Items added before a parse error stay in mValues; the adapter is
                            // notified of them.
                            e.printStackTrace();
                            mAdapter.notifyDataSetChanged();
                            TST.l(getActivity(), "数据返回错误");
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        // Finishes whichever spinner started the request, so it does not keep
                        // spinning after an error.
                        if (isReFresh) {
                            refreshLayout.finishRefresh();
                        } else
                            refreshLayout.finishLoadmore();
                        SNB.LongSnackbar(recyclerView, R.string.no_network_or_noserver, 3).show();
                    }
                });
    }

}
