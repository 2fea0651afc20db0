/*
 * Shows one month's ended consultations for a given year and month, fetched from the server ten
 * rows at a time into a RecyclerView inside a pull-to-refresh layout. The first load starts when
 * the fragment first becomes visible. Pull-down resets paging and replaces the list, while pull-up
 * appends the next page. The refresh callbacks and the network callback share the paging state
 * (dpage, startRow, count, isReFresh), and a StateView covers an empty list with loading, empty or
 * retry pages. The host activity must implement OnRecommendCount to receive the overall count from
 * each reply.
 */
package com.i12320.doctor.customized_hosp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.customized_hosp.adapter.EndTimeConsultLispAdapter;
import com.i12320.doctor.customized_hosp.popmenu.OrderRefundInfoPop;
import com.i12320.doctor.factory.BaseFragment;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.TST;
import com.i12320.doctor.view.DividerItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EndTimeListFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {

    /**
     * Injected over the inflated layout in onCreateView; it switches between loading, retry, empty
     * and content states, and its retry button restarts the load.
     */
    protected StateView      mStateView;
    @BindView(R.id.list)
    RecyclerView             rv_MyconsultList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout       refreshLayout;
    @BindView(R.id.tv_monthRecommendCount)
    TextView                 tv_monthRecommendCount;
    Unbinder                 unbinder;


    private static final String YEAR  = "year";
    private static final String MONTH = "month";

    /**
     * Number of pages loaded so far; it is incremented only after a reply is parsed, and times 10
     * it gives the next startRow.
     */
    private int                 dpage         = 0;
    private int                 startRow;
    private int                 year;
    private int                 month;
    /**
     * Total rows the server reports as totalcount; onLoadmore derives the page count from it.
     */
    private int                 count;
    private int                 page;
    /**
     * Decides whether a successful reply replaces the list (refresh) or appends to it (load more),
     * and which spinner of the refresh layout is finished.
     */
    private boolean             isReFresh     = true;
    /**
     * The adapter is given this same list instance, so adding or clearing here followed by
     * notifyDataSetChanged updates the screen.
     */
    private List<EndTimeBean>   mValues       = new ArrayList<>();
    private EndTimeConsultLispAdapter        mAdapter;
    private OrderRefundInfoPop  popOrderInfo;
    private OnRecommendCount    mListener;


    /**
     * Year and month go into the arguments bundle, so onCreate can read them back, including after
     * the framework recreates the fragment.
     */
    public static EndTimeListFragment newInstance(int year, int month) {
        EndTimeListFragment fragment = new EndTimeListFragment();
        Bundle              args     = new Bundle();
        args.putInt(YEAR, year);
        args.putInt(MONTH, month);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, year and month stay 0 and are sent to the server as 0.
        if (getArguments() != null) {
            year = getArguments().getInt(YEAR);
            month = getArguments().getInt(MONTH);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_end_time_consult_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        mStateView = StateView.inject(view);
        if (mStateView != null) {
            mStateView.setLoadingResource(R.layout.page_loading);
            mStateView.setRetryResource(R.layout.page_net_error);
            mStateView.setEmptyResource(R.layout.layout_state_view_empty);
            // Retry restarts the load under the loading overlay, using whatever paging state is
            // current.
            mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    loadDataUseLoadView();
                }
            });
        }
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    private void initView() {
        DividerItemDecoration dividerItem = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItem.setDivider(R.drawable.recycleview_divider_line_2dp);
        rv_MyconsultList.addItemDecoration(dividerItem);
        mAdapter = new EndTimeConsultLispAdapter(mContext, mValues);
        rv_MyconsultList.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

    }

    /**
     * The initial request starts from this hook, with isReFresh true and dpage 0 as initialised.
     */
    @Override
    protected void onFragmentFirstVisible() {
        loadDataUseLoadView();
    }

    private void loadDataUseLoadView() {
        // The loading overlay covers the list until onSuccess or a failure path swaps it for
        // content, empty or retry.
        mStateView.showLoading();
        getListData();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Paging returns to row 0 before the request, but the old rows stay visible until a
        // successful reply clears them.
        resetpage();
        getListData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Example: count 23 gives page = 2 + 1 = 3. After three replies dpage is 3, so the next
        // pull-up shows the finished toast and marks the layout as having no more data instead of
        // sending a request.
        isReFresh = false;
        page = count / 10 + (count % 10 > 0 ? 1 : 0);
        // startRow is set before the check, so getListData asks for rows from dpage*10, for
        // example 20 when two pages are loaded.
        startRow = dpage * 10;
        if (dpage >= page) {
            TST.s(mContext, "已加载完毕");
            this.refreshLayout.finishLoadmoreWithNoMoreData();
        } else {
            getListData();
        }
    }

    private void resetpage() {
        isReFresh = true;
        dpage = 0;
        startRow = 0;
        // Clears the no-more-data flag that onLoadmore sets, so pull-up works again after a
        // refresh.
        refreshLayout.resetNoMoreData();
    }

    private void getListData() {
        // Without the doctor's profile no request is made. The active spinner must still be
        // finished or it keeps spinning, and the retry page appears only if nothing is listed yet.
        if (getDoctorApplication().getDocInFo() == null) {
            TST.l(mContext, "获取医生资料失败，请重新登录");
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
        HttpParams params = new HttpParams();
        params.put("year", year);
        params.put("month", month);
        getConsultDatas(params);
    }


    private void getConsultDatas(HttpParams params) {
        // pageSize must stay 10 to match the arithmetic in onLoadmore.
        params.put("startRow", startRow);
        params.put("pageSize", 10);
        // The tag lets onDetach cancel this request.
        OkGo.<JSONObject>post(HttpUrlApi.API_GET_END_TIME_CONSULT)
                .tag("API_GET_END_TIME_CONSULT")
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        // Returns without touching views when hasExist reports false, since the
                        // reply can arrive after the view is gone.
                        if (!hasExist()) return;
                        JSONObject responsebody = response.body();
                        Gson       gson         = new Gson();
                        // On refresh the old rows are dropped only here, once a reply has arrived,
                        // so a failed refresh keeps them.
                        if (isReFresh) {
                            mValues.clear();
                            mAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        try {
                            // totalcount drives paging and the month label, while allcount is
                            // passed on to the host.
                            count = responsebody.getInt("totalcount");
                            int allcount = responsebody.getInt("allcount");
                            tv_monthRecommendCount.setText(String.format(Locale.CHINA, "当月未处理数量：%d条", count));
                            if (mListener != null) {
                                mListener.onShowCount(allcount);
                            }
                            JSONArray responselist = responsebody.getJSONArray("list");
                            for (int i = 0; i < responselist.length(); i++) {
                                EndTimeBean entity = gson.fromJson(responselist.getString(i), EndTimeBean.class);
                                mValues.add(entity);
                            }
                            // dpage advances only here, so a reply that fails to parse, or an
                            // error, leaves the next load-more asking for the same rows.
                            dpage++;
                            // The empty page shows only when nothing at all is listed; appending
                            // an empty page to existing rows keeps the content.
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
                    public void onFinish() {

                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        if (!hasExist()) return;
                        // Ends whichever spinner started this request. The retry page replaces the
                        // list only when it is empty; otherwise the rows stay and only the
                        // snackbar reports the failure.
                        if (isReFresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        if (mValues.isEmpty()) {
                            mStateView.showRetry();
                        }
                        SNB.LongSnackbar(rv_MyconsultList, R.string.no_network_or_noserver, 3).show();
                    }
                });


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnRecommendCount; any other context makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnRecommendCount) {
            mListener = (OnRecommendCount) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // The tag is the same string for every instance of this fragment, so this cancels any
        // pending request that carries it.
        OkGo.getInstance().cancelTag("API_GET_END_TIME_CONSULT");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; network callbacks check hasExist before touching them.
        unbinder.unbind();
    }

    /**
     * Implemented by the host activity; onShowCount receives the allcount value from each
     * successful reply.
     */
    public interface OnRecommendCount {
        void onShowCount(int count);
    }
}
