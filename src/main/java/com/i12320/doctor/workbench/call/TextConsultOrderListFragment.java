/*
 * Shows one category of consult orders in a paged list, loaded from the server with an OkGo POST
 * and driven by a SmartRefreshLayout's pull-to-refresh and load-more. When the list is empty,
 * onResume triggers a refresh. onRefresh resets the paging state and onLoadmore computes the next
 * start row; both end in getListData, whose callback appends rows to mOrderDatas, advances dpage
 * and notifies the adapter. The shared state is mOrderDatas, dpage, startRow, count and isReFresh,
 * and isReFresh decides whether a response replaces or extends the list. Tapping a row's state
 * text opens the chat screen for a result, and a finished consult is reported to the host through
 * OnTCorderListFMListener, which the host must implement.
 */
package com.i12320.doctor.workbench.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.adpter.BaseRecyclerAdapter;
import com.i12320.doctor.adpter.SmartViewHolder;
import com.i12320.doctor.entity.ConsultOrderEntity;
import com.i12320.doctor.factory.BaseFragment;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.StringUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link TextConsultOrderListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TextConsultOrderListFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {
    private static final String TAG = "TextConsultOrderListFra";
    //标签,显示数据的类别:新加入订单,已完成订单,所有订单
    public static final int CALL_ADD = 1, CALL_COMPLETE = 2, CALL_ALL = 3;
    /**
     * Argument key under which newInstance stores the show type; onCreate reads it back and
     * getListData sends it as the type parameter.
     */
    public static final String DATA_TYPE = "mDataShowType";
    @BindView(R.id.list)
    RecyclerView rv_consultOrderList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    /**
     * Stays 0 when the fragment has no arguments, and then 0 is what the request sends as type.
     */
    private int mDataShowType = 0;
    /**
     * Count of pages loaded since the last reset; it is also the index of the next page, since
     * startRow is dpage * 10.
     */
    private int dpage = 0;
    /**
     * True for a pull-to-refresh and false for load-more; the callback uses it to decide between
     * clearing the list and appending to it, and which finish call to make on the layout.
     */
    private boolean isReFresh = true;
    private BaseRecyclerAdapter<ConsultOrderEntity> adapter;
    private List<ConsultOrderEntity> mOrderDatas = new ArrayList<>();
    private OnTCorderListFMListener mListener;
    private int docId;
    /**
     * count is the server's total row count from the last successful response, and page is the
     * page total derived from it in onLoadmore.
     */
    private int startRow, count, page;

    /**
     * Captured in onCreate and used later for toasts, the divider and intents, including inside
     * network callbacks.
     */
    private Context context;


    public TextConsultOrderListFragment() {
        // Required empty public constructor
    }

    /**
     * The show type goes into the fragment arguments rather than a field, so it is still there
     * when the system recreates the fragment.
     */
    public static TextConsultOrderListFragment newInstance(int showType) {
        TextConsultOrderListFragment fragment = new TextConsultOrderListFragment();
        Bundle args = new Bundle();
        args.putInt(DATA_TYPE, showType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDataShowType = getArguments().getInt(DATA_TYPE);
        }
        // docId stays 0 when the application holds no doctor info yet.
        if (getDoctorApplication().getDocInFo() != null) {
            docId = getDoctorApplication().getDocInFo().getDOC_ID();
        }
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_text_consult_order_list, container, false);

        // Kept so onDestroyView can null the bound views again.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment is both refresh listeners, so autoRefresh and pull gestures end in
        // onRefresh and onLoadmore below.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        rv_consultOrderList.setItemAnimator(new DefaultItemAnimator());
        // use a linear layout manager
        rv_consultOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDivider(R.drawable.recycleview_divider_line_4dp);
        rv_consultOrderList.addItemDecoration(divider);
        // Builds the adapter the first time; after the view is recreated, it reattaches the
        // existing one to the new RecyclerView.
        adapterNotifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while nothing is loaded, so returning from a chat or detail screen keeps
        // the current rows and paging position.
        if (mOrderDatas.isEmpty()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Paging state is reset before the request so the first page is fetched from startRow 0.
        resetpage();
        getListData();

    }

    private void resetpage() {
        isReFresh = true;
        dpage = 0;
        startRow = 0;
        // Re-enables load-more after an earlier finishLoadmoreWithNoMoreData turned it off.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        isReFresh = false;
        // Ceiling of count / 10. For count 23, this gives 2 + 1 = 3 pages, so loads run at
        // startRow 0, 10 and 20, and a fourth attempt, with dpage 3, stops. Before any success
        // count is 0, so page is 0 and load-more stops at once.
        page = count / 10 + (count % 10 > 0 ? 1 : 0);
        startRow = dpage * 10;
        if (dpage >= page) {
            TST.s(getActivity(), "已加载完毕");
            refreshLayout.finishLoadmoreWithNoMoreData();
        } else {
            getListData();
        }
    }
    /**
     * The page size of 10 here must match the 10 used in onLoadmore's page and startRow
     * arithmetic.
     */
    private void getListData() {
        HttpParams params = new HttpParams();
        params.put("userFlag", 2);
        params.put("type", mDataShowType);
        params.put("userId", getDoctorApplication().getDocId());
        params.put("pageSize", 10);
        params.put("startRow", startRow);
        getConsultOrderList(params);
    }

    private void getConsultOrderList(HttpParams params) {

        // The tag lets onDestroyView cancel this request with cancelTag.
        PostRequest postRequest = OkGo.<JSONObject>post(HttpUrlApi.API_GET_CONSULT_ORDER_LIST)
                .tag("API_GET_CONSULT_ORDER_LIST").params(params);
        postRequest.execute(new JsonCallback() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject object = response.body();
                try {
                    // A missing return_code, count or list field makes getString or getInt throw
                    // JSONException, which leads to the catch branch below.
                    if ("200".equals(object.getString("return_code"))) {
                        if (isReFresh) {
                            // The list is cleared only once a refresh has succeeded, so a failed
                            // refresh leaves the old rows on screen.
                            mOrderDatas.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        // count is refreshed with every page, so onLoadmore always computes
                        // against the latest total.
                        count = object.getInt("count");
                        Gson gson = new Gson();

                        JSONArray jsonArray = object.getJSONArray("list");
                        // Each array element is turned back into a JSON string and mapped onto
                        // ConsultOrderEntity by Gson.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mOrderDatas.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), ConsultOrderEntity.class));
                        }
                        // dpage advances only on success, so after a failed or rejected load the
                        // next attempt asks again for the same startRow.
                        dpage++;
                        adapter.notifyDataSetChanged();
                        rv_consultOrderList.invalidate();
                    } else {
                        // On a non-200 code the server's return_msg is shown, and the list and
                        // dpage stay as they were.
                        Toast.makeText(context, object.getString("return_msg"), Toast.LENGTH_LONG).show();
                        if (isReFresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isReFresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    // Rows cleared or added before the error are shown as the list now holds them.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(context, "数据返回错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A network failure only stops the spinner and shows a toast; rows and paging
                // state are untouched.
                super.onError(response);
                if (isReFresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void adapterNotifyDataSetChanged() {
        // The adapter is built only once, over mOrderDatas. Later calls, from a view made again,
        // set it on the new list and refresh it.
        if (adapter == null) {
            // The adapter is given mOrderDatas itself, so changes made to that list in the
            // callback become visible after notifyDataSetChanged.
            adapter = new BaseRecyclerAdapter<ConsultOrderEntity>(mOrderDatas, R.layout.list_item_text_consult_order_list) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, final ConsultOrderEntity model, int position) {
                    holder.text(R.id.tv_consult_order_list_item_price, StringUtils.insertComma(model.getOrderMoney(), 2));
                    holder.text(R.id.tv_consult_order_list_item_orderTime, model.getOrderTime());
                    holder.text(R.id.tv_consult_order_list_item_doctor, model.getDoc_name());
                    holder.text(R.id.tv_consult_order_list_item_patient, model.getUsername());
                    TextView tv_consult_orderState = (TextView) holder.findView(R.id.tv_consult_order_list_item_orderState);
                    // Tapping the state text opens the chat screen, while a tap anywhere else on
                    // the row opens the detail screen through the item listener below.
                    tv_consult_orderState.setOnClickListener(v -> startChatAct(model));

                    // The finish icon is shown only when STATUS equals 3, and is hidden otherwise
                    // so a recycled row doesn't keep it.
                    if (3 == model.getSTATUS()) {
                        holder.setVisibility(R.id.iv_consult_order_list_item_finish, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.iv_consult_order_list_item_finish, View.GONE);
                    }
                    TextView tv_msgCount = (TextView) holder.findView(R.id.tv_msgcount);
                    // The unread badge appears only for a count above zero; zero or a negative
                    // count hides it.
                    if (model.getUnreadCount() > 0) {
                        tv_msgCount.setText(String.valueOf(model.getUnreadCount()));
                        tv_msgCount.setVisibility(View.VISIBLE);
                    } else {
                        tv_msgCount.setVisibility(View.GONE);
                    }
                }
            };

            // The order is looked up by adapter position in mOrderDatas, the same list the adapter
            // displays.
            adapter.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(context, ConsultTextOrderDetailAct.class);
                intent.putExtra("consultOrderInfo", mOrderDatas.get(position));
                startActivity(intent);
            });

            rv_consultOrderList.setAdapter(adapter);
        } else {
            rv_consultOrderList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            rv_consultOrderList.invalidate();
        }
    }

    /**
     * Started for a result, so the chat screen's outcome comes back in onActivityResult under
     * TextConsultChatAct.REQUEST_CODE.
     */
    final void startChatAct(ConsultOrderEntity model) {
        Intent intent = new Intent(getActivity(), TextConsultChatAct.class);
        intent.putExtra("consultOrderInfo", model);
        startActivityForResult(intent, TextConsultChatAct.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished consult from the chat screen is passed on to the host; any other result
        // is ignored here.
        if (requestCode == TextConsultChatAct.REQUEST_CODE && resultCode == TextConsultChatAct.RESULT_FINISH_CONSULT) {
            mListener.onFinishConsult();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnTCorderListFMListener; if it doesn't, attaching fails
        // with a RuntimeException.
        if (context instanceof OnTCorderListFMListener) {
            mListener = (OnTCorderListFMListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound view fields are null, so a list request still on its way is
        // cancelled and delivers no callback.
        unbinder.unbind();
        OkGo.getInstance().cancelTag("API_GET_CONSULT_ORDER_LIST");
    }

    /**
     * Lets the host reload the list through autoRefresh, which resets paging via onRefresh; it
     * needs the view to exist, because refreshLayout is null outside onCreateView to
     * onDestroyView.
     */
    public void  reFreshList(){
        refreshLayout.autoRefresh();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnTCorderListFMListener {

        /**
         * Called when the chat screen returns TextConsultChatAct.RESULT_FINISH_CONSULT.
         */
        void onFinishConsult();
    }
}
