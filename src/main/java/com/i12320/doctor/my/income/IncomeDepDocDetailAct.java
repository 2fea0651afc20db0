/*
 * Shows a doctor's monthly income rows for a chosen year, with one tab per month and a year picker
 * dialog. Picking a month tab, picking a year or pulling to refresh resets paging and reloads the
 * first page; scrolling to the end loads the next page of 10. Every load goes through getListData,
 * which picks one of two endpoints from the isDirectorDoctor extra and posts the year, month and
 * paging offset. The shared fields count, dpage and startRow carry paging state between the
 * response callback and onLoadmore, while isReFresh tells the callback whether to replace or
 * append rows.
 */
package com.i12320.doctor.my.income;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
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
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeDepDocDetailAct extends DoctorBaseActivity implements
        OnRefreshListener, OnLoadmoreListener, View.OnClickListener {

    /**
     * Intent extra key; a value of 1 switches getListData to the endpoint that sends no hedocId,
     * and any other value, including the default -1, uses the endpoint that does.
     */
    public static final String IS_DIRECTOR_DOCTOR = "isDirectorDoctor";
    @BindView(R.id.btnBack)
    ImageView btnBack;
    TabLayout tab_month;
    @BindView(R.id.tv_acitonTitle)
    TextView tv_acitonTitle;
    private MaterialDialog yearDialog;
    @BindView(R.id.tv_year)
    TextView tv_year;
    /**
     * year and month are sent with every request (month is 1 to 12); count holds the server's
     * totalcount and page is recomputed from it in onLoadmore.
     */
    private int year, month, count, page;
    private String[] tabTitles;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int isDirectorDoctor = -1;
    /**
     * Both stay -1 when the extra or the logged-in doctor info is missing, and -1 is then what
     * gets sent to the server.
     */
    private int mydocId = -1, hedocId = -1;
    /**
     * startRow is the row offset of the next request, and dpage counts how many pages have loaded
     * since the last reset.
     */
    private int startRow, dpage = 0;
    /**
     * isReFresh chooses between clearing and appending rows and picks which RefreshLayout
     * animation to finish; isShowProgress is set only by the tab and year pickers, so a
     * pull-to-refresh shows no progress dialog.
     */
    private boolean isReFresh = true, isShowProgress;
    private List<DocIncomeItem> mValues = new ArrayList<>();
    private BaseRecyclerAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_income_dep_doc_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Missing extras are fatal here: the activity throws instead of loading with default IDs.
        if (bundle != null) {
            hedocId = bundle.getInt("hedocId", -1);
            isDirectorDoctor = bundle.getInt(IS_DIRECTOR_DOCTOR, -1);
        } else {
            throw new RuntimeException("没有传入医生ID");
        }
        if (getDoctorApplication().getDocInFo() != null)
            mydocId = getDoctorApplication().getDocInFo().getDOC_ID();
        tab_month = (TabLayout) findViewById(R.id.tab_month);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        btnBack.setOnClickListener(this);
        tv_year.setOnClickListener(this);
        // 获得当前年份
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // 获得当前月份(+1，因为月份对应的常量是从0开始算的)
        month = cal.get(Calendar.MONTH) + 1;
        tv_year.setText(String.valueOf(year));

        tabTitles = getResources().getStringArray(R.array.tab_title_month);
        for (int i = 0; i < tabTitles.length; i++) {
            // Tabs are added unselected so that no tab is selected yet, and the later select() of
            // the current month counts as a new selection and fires onTabSelected.
            tab_month.addTab(tab_month.newTab().setText(tabTitles[i]), false);
        }
        tab_month.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions start at 0, so the first tab sends month 1.
                month = tab.getPosition() + 1;
                isShowProgress = true;
                resetpage();
                getListData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        registerForContextMenu(recyclerView);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDivider(R.drawable.recycleview_divider_line_4dp);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter and the refresh listeners must be set up before initTabPosition, because
        // that selection starts a load whose callbacks use mAdapter and refreshLayout.
        initAdapter();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Selecting the current month's tab (none is selected yet) starts the first load through
        // onTabSelected.
        initTabPosition();
    }

    private void initTabPosition() {
        // month is 1-based and tab positions are 0-based, so for month 3 the third tab, at
        // position 2, is selected.
        recomputeTlOffset1(month - 1);
    }

    private void recomputeTlOffset1(int position) {
        // A null check guards against the string array holding fewer titles than the month number.
        if (tab_month.getTabAt(position) != null)
            tab_month.getTabAt(position).select();
        int offsetDp = getTablayoutOffsetWidth(position);
        final int x = (int) (offsetDp * getResources().getDisplayMetrics().density);
        // The scroll is posted so it runs after the tab strip has been laid out; the offset is
        // converted from dp to pixels by multiplying by the screen density.
        tab_month.post(new Runnable() {
            @Override
            public void run() {
                tab_month.smoothScrollTo(x, 0);
            }
        });
    }

    /**
     * Returns a dp offset made from the total character count of the titles before the given
     * position times 14, plus 12 per preceding tab. For example, position 2 with two 2-character
     * titles before it gives 4*14 + 2*12 = 80.
     */
    private int getTablayoutOffsetWidth(int position) {
        String precedingTitles = "";
        for (int i = 0; i < position; i++) {
            precedingTitles += tabTitles[i];
        }
        return precedingTitles.length() * 14 + position * 12;
    }

    private void initAdapter() {
        mAdapter = new BaseRecyclerAdapter<DocIncomeItem>(mValues, R.layout.list_item_income_dep_doc_detail) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, DocIncomeItem model, int position) {
                // Both money values are formatted through StringUtils.insertComma with 2 as its
                // second argument before display.
                holder
                        .text(R.id.tv_depDetail_name, model.PACKAGE_NAME)
                        .text(R.id.tv_depDetail_RecommendCount, StringUtils.insertComma(model.docmoney, 2))
                        .text(R.id.tv_depDetail_Commission, StringUtils.insertComma(model.mymoney, 2));
            }
        };
        recyclerView.setAdapter(mAdapter);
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
        // page is totalcount divided by 10 and rounded up, so count 23 gives 3 pages. After three
        // successful loads dpage is 3, and the next load-more stops with no more data.
        page = count / 10 + (count % 10 > 0 ? 1 : 0);
        // Computes the offset of the next page, so dpage 2 requests rows starting at 20.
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
        params.put("startRow", startRow);
        params.put("pageSize", 10);
        params.put("mydocId", mydocId);
        params.put("year", year);
        params.put("month", month);
        String url;
        // Only the non-director path adds hedocId; mydocId is sent on both paths.
        if (1 == isDirectorDoctor) {
            url = HttpUrlApi.API_GET_INCOME_DEP_MY_DETAIL_LIST;
        } else {
            url = HttpUrlApi.API_GET_INCOME_DEP_DOC_DETAIL_LIST;
            params.put("hedocId", hedocId);
        }
        requestDocIncomeList(params, url);
    }

    private void requestDocIncomeList(HttpParams params, String url) {
        // Every request uses the same fixed string tag, whichever endpoint is chosen.
        OkGo.<JSONObject>post(url)
                .tag("API_GET_INCOME_DEP_MY_DETAIL_LIST")
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        // Any open progress dialog is hidden first, and it is shown again only for
                        // loads started from a tab or year pick.
                        showProgess(false);
                        if (isShowProgress) showProgess(true);
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        Gson gson = new Gson();
                        // On a refresh the old rows are cleared before parsing, so if the body
                        // fails to parse the list stays empty and dpage stays 0.
                        if (isReFresh) {
                            mValues.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        try {
                            // totalcount is the only input to the page count in onLoadmore, so a
                            // response without it stops paging through the JSONException path.
                            count = jsonObject.getInt("totalcount");
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DocIncomeItem docIncomeItem = gson.fromJson(jsonArray.getString(i), DocIncomeItem.class);
                                mValues.add(docIncomeItem);
                            }
                            // dpage advances only after a page has parsed fully, so a failed page
                            // is requested again at the same startRow on the next load-more.
                            dpage++;
                            mAdapter.notifyDataSetChanged();
                            recyclerView.invalidate();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            TST.l(IncomeDepDocDetailAct.this, "数据返回错误");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish finishes the matching refresh or load-more animation after both
                        // success and error, then clears the progress flag so later loads run
                        // silently.
                        if (isReFresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        showProgess(false);
                        isShowProgress = false;
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        SNB.LongSnackbar(recyclerView, R.string.no_network_or_noserver, 3).show();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tv_year:
                showYearSelectDialog();
                break;
        }
    }

    private void showYearSelectDialog() {
        // The dialog and its year list are built on first use and reused afterwards, so the years
        // offered are fixed at that point.
        if (yearDialog == null) {
            yearDialog = new MaterialDialog.Builder(this)
                    .title("请选择年")
                    .items(getYearList())
                    .itemsCallback((dialog, view, which, text) -> {
                        tv_year.setText(text);
                        // Changing the year keeps the current month tab and reloads from page one.
                        year = Integer.parseInt(text.toString());
                        isShowProgress = true;
                        resetpage();
                        getListData();
                    })
                    .positiveText(R.string.cancel)
                    .build();
            yearDialog.show();
        } else yearDialog.show();
    }

    private List<String> getYearList() {
        List<String> years = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Starting from three years back and incrementing before each add gives the last three
        // years, ending with the current one. In year Y the list is Y-2, Y-1, Y.
        calendar.add(Calendar.YEAR, -3);
        int year = calendar.get(Calendar.YEAR);
        for (int i = 0; i < 3; i++) {
            year++;
            years.add(String.valueOf(year));
        }
        return years;
    }

    class DocIncomeItem {
        /**
         * Gson fills these fields by matching JSON keys to the field names; only PACKAGE_NAME,
         * docmoney and mymoney are shown in the list.
         */
        double docmoney;// 推荐人分成
        String inputTime;//分成时间：年月日时分秒
        double mymoney;//自分成
        String PACKAGE_NAME;//套餐名称
    }
}
