/*
 * Shows the logged-in doctor's income entries in a paged list that can be pulled to refresh and
 * scrolled to load more. autoRefresh at startup fires onRefresh, which resets paging and requests
 * the first page of 10; onLoadmore requests the next page until dpage reaches the page count
 * worked out from totalcount. The request callback either replaces or appends the entries in
 * mValues, which the adapter reads directly.
 */
package com.i12320.doctor.my.income;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.i12320.doctor.R;
import com.i12320.doctor.entity.IncomeEntity;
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

public class IncomeDetailsAct extends DoctorBaseActivity implements
		AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {

	private RefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private IncomeDetailRecyclerViewAdapter mAdapter;
	private int startRow, page, count, dpage = 0;
	private boolean isReFresh = true;
	private List<IncomeEntity> mValues = new ArrayList<>();

	@Override
	protected int getContentViewId() {
		return R.layout.activity_income_details;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		recyclerView = (RecyclerView) findViewById(R.id.list);
		mAdapter = new IncomeDetailRecyclerViewAdapter(mValues);
		mAdapter.setOnItemClickListener(this);
		recyclerView.setAdapter(mAdapter);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadmoreListener(this);
		// autoRefresh triggers onRefresh, which runs the first load, so no separate initial
		// request is made.
		refreshLayout.autoRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
		refreshLayout.resetNoMoreData();
	}

	@Override
	public void onLoadmore(RefreshLayout refreshlayout) {
		isReFresh = false;
		// Rounds totalcount up to whole pages of 10, so count 0 gives page 0 and the first
		// load-more stops at once.
		page = count / 10 + (count % 10 > 0 ? 1 : 0);
		startRow = dpage * 10;
		if (dpage >= page) {
			TST.s(this, "已加载完毕");
			refreshLayout.finishLoadmoreWithNoMoreData();
		} else {
			getListData();
		}
	}

	private void getListData() {
		HttpParams params = new HttpParams();
		requestIncomeList(params);
	}

	private void requestIncomeList(HttpParams params) {
		params.put("startRow", startRow);
		params.put("pageSize", 10);
		// The doctor ID comes from the application on each request, not from intent extras.
		params.put("docId", getDoctorApplication().getDocId());
		OkGo.<JSONObject>post(HttpUrlApi.API_DOCTOR_INCOME_LIST)
				.tag(this)
				.params(params)
				.execute(new JsonCallback() {

					@Override
					public void onStart(Request<JSONObject, ? extends Request> request) {
					}

					@Override
					public void onSuccess(Response<JSONObject> response) {
						JSONObject jsonObject = response.body();
						Gson gson = new Gson();
						// The refresh or load-more animation is finished before the body is
						// parsed, and rows are cleared only for a refresh.
						if (isReFresh) {
							mValues.clear();
							mAdapter.notifyDataSetChanged();
							refreshLayout.finishRefresh();
						} else {
							refreshLayout.finishLoadmore();
						}
						try {
							String code = jsonObject.getString("return_code");
							// Rows are read only when return_code is the string "200"; any other
							// code leaves count and dpage unchanged and shows an error toast.
							if ("200".equals(code)) {
								count = jsonObject.getInt("totalcount");
								JSONArray jsonArray = jsonObject.getJSONArray("list");
								for (int i = 0; i < jsonArray.length(); i++) {
									IncomeEntity incomeEntity = gson.fromJson(jsonArray.getString(i), IncomeEntity.class);
									mValues.add(incomeEntity);
								}
								dpage++;
								mAdapter.notifyDataSetChanged();
								recyclerView.invalidate();
							} else {
								TST.l(IncomeDetailsAct.this, "数据返回错误");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							TST.l(IncomeDetailsAct.this, "数据返回错误");
						}
					}

					@Override
					public void onError(Response<JSONObject> response) {
						super.onError(response);
						// On a network or server error the matching animation is finished here,
						// because onFinish does nothing.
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

}
