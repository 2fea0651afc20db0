/*
 * Shows a paged news list fetched by POST and feeds it to a RecyclerView, reloading when the view
 * is created and adding pages of 10 rows on load-more. A pull-to-refresh resets the paging state
 * and sets isReFresh, so the shared success handler clears mValues before it adds rows. Load-more
 * derives the page total from the last totalcount, then either requests the next offset or marks
 * that no more data remains. Each parsed entity keeps its raw JSON, and tapping a row passes that
 * JSON to a browser activity. mValues is the same list the adapter reads, so every change to it is
 * followed by notifyDataSetChanged.
 */
package com.i12320.doctor.workbench.dummy;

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
import com.i12320.doctor.entity.NewsEntity;
import com.i12320.doctor.factory.BaseFragment;
import com.i12320.doctor.net.JsonCallback;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SNB;
import com.i12320.doctor.utils.TST;
import com.i12320.doctor.webtool.QQBrowserPracticeActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {
    private NewsRecyclerViewAdapter mAdapter;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * dpage counts the pages loaded so far; page is the page total, recomputed on each load-more.
     */
    private int dpage = 0, page;
    /**
     * Tells the shared callback whether a response replaces the list or adds to it, and which
     * indicator to finish.
     */
    private boolean isReFresh = true;
    /**
     * The adapter holds this same instance, so it is changed in place and never reassigned.
     */
    private List<NewsEntity> mValues = new ArrayList<>();
    /**
     * count is totalcount from the last successful response; startRow is the row offset sent as a
     * request parameter.
     */
    private int count, startRow;

    public NewsFragment() {
    }

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.content_news_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
		recyclerView = (RecyclerView) view.findViewById(R.id.list);
		mAdapter = new NewsRecyclerViewAdapter(mValues, getContext());
		mAdapter.setOnItemClickListener(this);
		recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
		// autoRefresh calls onRefresh, so the first load takes the same path as a manual pull.
		refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        resetpage();
        getListData();
    }

    private void resetpage() {
        isReFresh = true;
        dpage = 0;
        startRow = 0;
        // Load-more is turned back on after an earlier finishLoadmoreWithNoMoreData.
        refreshLayout.resetNoMoreData();
    }
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
		isReFresh = false;
		// Ceiling division: count 23 gives 2 + 1 = 3 pages, while count 20 gives exactly 2.
		page = count / 10 +(count%10>0?1:0);
		// After two loaded pages dpage is 2, so startRow is 20 and the request asks for rows 20 to
		// 29.
		startRow = dpage * 10;
		// count comes from the last response. Before any success it is 0, so page is 0 and
		// load-more stops until a refresh succeeds.
		if(dpage >= page){
			TST.s(getActivity(), "已加载完毕");
			refreshLayout.finishLoadmoreWithNoMoreData();
		}else{
			getListData();
		}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(),
				QQBrowserPracticeActivity.class);
		// The position indexes mValues directly, because the adapter shows that same list.
		intent.putExtra("arrjson", mValues.get(position).getJsondata());
		startActivity(intent);
    }

    private void getListData() {

		HttpParams params = new HttpParams();
		requestNewsList(params);
    }

    private void requestNewsList(HttpParams params) {
		params.put("startRow",startRow, new boolean[]{});
        params.put("pageSize", 10, new boolean[]{});
		params.put("newsType", "6",new boolean[]{});
		OkGo.<JSONObject>post(HttpUrlApi.api_news_url_new).tag(this).params(params).execute(new JsonCallback() {
			@Override
			public void onStart(Request<JSONObject, ? extends Request> request) {

			}
			@Override
			public void onSuccess(Response<JSONObject> response) {
				JSONObject object = response.body();
				Gson gson = new Gson();
				// The list is cleared only when a response arrives, so old rows stay on screen
				// during a refresh and remain if it fails.
				if (isReFresh) {
					mValues.clear();
					mAdapter.notifyDataSetChanged();
					refreshLayout.finishRefresh();
				}else {
					refreshLayout.finishLoadmore();
				}
				try {
					// If totalcount or list is missing, the JSONException skips the dpage
					// increment and the same offset is requested next time.
					count = object.getInt("totalcount");
					JSONArray rowsArray = object.getJSONArray("list");
					for (int i = 0; i < rowsArray.length(); i++) {
						String listJsonString = rowsArray.getString(i);
						NewsEntity newsEntity = gson.fromJson(
								listJsonString, NewsEntity.class);
						// The row's raw JSON is kept so that onItemClick can pass it on unchanged.
						newsEntity.setJsondata(listJsonString);
						mValues.add(newsEntity);
					}
					dpage ++ ;
					mAdapter.notifyDataSetChanged();
					recyclerView.invalidate();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Response<JSONObject> response) {
				super.onError(response);
				// The indicator that started the request is finished here as well; otherwise its
				// spinner would keep running after a failure.
				if (isReFresh) {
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

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
