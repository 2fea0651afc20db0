/*
 * Lists the logged-in doctor's consults, ten at a time, with pull-to-refresh and load-more. It can
 * be limited to unreplied ones when created with SHOW_DATA_CONSULT. Paging state (isReFresh,
 * dpage, startRow, count) is set by the refresh and load-more listeners and read by the response
 * callback in getConsultDatas. That callback fills mValues, which the adapter shares. Tapping a
 * row opens MotherOnlineDetailAct for that consult's member.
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
import com.i12320.doctor.entity.MotherConsult;
import com.i12320.doctor.factory.BaseFragment;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.TST;
import com.i12320.doctor.workbench.MymontherConsultRecyclerViewAdapter;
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

public class MontherOnlineConsultFragment extends BaseFragment implements OnRefreshListener,OnLoadmoreListener,AdapterView.OnItemClickListener {

    /**
     * Argument key holding the show type.
     */
    private static final String ARG_DATA_SHOW_TYPE = "mDataShowType";

    public static final int SHOW_DATA_CONSULT_ALL=1;
    public static final int SHOW_DATA_CONSULT=0;
    private RecyclerView recyclerView;
    /**
     * Default when the fragment has no arguments. If arguments exist without the key, getInt
     * yields 0, which selects SHOW_DATA_CONSULT.
     */
    private int mDataShowType=SHOW_DATA_CONSULT_ALL;
    private RefreshLayout refreshLayout;
    private MymontherConsultRecyclerViewAdapter mAdapter;
    /**
     * Count of pages received since the last refresh. startRow for the next load-more is dpage *
     * 10.
     */
    private int dpage=0;
    private boolean isReFresh=true;
    /**
     * The same instance is given to the adapter in onViewCreated, so updates must mutate it in
     * place.
     */
    private List<MotherConsult> mValues=new ArrayList<>();
    /**
     * Remains 0 if the application has no doctor info at creation time.
     */
    private int docId;
    private  int page ;
    private int startRow ;

    /**
     * Holds totalcount from the most recent successful response.
     */
    private int count;



    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MontherOnlineConsultFragment() {
    }

    @SuppressWarnings("unused")
    public static MontherOnlineConsultFragment newInstance(int dataShowType) {
        MontherOnlineConsultFragment fragment = new MontherOnlineConsultFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA_SHOW_TYPE, dataShowType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDataShowType = getArguments().getInt(ARG_DATA_SHOW_TYPE);
        }
        if (getDoctorApplication().getDocInFo()!=null){
            docId=getDoctorApplication().getDocInFo().getDOC_ID();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_montherconsult_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout=(RefreshLayout)view.findViewById(R.id.refreshLayout);
        // Set the adapter
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        mAdapter=new MymontherConsultRecyclerViewAdapter(mValues);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Triggers onRefresh through the listener registered above, which loads the first page.
        refreshLayout.autoRefresh();


    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        resetpage();
        getListData(mDataShowType);

    }

    private void resetpage() {
        isReFresh = true;
        dpage = 0;
        startRow=0;
        // Needed so load-more works again after an earlier run reached the end.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        isReFresh = false;
        // Number of pages, rounded up. Example: count = 10 gives 1 page. After the refresh dpage
        // is 1, so the first load-more already ends the list.
        page=(count / 10 + (count % 10 > 0 ? 1 : 0));
        // Offset of the next page. For example, dpage 2 gives startRow 20.
        startRow=(dpage * 10);
        if (dpage >= page){
            TST.s(getActivity(),"已加载完毕");
            refreshLayout.finishLoadmoreWithNoMoreData();
        } else {
            getListData(mDataShowType);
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
     Intent intent =new Intent(getActivity(),MotherOnlineDetailAct.class);
     // Only the member id is passed. The detail screen refetches that member's consults itself.
     intent.putExtra("memberId",mValues.get(position).getMEMBER_ID());
     startActivity(intent);
    }

    private void getListData(int type) {
        // SHOW_DATA_CONSULT adds isReply=0. Every other type sends no filter, so all consults are
        // returned.
        if (type==SHOW_DATA_CONSULT){
            HttpParams httpParams=new HttpParams();
            httpParams.put("isReply",0);
            getConsultDatas(httpParams);
        }else {
            HttpParams httpParams=new HttpParams();
            getConsultDatas(httpParams);

        }
    }

    private void getConsultDatas(HttpParams params){
        // The 10 here must match the 10 in onLoadmore; the two together define paging.
        params.put("startRow", startRow);
        params.put("pageSize",10);
        params.put("docId", docId);
        OkGo.<JSONObject>post(HttpUrlApi.API_CONSULT_URL).tag(this).params(params).execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {

            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                Gson gson =new Gson();
                // On refresh the old rows are dropped before parsing, and the refresh animation is
                // finished first.
                if (isReFresh){
                    mValues.clear();
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadmore();
                }
                try {
                    MotherConsult motherConsult=null;
                    // A missing totalcount or list throws here. The exception is only printed, and
                    // dpage does not advance.
                    count=body.getInt("totalcount");
                    JSONArray jsonArray=body.getJSONArray("list");
                    for (int i=0;i<jsonArray.length();i++){
                        motherConsult = gson.fromJson(jsonArray.getString(i), MotherConsult.class);
                        mValues.add(motherConsult);
                    }
                    // Advances even for an empty page, so the next offset moves on by ten.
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
                // Only the animation that matches the pending request is finished. Paging state
                // stays as it was, so the same page can be retried.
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
