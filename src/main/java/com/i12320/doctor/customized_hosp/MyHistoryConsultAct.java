/*
 * Shows month tabs for a chosen year. Each tab is a MyHistoryConsultFragment that receives its
 * year and month through arguments. On creation the current year is selected. Picking another year
 * from a popup list rebuilds the month list, the fragments and a new ChannelPagerAdapter on the
 * ViewPager. For the current year, only months up to the current one get tabs, and the pager opens
 * on the current month. A fragment callback writes a reported total into the header text.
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

public class MyHistoryConsultAct extends DoctorFontBaseActivity implements MyHistoryConsultFragment.OnMyHistoryFM, View.OnClickListener {

    @BindView(R.id.tab_channel)
    ColorTrackTabLayout    tabChannel;
    @BindView(R.id.vp_content)
    ViewPager              vpContent;
    @BindView(R.id.iv_ChoseYear)
    ImageView              iv_ChoseYear;
    @BindView(R.id.tv_myAllConsult)
    TextView               tv_myAllConsult;
    private ChannelPagerAdapter mChannelPagerAdapter;
    private List<ConsultDate>   mSelectedChannels  = new ArrayList<>();
    private List<MyHistoryConsultFragment> mChannelFragments = new ArrayList<>();
    /**
     * Years offered in the picker, from START_YEAR up to the current year inclusive; popup
     * positions index this list.
     */
    private List<Integer>       years;


    private AutoLocatedRecyclerViewPopup mAutoLocatedRecyclerViewPopup;

    //最早2019年
    private final int START_YEAR = 2019;
    /**
     * Year currently shown; initListener compares it with curYear to decide whether to jump to the
     * current month.
     */
    private int     selYear;
    /**
     * Captured once in onCreate, while InitDate reads the calendar again into locals of the same
     * name.
     */
    private int     curYear;
    private int     curMonth;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_history_consult;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Calendar now = Calendar.getInstance();

        curYear =selYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, the numbering the tabs use.
        curMonth = now.get(Calendar.MONTH) + 1;

        // Tabs are built before the year menu, and both start from the same current year.
        InitDate(curYear);
        initYearMenu(curYear);
    }

    private void initYearMenu(int curYear) {
        iv_ChoseYear.setOnClickListener(this);
        years = new ArrayList<>();
        // If the clock reads earlier than START_YEAR, the list is empty and the popup offers
        // nothing.
        for (int i = START_YEAR; i <= curYear; i++) {
            years.add(i);
        }

        mAutoLocatedRecyclerViewPopup = new AutoLocatedRecyclerViewPopup(this, years);
        mAutoLocatedRecyclerViewPopup.setOnPopMenuClickListener(new AutoLocatedRecyclerViewPopup.OnPopMenuClickListener() {
            @Override
            public void OnMenuClick(int position) {
                // selYear is set before InitDate, so initListener sees the new year when deciding
                // whether to select the current month.
                selYear = years.get(position);
                InitDate(selYear);
            }
        });
    }


    private void InitDate(int year) {
        // Example: for the current year in month 5 this builds five entries, months 1 to 5; any
        // other year gets all twelve.
        mSelectedChannels.clear();
        Calendar now      = Calendar.getInstance();
        int      curYear  = now.get(Calendar.YEAR);
        int      curMonth = now.get(Calendar.MONTH) + 1;
        if (year == curYear) {
            for (int i = 1; i <= curMonth; i++) {
                ConsultDate entity = new ConsultDate();
                entity.setYear(year);
                entity.setMonth(i);
                mSelectedChannels.add(entity);
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                ConsultDate entity = new ConsultDate();
                entity.setYear(year);
                entity.setMonth(i);
                mSelectedChannels.add(entity);
            }
        }
        initChannelFragments();
        initListener();
    }


    /**
     * 初始化Fragmemt
     */
    private void initChannelFragments() {
        // Old fragments are discarded and a new one is made for each month, reading its year and
        // month from arguments.
        mChannelFragments.clear();
        for (ConsultDate channel : mSelectedChannels) {
            MyHistoryConsultFragment fragment = new MyHistoryConsultFragment();
            Bundle                   bundle   = new Bundle();
            bundle.putInt("year", channel.getYear());
            bundle.putInt("month", channel.getMonth());
            fragment.setArguments(bundle);
            mChannelFragments.add(fragment);

        }
    }


    public void initListener() {
        // Without the bound pager nothing is attached, and the fragments just built stay unused.
        if (vpContent == null) {
            return;
        }
        // A new adapter is created on every year change rather than updating the old one.
        mChannelPagerAdapter = new ChannelPagerAdapter(mChannelFragments, mSelectedChannels, getSupportFragmentManager());
        vpContent.setAdapter(mChannelPagerAdapter);
        // Keeping as many off-screen pages as there are months keeps every month's fragment alive
        // once it is created.
        vpContent.setOffscreenPageLimit(mSelectedChannels.size());
        tabChannel.setTabPaddingLeftAndRight(DpUtils.dp2px(this, 10), DpUtils.dp2px(this, 10));
        tabChannel.setupWithViewPager(vpContent);
        // Posted so it runs after layout, when the tab strip's measured width is known; that width
        // becomes the strip's minimum.
        tabChannel.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup tabStrip = (ViewGroup) tabChannel.getChildAt(0);
                tabStrip.setMinimumWidth(tabStrip.getMeasuredWidth());
            }
        });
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
        // 当前月
        if (selYear==curYear && curMonth <= mSelectedChannels.size()) {
            // Tab indexes start at zero, so month 5 selects index 4; the size check covers having
            // fewer tabs than the current month number.
            vpContent.setCurrentItem(curMonth - 1);
        }
    }

    @Override
    public void onFragmentInteraction(int count) {
        // Fills in the total from the fragment's callback, replacing the previous text.
        tv_myAllConsult.setText(String.format("我的判图总数：%s条", count));
    }

    @Override
    public void onClick(View v) {

        // In this class only iv_ChoseYear registers this listener, so the year popup opens
        // anchored at that icon.
        mAutoLocatedRecyclerViewPopup.showPopupWindow(v);


    }
}
