/*
 * Lists the doctor's recommendation orders for one year and month, ten rows per POST request, with
 * pull-to-refresh and load-more paging like the today-consult screen. Year and month come from the
 * arguments set by newInstance. The first load runs when the fragment first becomes visible. Each
 * successful response sets the monthly count label and passes the overall count to the host
 * through OnRecommendCount, which the host must implement. Tapping a row's child view shows a
 * reused popup with that order's refund details.
 */
package com.i12320.doctor.customized_hosp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.customized_hosp.adapter.CHospRecommendLispAdapter;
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

/**
 * 定制医院我的推荐列表
 */
public class MyrecommendListFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {
    /**
     * Argument keys under which newInstance stores year and month, and under which onCreate reads
     * them back.
     */
    private static final String YEAR = "year";
    private static final String MONTH = "month";

    @BindView(R.id.list)
    RecyclerView rv_MyconsultList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_monthRecommendCount)
    TextView tv_monthRecommendCount;
    Unbinder unbinder;

    /**
     * Both stay 0 when the fragment has no arguments, and 0 is then sent in the request.
     */
    private int year;
    private int month;

    private int startRow;
    private int page;
    private int dpage = 0;//加载更多时的当前请求数据的页数，从第0页开始
    private int count;
    private boolean isReFresh = true;

    private CHospRecommendLispAdapter mAdapter;
    /**
     * The host activity, set in onAttach and cleared in onDetach.
     */
    private OnRecommendCount mListener;
    private List<OrderBean> mValues = new ArrayList<>();

    protected StateView mStateView;
    /**
     * Created on the first child click and reused for every later one.
     */
    private OrderRefundInfoPop popOrderInfo;

    public MyrecommendListFragment() {
    }

    /**
     * @return A new instance of fragment MyrecommendListFragment.
     */
    public static MyrecommendListFragment newInstance(int year, int month) {
        MyrecommendListFragment fragment = new MyrecommendListFragment();
        Bundle args = new Bundle();
        args.putInt(YEAR, year);
        args.putInt(MONTH, month);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            year = getArguments().getInt(YEAR);
            month = getArguments().getInt(MONTH);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_myrecommend_list, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);

        mStateView = StateView.inject(view);
        if (mStateView != null) {
            mStateView.setLoadingResource(R.layout.page_loading);
            mStateView.setRetryResource(R.layout.page_net_error);
            mStateView.setEmptyResource(R.layout.layout_state_view_empty);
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
        // Runs after onCreateView has bound the views, because initView uses the list and the
        // refresh layout.
        initView();
    }

    private void initView() {


        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDivider(R.drawable.recycleview_divider_line_2dp);
        rv_MyconsultList.addItemDecoration(itemDecoration);

        mAdapter = new CHospRecommendLispAdapter(mContext, mValues);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(popOrderInfo==null) {
                    popOrderInfo = new OrderRefundInfoPop(getContext());
                    popOrderInfo.setPopupGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }

                // The popup is refilled with the clicked row's order each time, then anchored to
                // the tapped child view.
                popOrderInfo.setInfo(mValues.get(position));
                popOrderInfo.linkTo(view);
                popOrderInfo.showPopupWindow(view);

            }
        });
        rv_MyconsultList.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

    }

    @Override
    protected void onFragmentFirstVisible() {
        loadDataUseLoadView();
    }

    private void loadDataUseLoadView() {
        mStateView.showLoading();
        getListData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderBean item = mValues.get(position);
    }



    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        resetpage();
        getListData();

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        isReFresh = false;
        // Same round-up as the activity: count 23 gives 3 pages, count 0 gives 0 pages and ends
        // load-more at once.
        page = count / 10 + (count % 10 > 0 ? 1 : 0);
        startRow = dpage * 10;
        // Load-more is refused once dpage reaches page, i.e. every page is loaded.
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
        refreshLayout.resetNoMoreData();
    }

    private void getListData() {
        // Without doctor info no request is sent. The running spinner is stopped, and retry is
        // shown only over an empty list.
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
        HttpParams httpParams = new HttpParams();
        httpParams.put("docId", getDoctorApplication().getDocInFo().getDOC_ID());
        httpParams.put("year", year);
        httpParams.put("month", month);
        getConsultDatas(httpParams);
    }


    private void getConsultDatas(HttpParams httpParams) {
        httpParams.put("startRow", startRow);
        httpParams.put("pageSize", 10);

        OkGo.<JSONObject>post(HttpUrlApi.API_GET_MY_RECOMMEND)
                .tag("API_GET_MY_RECOMMEND")
                .params(httpParams)
                .execute(new JsonCallback() {

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        // Replies that arrive after the fragment is gone are ignored.
                        if (!hasExist()) return;

                        JSONObject jsonObject = response.body();
                        Gson gson = new Gson();
                        if (isReFresh) {
                            mValues.clear();
                            mAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        try {
                            count = jsonObject.getInt("totalcount");
                            // Both counts are required. A missing key throws JSONException and
                            // leads to the retry path with dpage unchanged.
                            int allCount = jsonObject.getInt("allCount");
                            int mothCount = jsonObject.getInt("mothCount");
                            tv_monthRecommendCount.setText(String.format(Locale.CHINA,"当月推荐数：%d",mothCount));
                            if (mListener != null) {
                                // The overall count goes to the host, while the month count is
                                // shown only in this fragment's label.
                                mListener.onShowCount(allCount);
                            }

                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                OrderBean item = gson.fromJson(jsonArray.getString(i), OrderBean.class);
                                // Each row's item type is taken from its refund status before the
                                // row enters the list the adapter reads.
                                item.setItemType(item.getRefundStatus());
                                mValues.add(item);
                            }
                            // dpage advances only after the whole page has been parsed.
                            dpage++;
                            if (mValues.isEmpty()) {
                                mStateView.showEmpty();
                            }else{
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
                        // The error path is guarded as well, so no view is touched after the
                        // fragment is gone.
                        if (!hasExist()) return;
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

                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {


                    }

                    @Override
                    public void onFinish() {


                    }
                });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnRecommendCount fails at attach time with a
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
        // Cancels any pending request with this tag, so its callbacks do not reach a detached
        // fragment.
        OkGo.getInstance().cancelTag("API_GET_MY_RECOMMEND");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields are null after this call.
        unbinder.unbind();
    }

    /**
     * Must be implemented by the host activity to receive the total recommendation count.
     */
    public interface OnRecommendCount {
        /**
         * Receives the "allCount" value from each successful response.
         */
        void onShowCount(int count);
    }
}
