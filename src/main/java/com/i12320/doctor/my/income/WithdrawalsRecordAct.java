/*
 * Shows a doctor's withdrawal records in a list that loads ten rows per request, with
 * pull-to-refresh and load-more driven by the refresh layout. A refresh resets the page counters
 * and fetches again from row zero. Load-more works out the total page count from the last reported
 * total, then either requests the next page or marks the list as finished. Both paths use one
 * request method, and its reply callback reads the isReFresh flag to decide whether to clear the
 * list and which indicator to close. The list object is shared with the adapter, so rows reach the
 * screen by adding to it and notifying.
 */
package com.i12320.doctor.my.income;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.entity.WithdrawalEntity;
import com.i12320.doctor.factory.DoctorBaseActivity;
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

public class WithdrawalsRecordAct extends DoctorBaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {
    private WithdrawalsRecyclerViewAdapter mAdapter;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    /**
     * Recomputed from count on each load-more. count starts at 0, so before any successful reply
     * page is 0 and load-more stops at once.
     */
    private int page;//总页数
    private int startRow;//开始下标
    private int dpage = 0;//已加载的页数

    /**
     * Total record count, taken from the totalcount field of the last successful reply.
     */
    private int count;
    /**
     * Read when a reply arrives, not when the request is sent, so it reflects the most recent
     * refresh or load-more call.
     */
    private boolean isReFresh = true;
    /**
     * Passed by reference to the adapter, which reads this same list.
     */
    private List<WithdrawalEntity> mValues = new ArrayList<WithdrawalEntity>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdrawals_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        mAdapter = new WithdrawalsRecyclerViewAdapter(mValues);
        // Holders take the listener when they are created, so it is set before the adapter is
        // attached.
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        //开始自动刷新
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        resetpage();
        getListData();
    }

    //重置页面参数
    private void resetpage() {
        isReFresh = true;//更换为刷新状态
        dpage = 0;
        startRow = 0;
        // A finished load-more may have turned loading off, and this turns it back on for the new
        // refresh.
        refreshLayout.resetNoMoreData();//设置允许上拉加载
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        isReFresh = false;//更换为加载更多状态
        // Rounds up: with count 23, 23 / 10 = 2 and 23 % 10 = 3, so page is 3.
        page = count / 10 + (count % 10 > 0 ? 1 : 0);//获得总页数
        // With two pages already loaded, startRow is 20, the index of the next row to fetch.
        startRow = dpage * 10;//重新计算开始下标
        // Loading stops once every page is loaded, when dpage reaches page.
        if (dpage >= page) {
            TST.s(this, "已加载完毕");
            refreshLayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
        } else {
            getListData();
        }
    }

    /**
     * 获取提现记录列表数据
     */
    private void getListData() {
        HttpParams params = new HttpParams();
        requestWithdrawalList(params);
    }

    /**
     * 按分页参数请求提现记录
     *
     * @param params
     */
    private void requestWithdrawalList(HttpParams params) {
        // The page size of 10 must match the 10 used in onLoadmore for page and startRow.
        params.put("startRow", startRow);
        params.put("pageSize", 10);
        params.put("docId", getDoctorApplication().getDocId());
        OkGo.<JSONObject>post(HttpUrlApi.API_DOCTOR_WITHDRAWALS_LIST).tag(this).params(params).execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                Gson gson = new Gson();
                // On a refresh the old rows are cleared and the spinner stopped before the return
                // code is checked.
                if (isReFresh) {
                    mValues.clear();//清空已有数据
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();//刷新完成
                } else {
                    refreshLayout.finishLoadmore();//加载更多完成
                }
                try {
                    if ("200".equals(body.getString("return_code"))) {
                        // The total is updated only on a "200" reply, and the next load-more uses
                        // it.
                        count = body.getInt("totalcount");
                        JSONArray jsonArray = body.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {//转换数组
                            // Each element is turned back into a JSON string, parsed by Gson into
                            // an entity and appended after the existing rows.
                            mValues.add(gson.fromJson(jsonArray.getString(i), WithdrawalEntity.class));
                        }
                        // dpage grows only on a "200" reply, so a page that failed is requested
                        // again at the same startRow on the next load-more.
                        dpage = dpage + 1;//页码累加
                        mAdapter.notifyDataSetChanged();
                        recyclerView.invalidate();//刷新
                    } else {
                        TST.l(WithdrawalsRecordAct.this, "数据返回错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    TST.l(WithdrawalsRecordAct.this, "数据返回错误");
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                // The matching indicator is closed here as well, otherwise it would keep spinning
                // after a failed request.
                if (isReFresh) {
                    refreshLayout.finishRefresh();//刷新完成
                } else {
                    refreshLayout.finishLoadmore();//加载更多完成
                }
                SNB.LongSnackbar(recyclerView, R.string.no_network_or_noserver, 3).show();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
