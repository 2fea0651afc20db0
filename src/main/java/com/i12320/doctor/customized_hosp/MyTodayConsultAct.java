/*
 * Shows today's consult items for the logged-in doctor as a paged list, fetched ten rows per POST
 * request. Pull-to-refresh resets the paging fields and replaces the list. Load-more works out the
 * page count from the last reported total and asks for the next row offset. Every response writes
 * into mValues, the same list the adapter reads, and StateView switches between loading, empty,
 * retry and content. Tapping a row opens one of three detail screens, chosen by a stored wave-mode
 * setting and the item's factory number, unless the item is marked as being answered.
 */
package com.i12320.doctor.customized_hosp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.customized_hosp.adapter.CHospConsultLispAdapter;
import com.i12320.doctor.entity.ChospConsultItem;
import com.i12320.doctor.factory.DoctorFontBaseActivity;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.SPUtils;
import com.i12320.doctor.utils.TST;
import com.i12320.doctor.view.DividerItemDecoration;
import com.i12320.doctor.view.PhotoViewAct;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制医院今日判图列表
 */
public class MyTodayConsultAct extends DoctorFontBaseActivity
        implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.tv_chospMain_todayCount)
    TextView tv_chospMain_todayCount;
    @BindView(R.id.list)
    RecyclerView rv_MyconsultList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fsr_region_lyt)
    LinearLayout fsrRegionLyt;


    /**
     * Row offset sent as "startRow". It is always dpage * 10, or 0 after a reset.
     */
    private int startRow;
    /**
     * Total page count, recomputed from count on each load-more request.
     */
    private int page;
    private int dpage = 0;//加载更多时的当前请求数据的页数，从第0页开始
    /**
     * Total reported by the last successful response under "totalcount". It stays 0 until one
     * arrives.
     */
    private int count;

    /**
     * True for a refresh, false for load-more. It decides whether a response clears the list first
     * and which finish call ends the spinner.
     */
    private boolean isReFresh = true;


    private CHospConsultLispAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<ChospConsultItem> mValues = new ArrayList<>();

    protected StateView mStateView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_today_work;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fsrRegionLyt must already be bound when super.onCreate returns, since the state overlay
        // is injected into it here.
        mStateView = StateView.inject(fsrRegionLyt);
        if (mStateView != null) {
            mStateView.setLoadingResource(R.layout.page_loading);
            mStateView.setRetryResource(R.layout.page_net_error);
            mStateView.setEmptyResource(R.layout.layout_state_view_empty);
            // Retry does not reset paging, so it repeats the request with the current startRow and
            // isReFresh.
            mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    loadDataUseLoadView();
                }
            });
        }
        initView();
    }

    private void initView() {

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDivider(R.drawable.recycleview_divider_line_2dp);
        rv_MyconsultList.addItemDecoration(itemDecoration);

        // The adapter keeps a reference to mValues rather than a copy, so every later clear and
        // add must be followed by a notify call.
        mAdapter = new CHospConsultLispAdapter(mValues, this);
        mAdapter.setOnItemClickListener(this);
        rv_MyconsultList.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // The listeners are set first so that this automatic refresh reaches onRefresh, which
        // performs the first load.
        refreshLayout.autoRefresh();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChospConsultItem item = mValues.get(position);
        // An assign status of 1 blocks opening the item.
        if (1 == item.getAssingStatus()) {
            showToast("有人正在回复此数据，请稍后再试.");
            return;
        }
        //判断波形模式
        if (1 == SPUtils.getInt(this, "waveModel", 0)) {
            if( "01".equals(item.getFactoryNo())){
                Intent intent = new Intent(this, LuckComeRecordActivity_new.class);
                intent.putExtra("chosp_moni_data", item);
                intent.putExtra("isUpDateReplyState", false);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, ConsultWardshipGraphDetailActivityCHosp.class);
                intent.putExtra("chosp_wave_data", item);
                intent.putExtra("isUpDateReplyState", false);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, PhotoViewAct.class);
            intent.putExtra("fhrData", item);
            intent.putExtra("isUpDateReplyState", false);
            startActivity(intent);
        }
    }


    private void loadDataUseLoadView() {

        mStateView.showLoading();
        getListData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Paging is reset before the fetch so the request starts at row 0 and the reply replaces
        // the list.
        resetpage();
        getListData();

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        isReFresh = false;
        // Rounds count up to whole pages of 10. For example, count 23 gives 2 + 1 = 3 pages, and
        // after one page dpage is 1, so startRow is 10. Count 20 gives 2 pages. Count 0 gives 0
        // pages, so the check below refuses to load more.
        page = count / 10 + (count % 10 > 0 ? 1 : 0);
        startRow = dpage * 10;
        // Load-more is refused once dpage reaches page, i.e. every page is loaded.
        if (dpage >= page) {
            TST.s(this, "已加载完毕");
            // Marks the list as complete. resetNoMoreData in resetpage turns load-more back on at
            // the next refresh.
            this.refreshLayout.finishLoadmoreWithNoMoreData();
        } else {
            getListData();
        }

    }

    private void resetpage() {
        isReFresh = true;
        dpage = 0;
        startRow = 0;
        refreshLayout.resetNoMoreData();
    }

    private void getListData() {
        // Without doctor info no request is sent. The running spinner is stopped, and retry is
        // shown only when no rows exist, so rows already loaded stay visible.
        if (getDoctorApplication().getDocInFo() == null) {

            showToast("获取医生资料失败，请重新登录");
            if (isReFresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
            }
            if (mValues.isEmpty()) {
                mStateView.showRetry();
            }
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("docId", getDoctorApplication().getDocInFo().getDOC_ID());
        // Restricts the query to today's items.
        httpParams.put("today", "1");
        getConsultDatas(httpParams);
    }


    private void getConsultDatas(HttpParams httpParams) {

        // Paging values are added when the request is sent. The page size of 10 must match the 10
        // used in onLoadmore, or the offsets and the page count drift apart.
        httpParams.put("startRow", startRow);
        httpParams.put("pageSize", 10);

        OkGo.<JSONObject>post(HttpUrlApi.API_GET_MY_OR_TODAY_CONSULT)
                .tag("API_GET_MY_OR_TODAY_CONSULT")
                .params(httpParams)
                .execute(new JsonCallback() {

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        // Replies that arrive after the activity is destroyed are dropped before
                        // they touch any view.
                        if (isDestroyed()) return;

                        JSONObject jsonObject = response.body();
                        Gson gson = new Gson();
                        // A refresh empties the list before parsing. If parsing then fails, the
                        // list stays empty and the retry view appears.
                        if (isReFresh) {
                            mValues.clear();
                            mAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        try {
                            // The total is stored for the next onLoadmore and also shown in the
                            // header text.
                            count = jsonObject.getInt("totalcount");
                            tv_chospMain_todayCount.setText(String.format("今日判图：%d条", jsonObject.getInt("totalcount")));
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is taken as a JSON string and mapped to
                                // ChospConsultItem with Gson.
                                ChospConsultItem item = gson.fromJson(jsonArray.getString(i), ChospConsultItem.class);
                                mValues.add(item);
                            }
                            // dpage advances only after the whole page has been read. A
                            // JSONException skips this step, so the next load-more asks for the
                            // same offset again.
                            dpage++;
                            if (mValues.isEmpty()) {
                                mStateView.showEmpty();
                            } else {
                                mStateView.showContent();
                            }
                            mAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that does not parse counts as a failed load.
                            if (mValues.isEmpty()) {
                                mStateView.showRetry();
                            }
                        }

                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        // The failing request's spinner is stopped. Retry is shown only over an
                        // empty list. The snackbar is anchored on the count label.
                        if (isReFresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        if (mValues.isEmpty()) {
                            mStateView.showRetry();
                        }
                        SNB.LongSnackbar(tv_chospMain_todayCount, R.string.no_network_or_noserver, 3).show();
                    }

                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {


                    }

                    @Override
                    public void onFinish() {


                    }
                });


    }

}
