/*
 * Shows a paged department income list for the signed-in doctor, ten rows at a time from one POST
 * endpoint, with header totals for the doctor's own recommendations and commission.
 * Pull-to-refresh and load-more both go through getListData. The shared fields isReFresh, dpage,
 * startRow and count decide whether a response replaces or extends mValues and whether more pages
 * remain. Tapping a row or the commission header opens IncomeDepDocDetailAct with either a doctor
 * id or a director flag.
 */
package com.i12320.doctor.my.income;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.adpter.BaseRecyclerAdapter;
import com.i12320.doctor.adpter.SmartViewHolder;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.StringUtils;
import com.i12320.doctor.utils.TST;
import com.i12320.doctor.view.DividerItemDecoration;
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
 * 医生收入:科室明细
 */

public class IncomeDepDetailAct extends DoctorBaseActivity implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Total page count, recomputed from count on every load-more.
     */
    private int page;
    /**
     * Total row count reported by the last successful response; 0 until the first one arrives.
     */
    private int count;
    private int startRow;
    /**
     * Number of pages loaded so far; incremented only after a response parses without error, so a
     * failed request leaves the next load-more asking for the same page.
     */
    private int dpage = 0;
    /**
     * True for a refresh, whose response clears mValues before adding rows; false for load-more,
     * which appends.
     */
    private boolean isReFresh = true;
    /**
     * Stays 0 if the application holds no doctor info when the activity is created.
     */
    private int docId;
    private BaseRecyclerAdapter mAdapter;
    private List<InComeDepItem> mValues = new ArrayList<>();
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    @BindView(R.id.tv_myRecommendCount) TextView tv_myRecommendCount;
    @BindView(R.id.tv_myCommission) TextView tv_myCommission;
    @BindView(R.id.rl_myIncomeCommission) RelativeLayout rl_myIncomeCommission;
    @BindView(R.id.tv_wodeshouru) TextView tv_wodeshouru;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_income_dep_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getDoctorApplication().getDocInFo() != null){
            docId = getDoctorApplication().getDocInFo().getDOC_ID();
        }
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = ((RecyclerView) findViewById(R.id.list));
        registerForContextMenu(recyclerView);
        rl_myIncomeCommission.setOnClickListener(this);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDivider(R.drawable.recycleview_divider_line_4dp);
        recyclerView.addItemDecoration(itemDecoration);

        initAdapter();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Starts the first load by triggering onRefresh through the listener set just above, so
        // the listeners must be in place before this call.
        refreshLayout.autoRefresh();
    }

    private void initAdapter() {
        // The adapter is built over mValues itself, so every add or clear on that list is followed
        // by notifyDataSetChanged.
        mAdapter = new BaseRecyclerAdapter<InComeDepItem>(mValues,R.layout.list_item_income_depdetail) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, InComeDepItem model, int position) {
                holder.text(R.id.tv_depDetail_name,model.DOC_NAME);
                holder.text(R.id.tv_depDetail_RecommendCount,String.valueOf(model.nums));
                holder.text(R.id.tv_depDetail_totalIn, StringUtils.insertComma(model.docMoney,2));
                holder.text(R.id.tv_depDetail_Commission, StringUtils.insertComma(model.myMoeny,2));
            }
        };
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        resetpage();
        getListData();
    }

    /**
     * Rewinds paging to the first page and re-enables load-more that an earlier last page had
     * switched off.
     */
    private void resetpage() {
        isReFresh = true;
        dpage = 0;
        startRow = 0;
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        isReFresh = false;
        // Ceiling of count over the page size of 10; for example, count 23 gives 2 full pages plus
        // 1 partial, so page is 3, and after three successful loads dpage is 3 and load-more
        // stops.
        page = count / 10 + (count % 10 > 0 ? 1 : 0);
        // dpage already counts loaded pages, so with dpage 2 the request starts at row 20.
        startRow = dpage * 10;
        // Loading stops once every page is loaded, when dpage reaches page.
        if (dpage >= page) {
            TST.s(this, "已加载完毕");
            refreshLayout.finishLoadmoreWithNoMoreData();
        } else {
            getListData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,IncomeDepDocDetailAct.class);
        // position indexes mValues directly, relying on the adapter showing the list in the same
        // order.
        intent.putExtra("hedocId",mValues.get(position).doc_id);
        startActivity(intent);
    }

    private void getListData() {
        HttpParams params = new HttpParams();
        requestDepIncomeList(params);
    }

    private void requestDepIncomeList(HttpParams params) {
        params.put("startRow", startRow);
        // This page size of 10 must match the divisor used in onLoadmore, or the page count and
        // offsets drift apart.
        params.put("pageSize", 10);
        params.put("mydocId", docId);

        OkGo.<JSONObject>post(HttpUrlApi.API_GET_INCOME_DEP_LIST)
                .tag("API_GET_INCOME_DEP_LIST")
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject resultObject = response.body();
                        Gson gson = new Gson();
                        // The list is cleared only once the new response is in, so the old rows
                        // stay visible while the request runs.
                        if (isReFresh) {
                            mValues.clear();
                            mAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();

                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        try {
                            // A missing key or wrong type throws JSONException, which skips the
                            // rest of this block, including the dpage increment, and shows an
                            // error toast; rows appended before the failure remain.
                            count = resultObject.getInt("totalcount");
                            JSONArray jsonArray = resultObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Gson maps each element's keys onto InComeDepItem fields by name,
                                // so the server's key spelling, including myMoeny, must match
                                // exactly.
                                InComeDepItem item = gson.fromJson(jsonArray.getString(i), InComeDepItem.class);
                                mValues.add(item);
                            }
                            tv_myRecommendCount.setText(String.format("我的推荐数:%s",resultObject.getString("mycount")));
                            tv_myCommission.setText(String.format("￥%s",resultObject.getString("mysummoney")));

                            dpage++;
                            mAdapter.notifyDataSetChanged();
                            recyclerView.invalidate();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            TST.l(IncomeDepDetailAct.this, "数据返回错误");
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        // Only the indicator is stopped; mValues, dpage and startRow are
                        // unchanged, so the next pull or load-more repeats the same request.
                        if (isReFresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        SNB.LongSnackbar(recyclerView, R.string.no_network_or_noserver, 3).show();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_myIncomeCommission:
                Intent intent = new Intent(this,IncomeDepDocDetailAct.class);
                intent.putExtra("isDirectorDoctor",1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * One row of the list; its field names are the JSON keys Gson reads, and doc_id is what a row
     * click passes on.
     */
    class InComeDepItem{
        int doc_id;
        String DOC_NAME;
        int nums;
        double docMoney;
        double myMoeny;
    }
}
