/*
 * Lists unhandled overdue consults by month. A ViewPager holds one EndTimeListFragment per month
 * of the selected year, with matching tabs, and a header shows the total count that the fragments
 * report through onShowCount. The year popup offers every year from START_YEAR to the current one,
 * and choosing a year rebuilds the months, fragments and adapter through InitDate. For the current
 * year, only the months up to the current one appear, and the pager opens on the current month.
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

public class EndTimeConsultAct extends DoctorFontBaseActivity implements EndTimeListFragment.OnRecommendCount, View.OnClickListener {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_endtime_consult;
    }

    @BindView(R.id.tab_channel)
    ColorTrackTabLayout tabChannel;
    @BindView(R.id.tv_myRecommendCount)
    TextView tv_myRecommendCount;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.iv_ChoseYear)
    ImageView iv_ChoseYear;

    private EndTimePagerAdapter mChannelPagerAdapter;
    private List<ConsultDate> mSelectedChannels = new ArrayList<>();
    private List<EndTimeListFragment> mChannelFragments = new ArrayList<>();
    private AutoLocatedRecyclerViewPopup mAutoLocatedRecyclerViewPopup;

    /**
     * The earliest year offered in the popup.
     */
    private final int START_YEAR = 2019;
    /**
     * curYear and curMonth are captured once in onCreate, while selYear follows the popup choice.
     */
    private int curYear, selYear, curMonth;
    private List<Integer> years;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        selYear = curYear;
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        curMonth = calendar.get(Calendar.MONTH) + 1;
        // The pager is built before the year menu.
        InitDate(selYear);
        initYearMenu(curYear);
    }

    private void initYearMenu(int curyear) {
        iv_ChoseYear.setOnClickListener(this);
        years = new ArrayList<>();
        // Inclusive on both ends: when the current year is two past START_YEAR, the list holds
        // three years.
        for (int i = START_YEAR; i <= curyear; i++)
            years.add(i);
        mAutoLocatedRecyclerViewPopup = new AutoLocatedRecyclerViewPopup(this, years);
        mAutoLocatedRecyclerViewPopup.setOnPopMenuClickListener(new AutoLocatedRecyclerViewPopup.OnPopMenuClickListener() {
            @Override
            public void OnMenuClick(int position) {
                // The popup position indexes straight into years.
                selYear = years.get(position);
                InitDate(selYear);
            }
        });
    }

    private void InitDate(int selYear) {
        mSelectedChannels.clear();
        Calendar calendar = Calendar.getInstance();
        // Reads the calendar again instead of using curYear and curMonth, so the month count is
        // correct at the time of each call. An earlier year gives 12 months; the current year in
        // month 5 gives months 1 to 5.
        int curyear = calendar.get(Calendar.YEAR);
        int curmonth = calendar.get(Calendar.MONTH) + 1;
        int monthCount = 12;
        if (selYear == curyear) monthCount = curmonth;
        for (int i = 1; i <= monthCount; i++) {
            ConsultDate channel = new ConsultDate();
            channel.setYear(selYear);
            channel.setMonth(i);
            mSelectedChannels.add(channel);
        }
        initChannelFragments();
        initListener();
    }

    /**
     * 初始化频道fragment
     */
    private void initChannelFragments() {
        // Fragments are rebuilt from scratch on each call. Each one receives its year and month as
        // arguments.
        mChannelFragments.clear();
        for (ConsultDate channel : mSelectedChannels) {
            EndTimeListFragment channelFragment = new EndTimeListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("year", channel.getYear());
            bundle.putInt("month", channel.getMonth());
            channelFragment.setArguments(bundle);
            mChannelFragments.add(channelFragment);
        }
    }

    public void initListener() {
        // Returns early if the view pager has not been bound.
        if (vpContent == null) {
            return;
        }

        //设置ViewPager的适配器
        mChannelPagerAdapter = new EndTimePagerAdapter(mChannelFragments, mSelectedChannels, getSupportFragmentManager());
        vpContent.setAdapter(mChannelPagerAdapter);
        // The offscreen limit equals the month count, so all month fragments, up to 12, stay alive
        // while the user swipes.
        vpContent.setOffscreenPageLimit(mSelectedChannels.size());
        //设置选项卡左右内边距
        tabChannel.setTabPaddingLeftAndRight(DpUtils.dp2px(this, 10), DpUtils.dp2px(this, 10));
        //设置TabLayout和ViewPager关联
        tabChannel.setupWithViewPager(vpContent);

        // Posted so it runs after layout, when the tab strip's measured width is known; that width
        // then becomes the strip's minimum width.
        tabChannel.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup tabStrip = (ViewGroup) tabChannel.getChildAt(0);
                tabStrip.setMinimumWidth(tabStrip.getMeasuredWidth());
            }
        });
        // A height of 0 hides the selected-tab indicator.
        tabChannel.setSelectedTabIndicatorHeight(0);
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
        // Only for the current year, the pager jumps to the current month at index curMonth - 1
        // because tabs start at month 1; month 5 gives index 4. The size check keeps the index
        // inside the pager.
        if (selYear == curYear) {
            if (curMonth <= mSelectedChannels.size())
                vpContent.setCurrentItem(curMonth - 1);
        }
    }

    @Override
    public void onShowCount(int count) {
        // Called by the fragments with the total count, which fills the header text.
        tv_myRecommendCount.setText(String.format("超时未处理咨询总条数：%s条", count));
    }

    @Override
    public void onClick(View v) {
        // Only iv_ChoseYear registers this listener, so the popup is always anchored to the year
        // icon.
        mAutoLocatedRecyclerViewPopup.showPopupWindow(v);
    }
}
