/*
 * Shows recommendations as one tab per month of a chosen year, each tab a MyrecommendListFragment
 * that gets the year and month through its arguments. onCreate takes today's date, builds the tabs
 * for the current year and fills a year menu running from 2019 to the current year. Picking a year
 * in that popup rebuilds the month list, the fragments and a fresh pager adapter. The fragments
 * report their count back through OnRecommendCount, which updates the total text.
 */
package com.i12320.doctor.customized_hosp;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.i12320.doctor.R;
import com.i12320.doctor.customized_hosp.popmenu.AutoLocatedRecyclerViewPopup;
import com.i12320.doctor.factory.DoctorFontBaseActivity;
import com.i12320.doctor.utils.view.DpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

/**
 * @description 我的推荐Act
 */
public class MyRecommandAct extends DoctorFontBaseActivity implements MyrecommendListFragment.OnRecommendCount, View.OnClickListener {
    /**
     * First year offered in the year menu.
     */
    private final int START_YEAR = 2019;

    @BindView(R.id.tv_myRecommendCount)
    TextView tv_myRecommendCount;
    @BindView(R.id.tab_channel)
    ColorTrackTabLayout tabChannel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.iv_ChoseYear)
    ImageView iv_ChoseYear;
    // 当前日期的年月
    private int curYear;
    private int curMonth;
    /**
     * Year whose months are shown; it starts as the current year and changes when a year is picked
     * in the popup.
     */
    private int selYear;
    // 可选年份
    private List<Integer> years;


    /**
     * One ConsultDate per month tab, rebuilt by InitDate; mChannelFragments is built in the same
     * order, so both lists line up index for index.
     */
    private List<ConsultDate> mSelectedChannels = new ArrayList<>();
    private RecommendDatePagerAdapter mChannelPagerAdapter;
    private List<MyrecommendListFragment> mChannelFragments = new ArrayList<>();
    private AutoLocatedRecyclerViewPopup mAutoLocatedRecyclerViewPopup;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_recommand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar cal =  Calendar.getInstance();
        curYear = cal.get(Calendar.YEAR);
        selYear = curYear;
        curMonth = cal.get(Calendar.MONTH) + 1;
        InitDate(selYear);
        initYearMenu(curYear);
    }



    private void initYearMenu(int maxYear) {
        iv_ChoseYear.setOnClickListener(this);
        years = new ArrayList<>();
        // For example, in 2021 the menu holds 2019, 2020 and 2021, and a popup position is an
        // index into this list.
        for(int i=START_YEAR;i<=maxYear;i++){
            years.add(i);
        }
        mAutoLocatedRecyclerViewPopup = new AutoLocatedRecyclerViewPopup(this,years);
        mAutoLocatedRecyclerViewPopup.setOnPopMenuClickListener(new AutoLocatedRecyclerViewPopup.OnPopMenuClickListener() {
            @Override
            public void OnMenuClick(int position) {
                selYear = years.get(position);
                InitDate(selYear);
            }
        });
    }


    private void InitDate(int selYear) {
        mSelectedChannels.clear();
        Calendar cal =  Calendar.getInstance();
        int curYear = cal.get(Calendar.YEAR);
        int curMonth = cal.get(Calendar.MONTH) + 1;
        // A past year gets all 12 months, while the current year stops at this month. For example,
        // in May the current year gives tabs 1 to 5.
        int maxMonth = curYear != selYear ? 12 : curMonth;
        // 添加所选年份的各月份
        for (int i = 1; i <= maxMonth; i++) {
            ConsultDate channel = new ConsultDate();
            channel.setYear(selYear);
            channel.setMonth(i);
            mSelectedChannels.add(channel);
        }
        // Fragments are built before initListener because the pager adapter takes both lists.
        initChannelFragments();
        initListener();

    }

    private void initChannelFragments() {
        mChannelFragments.clear();
        for (ConsultDate consultDate : mSelectedChannels) {
            MyrecommendListFragment fragment = new MyrecommendListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("year", consultDate.getYear());
            bundle.putInt("month", consultDate.getMonth());
            fragment.setArguments(bundle);
            mChannelFragments.add(fragment);
        }
    }



    public void initListener() {
        // Without a bound ViewPager no adapter is set up.
        if (vpContent == null) {
            return;
        }
        // Each year change installs a new adapter built on the freshly rebuilt lists.
        mChannelPagerAdapter = new RecommendDatePagerAdapter(mChannelFragments, mSelectedChannels, getSupportFragmentManager());
        vpContent.setAdapter(mChannelPagerAdapter);
        // The limit equals the number of month tabs, so every month page is kept alive while
        // swiping.
        vpContent.setOffscreenPageLimit(mSelectedChannels.size());
        tabChannel.setTabPaddingLeftAndRight(DpUtils.dp2px(this, 10), DpUtils.dp2px(this, 10));
        tabChannel.setupWithViewPager(vpContent);
        // Posted so that it runs after layout, when the tab strip has a measured width to copy
        // into its minimum width.
        tabChannel.post(new Runnable() {
            @Override
            public void run() {// 固定标签栏的最小宽度
                ViewGroup slidingTabStrip = (ViewGroup) tabChannel.getChildAt(0);
                slidingTabStrip.setMinimumWidth(slidingTabStrip.getMeasuredWidth());
            }
        });
        tabChannel.setSelectedTabIndicatorHeight(0);// 取消底部滚动线条
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Jumps to the current month only while the current year is shown. For example, March
        // selects index 2, and other years stay on the first tab.
        if(selYear == curYear && curMonth <= mSelectedChannels.size()){
            vpContent.setCurrentItem(curMonth-1);
        }

    }

    // fragment 返回的值
    @Override
    public void onShowCount(int count) {
        tv_myRecommendCount.setText(String.format("我的推荐总数：%s", count));
    }

    @Override
    public void onClick(View v) {
        // Only iv_ChoseYear registers this listener, so the year popup is anchored to that icon.
        mAutoLocatedRecyclerViewPopup.showPopupWindow(v);
    }
}
