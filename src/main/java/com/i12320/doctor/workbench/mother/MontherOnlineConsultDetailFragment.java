/*
 * Shows one member's consults to the logged-in doctor as a list loaded ten at a time, with
 * pull-to-refresh and load-more. onRefresh and onLoadmore set the paging state (isReFresh, dpage,
 * startRow), and getListData chooses the filter. getConsultDatas posts the request, and its
 * callback clears or appends to mValues, the list the adapter also holds. Tapping a row posts that
 * consult's id to a second endpoint and opens one of two record screens, depending on the first
 * item of the reply.
 */
package com.i12320.doctor.workbench.mother;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.entity.MotherConsultItem;
import com.i12320.doctor.factory.BaseFragment;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.TST;
import com.i12320.doctor.workbench.ConsultDetailRecyclerViewAdapter;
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

public class MontherOnlineConsultDetailFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {

    /**
     * Bundle key for the show type. SHOW_DATA_CONSULT adds an isReply=0 filter to the request; any
     * other value requests all consults.
     */
    public static final String M_DATA_SHOW_TYPE = "mDataShowType";

    public static final int SHOW_DATA_CONSULT_ALL = 1;
    public static final int SHOW_DATA_CONSULT = 0;

    public static final String MEMBER_ID_USER="memberId";
    private RecyclerView recyclerView;
    /**
     * Used only when the fragment has no arguments. When arguments exist but lack this key, getInt
     * returns 0, which is SHOW_DATA_CONSULT.
     */
    private int mDataShowType = SHOW_DATA_CONSULT_ALL;
    private RefreshLayout refreshLayout;
    private ConsultDetailRecyclerViewAdapter mAdapter;
    /**
     * Pages received since the last refresh. It rises only after a response is parsed, so the next
     * load-more asks for startRow = dpage * 10.
     */
    private int dpage = 0;
    /**
     * Set before each request and read in the response callback. It decides whether mValues is
     * cleared first and whether the refresh or load-more animation is finished.
     */
    private boolean isReFresh = true;
    /**
     * The adapter holds this same list instance, so it must be changed in place with clear and
     * add, never reassigned.
     */
    private List<MotherConsultItem> mValues=new ArrayList<>();
    /**
     * Stays 0 when the application has no doctor info, and 0 is then sent as docId.
     */
    private int docId;
    private  int page ;

    private int startRow ;

    /**
     * Total matching rows reported by the server in the last successful response. onLoadmore uses
     * it to decide whether more pages exist.
     */
    private int count;
    private  String memberId;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MontherOnlineConsultDetailFragment() {
    }

    @SuppressWarnings("unused")
    public static MontherOnlineConsultDetailFragment newInstance(int dataShowType,String memberId) {
        MontherOnlineConsultDetailFragment fragment = new MontherOnlineConsultDetailFragment();
        Bundle args = new Bundle();
        args.putInt(M_DATA_SHOW_TYPE, dataShowType);
        args.putString(MEMBER_ID_USER,memberId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDataShowType = getArguments().getInt(M_DATA_SHOW_TYPE);
            memberId=getArguments().getString(MEMBER_ID_USER);
        }
        if (getDoctorApplication().getDocInFo()!=null){
            docId=getDoctorApplication().getDocInFo().getDOC_ID();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_montherconsult_detail_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Set the adapter
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        mAdapter=new ConsultDetailRecyclerViewAdapter(mValues);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Runs onRefresh through the listener set just above, so the first page loads here. Both
        // listeners must be set before this call.
        refreshLayout.autoRefresh();


    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // resetpage must run first so that startRow 0 is sent and the reply replaces the list
        // instead of being appended.
        resetpage();
        getListData(mDataShowType);
    }

    private void resetpage() {
        isReFresh = true;
        dpage = 0;
        startRow=0;
        // Re-enables load-more after an earlier finishLoadmoreWithNoMoreData had turned it off.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        isReFresh = false;
        // Ceiling of count / 10. Example: count = 25 gives 2 + 1 = 3 pages. After the refresh
        // dpage is 1, so loads go out at startRow 10 and then 20. At dpage 3 the loading stops.
        // With count 0 it stops at once.
        page =  count /  10 + (count % 10 > 0 ? 1 : 0);
        startRow=dpage * 10;
        if (dpage >= page  ) {
            // Shows a short toast and marks the list as fully loaded, so the footer stops offering
            // more.
            TST.s(getActivity(), "已加载完毕");
            refreshLayout.finishLoadmoreWithNoMoreData();
        } else {
            getListData(mDataShowType);
        }
    }

    /**
     * Loads the monitoring data of a consult and opens the record screen matching its factoryNo.
     */
    private void getConsultMoniData(HttpParams httpParams){
        // showProgess(true) in onStart is matched by showProgess(false) in onFinish. The tag
        // groups these requests apart from the list requests, which are tagged with the fragment.
        OkGo.<JSONObject>post(HttpUrlApi.API_CONSULT_HEART_DETAIL_NEW_URL).tag("getMoniData").
                params(httpParams).execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
            showProgess(true);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
            JSONObject jsonObject=response.body();
            try {
                // return_code is compared as the string "200". Any other code shows the server's
                // return_msg in a snackbar.
                if ("200".equals(jsonObject.getString("return_code"))){
                    // Only the first entry of list decides the target screen. An empty list makes
                    // getJSONObject throw; the JSONException is caught below and only printed, so
                    // no screen opens.
                    JSONObject list_j=jsonObject.getJSONArray("list").getJSONObject(0);
                    // get returns the raw value, so this matches only the string "01". A numeric 1
                    // goes to the else branch.
                    if ("01".equals(list_j.get("factoryNo"))){
                        Intent intent=new Intent(getActivity(),LuckComeRecordActivity.class);
                        // The whole response is passed on as a string, not just the first entry.
                        // Each screen reads it under its own extra key.
                        intent.putExtra("MONI_DATA",jsonObject.toString());
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(getActivity(),ConsultWardshipGraphDetailActivity.class);
                        intent.putExtra("wave_data",jsonObject.toString());
                        startActivity(intent);
                    }
                }else {
                    SNB.LongSnackbar(recyclerView,jsonObject.getString("return_msg"),3).show();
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
                SNB.LongSnackbar(recyclerView,R.string.no_network_or_noserver,3).show();
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's consult id is the only parameter sent to the monitoring endpoint.
        HttpParams httpParams=new HttpParams();
        // position indexes mValues directly, because the adapter is built over that same list.
        httpParams.put("consultId",mValues.get(position).getCONSULT_ID());
        getConsultMoniData(httpParams);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getListData(int type) {
        // Both branches send memberId from the arguments. It is null if the fragment was made
        // without them.
        if (type == SHOW_DATA_CONSULT) {
            /**
             *  未回复
             */
            HttpParams httpParams=new HttpParams();
            httpParams.put("isReply",0);
            httpParams.put("memberId",memberId);
            getConsultDatas(httpParams);
        } else {
            /**
             *  全部
             */
            HttpParams httpParams=new HttpParams();
            httpParams.put("memberId",memberId);
            getConsultDatas(httpParams);

        }
    }
    private void getConsultDatas(HttpParams params) {
        // pageSize 10 must stay equal to the 10 used in onLoadmore's page count and startRow, or
        // rows would be skipped or repeated.
        params.put("startRow", (startRow));
        params.put("pageSize",10);
        params.put("docId", docId);
        OkGo.<JSONObject>post(HttpUrlApi.API_CONSULT_DETAIL_URL).tag(this).params(params).execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {

            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                Gson gson = new Gson();
                // The list is cleared before the body is parsed. A refresh whose body fails to
                // parse therefore leaves the list empty.
                if (isReFresh) {
                    mValues.clear();
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
                MotherConsultItem motherConsult=null;
                try {
                    /***
                     * 刷新时清空数据重新赋值
                     */
                    count=body.getInt("totalcount");
                    JSONArray jsonArray=body.getJSONArray("list");
                    for (int i=0;i<jsonArray.length();i++){
                         motherConsult=new MotherConsultItem();
                         motherConsult = gson.fromJson(jsonArray.getString(i), MotherConsultItem.class);
                        mValues.add(motherConsult);
                    }
                    // Runs even when list is empty. It is skipped if parsing throws, so the next
                    // load-more asks for the same startRow again.
                    dpage++;
                    mAdapter.notifyDataSetChanged();
                    recyclerView.invalidate();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                // dpage and startRow are left unchanged on a network error, so a retry requests
                // the same page.
                if (isReFresh){
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadmore();
                }
                SNB.LongSnackbar(recyclerView, R.string.no_network_or_noserver, 3).show();
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
