/*
 * Shows one month's consultation records as a paged list with pull-to-refresh and load-more. The
 * year and month come from the fragment arguments. The first visible event, a retry click, a
 * refresh and a load-more all lead to getListData. getListData adds the doctor id and the period,
 * and getConsultDatas posts the request with startRow and a page size of 10. On a reply the list
 * is replaced if isReFresh is set and appended to otherwise, then the StateView overlay is
 * updated. The hosting context must implement OnMyHistoryFM, which receives the overall consult
 * count from each successful reply.
 */
package com.i12320.doctor.customized_hosp;

import android.content.Context;
import android.content.Intent;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.customized_hosp.adapter.CHospConsultLispAdapter;
import com.i12320.doctor.entity.ChospConsultItem;
import com.i12320.doctor.factory.BaseFragment;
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

public class MyHistoryConsultFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener,
        OnRefreshListener, OnLoadmoreListener {
    /**
     * Argument keys shared by newInstance (writes them) and onCreate (reads them).
     */
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    private int month;
    private int year;


    @BindView(R.id.list)
    RecyclerView rv_MyconsultList;
    @BindView(R.id.tv_monthMyAllCount)
    TextView tv_monthMyAllCount;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;

    // 下拉刷新和加载更多
    private int dpage = 0;
    /**
     * Number of 10-item pages in the server total, recomputed from count at each load-more.
     */
    private int page;
    /**
     * Offset sent as startRow; 0 after resetpage, dpage * 10 on load-more.
     */
    private int startRow;
    /**
     * Chooses whether a reply replaces or extends mValues and which refresh indicator to finish;
     * starts true so the first load replaces.
     */
    private boolean isReFresh = true;
    /**
     * Latest "totalcount" from the server; drives the page math in onLoadmore and the monthly
     * count text.
     */
    private int count;

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnMyHistoryFM mListener;
    /**
     * This same list instance is handed to the adapter, so changes show once notifyDataSetChanged
     * is called; it is cleared, never reassigned.
     */
    private List<ChospConsultItem> mValues = new ArrayList<>();
    private CHospConsultLispAdapter mAdapter;// 自定义适配器
    /**
     * Overlays the loading, retry and empty layouts on the fragment view; set up in onCreateView.
     */
    protected StateView mStateView;


    public MyHistoryConsultFragment() {
        // Required empty public constructor
    }



    /**
     * Putting year and month into the arguments lets onCreate read them back when the framework
     * recreates the fragment.
     */
    public static MyHistoryConsultFragment newInstance(int year,int month) {
        MyHistoryConsultFragment fragment = new MyHistoryConsultFragment();
        Bundle args = new Bundle();
        args.putInt(YEAR, year);
        args.putInt(MONTH, month);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, year and month stay 0 and are sent as 0.
        if (getArguments() != null) {
            year = getArguments().getInt(YEAR);
            month = getArguments().getInt(MONTH);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_history_consult, container, false);
        // Fills the @BindView fields that initView uses in onViewCreated; the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        mStateView = StateView.inject(view);
        if (mStateView != null) {
            mStateView.setLoadingResource(R.layout.page_loading);
            mStateView.setRetryResource(R.layout.page_net_error);
            mStateView.setEmptyResource(R.layout.layout_state_view_empty);
            // Retry reloads using whatever paging state is current, showing the loading layout
            // first.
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
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDivider(R.drawable.recycleview_divider_line_2dp);
        rv_MyconsultList.addItemDecoration(divider);
        // The adapter receives mValues itself, so onItemClick can index the list directly by
        // adapter position.
        mAdapter = new CHospConsultLispAdapter(mValues, mContext);
        mAdapter.setOnItemClickListener(this);
        rv_MyconsultList.setAdapter(mAdapter);
        // 下拉刷新
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }


    @Override
    protected void onFragmentFirstVisible() {
        // The first load runs from BaseFragment's first-visible hook, not during view creation.
        loadDataUseLoadView();
    }

    private void loadDataUseLoadView() {
        mStateView.showLoading();
        getListData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChospConsultItem item = mValues.get(position);
        // A stored "waveModel" of 1 opens a graph screen: factory number "01" goes to
        // LuckComeRecordActivity_new and any other value to
        // ConsultWardshipGraphDetailActivityCHosp. Any other stored value opens the image viewer.
        if(1 ==SPUtils.getInt(getActivity(),"waveModel",0)){
            if ("01".equals(item.getFactoryNo())) {
                Intent intent = new Intent(mContext, LuckComeRecordActivity_new.class);
                intent.putExtra("chosp_moni_data", item);
                intent.putExtra("isUpDateReplyState", false);/*不能上传回复状态*/
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ConsultWardshipGraphDetailActivityCHosp.class);
                intent.putExtra("chosp_wave_data", item);
                intent.putExtra("isUpDateReplyState", false);/*不能上传回复状态*/
                startActivity(intent);
            }

        } else {
            // 以图片形式查看判图
            Intent intent = new Intent(mContext, PhotoViewAct.class);
            intent.putExtra("isUpDateReplyState", false);/*不能上传回复状态*/
            intent.putExtra("fhrData", item);
            startActivity(intent);
        }

    }

    // 刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The paging reset must come first, so the request uses startRow 0 and the reply clears
        // the list.
        resetpage();
        getListData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        isReFresh = false;
        // Ceiling division by the page size. For example, count 25 gives 25 % 10 = 5 > 0, so 2 + 1
        // = 3 pages, while count 20 gives exactly 2.
        page = (count % 10) > 0 ? (count / 10) + 1 : (count / 10);
        // Offset past the pages already received. For example, after two replies dpage is 2, so
        // startRow is 20.
        startRow = dpage * 10;
        // Stops once dpage reaches page, i.e. every page is loaded. Otherwise another request goes out.
        if(dpage>=page){
            TST.s(mContext, "已加载完毕");
            // Load-more stays disabled from here until resetpage calls resetNoMoreData.
            this.refreshLayout.finishLoadmoreWithNoMoreData();
        }else {
            getListData();
        }

    }

    private void resetpage() {
        isReFresh = true;
        dpage = 0;
        startRow = 0;
        // Re-enables load-more after an earlier "no more data" state.
        refreshLayout.resetNoMoreData();
    }

    private void getListData() {
        // With no doctor info no request is sent, but the spinning indicator still has to be
        // finished, and the retry layout appears only when nothing is listed.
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
        params.put("docId", getDoctorApplication().getDocInFo().getDOC_ID());
        params.put("year",year);
        params.put("month",month);
        getConsultDatas(params);
    }



    private void getConsultDatas(HttpParams params) {
        // The 10 here must match the divisor and multiplier used in onLoadmore, or offsets and the
        // page count drift apart.
        params.put("startRow", startRow);
        params.put("pageSize", 10);
        OkGo.<JSONObject>post(HttpUrlApi.API_GET_MY_OR_TODAY_CONSULT)
                .tag("API_GET_MY_OR_TODAY_CONSULT_history")
                .params(params)
                .execute(new JsonCallback() {

                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        // Views are touched only when hasExist passes.
                        if (!hasExist()) {
                            return;
                        }
                        JSONObject object = response.body();
                        Gson gson = new Gson();
                        // The list is cleared before parsing, so a refresh whose reply fails to
                        // parse leaves an empty list and falls to the retry layout.
                        if (isReFresh){
                            mValues.clear();
                            mAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();}
                        else {
                            refreshLayout.finishLoadmore();
                        }
                        try {
                            // Each reply replaces the stored total, which the next load-more uses
                            // to compute the page count.
                            count = object.getInt("totalcount");
                            //所有咨询的数量
                            int allCount = object.getInt("allCount");
                            //当月判图数
                            tv_monthMyAllCount.setText(String.format(Locale.CHINA,"当月判图数：%d条",count));

                            if (mListener != null) {
                                mListener.onFragmentInteraction(allCount);
                            }

                            JSONArray array = object.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {
                                String itemJson = array.getString(i);
                                ChospConsultItem item = gson.fromJson(itemJson, ChospConsultItem.class);
                                mValues.add(item);
                            }
                            // dpage advances only after the whole array parses, so a JSONException
                            // leaves the offset unchanged and the next load-more asks for the same
                            // page.
                            dpage ++;
                            // This checks the combined list, so an empty later page keeps the
                            // existing content showing.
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
                        // Dropped like a late reply in onSuccess: the views may already be unbound.
                        if (!hasExist()) {
                            return;
                        }
                        // Finishes only the indicator that matches the request kind, as set by
                        // resetpage or onLoadmore.
                        if (isReFresh)
                            refreshLayout.finishRefresh();
                        else
                            refreshLayout.finishLoadmore();
                        if (mValues.isEmpty()) {
                            mStateView.showRetry();
                        }
                        // The snackbar appears even when earlier items are still listed.
                        SNB.LongSnackbar(rv_MyconsultList, R.string.no_network_or_noserver, 3).show();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnMyHistoryFM makes attach fail with a RuntimeException.
        if (context instanceof OnMyHistoryFM) {
            mListener = (OnMyHistoryFM) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Cancelling by tag stops a pending list request once the fragment is detached.
        OkGo.getInstance().cancelTag("API_GET_MY_OR_TODAY_CONSULT_history");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second call would throw from the binding's guard.
        this.unbinder.unbind();
    }


    /**
     * Implemented by the host context and called with the "allCount" value from each parsed reply.
     */
    public interface OnMyHistoryFM {

        void onFragmentInteraction(int count);
    }
}
