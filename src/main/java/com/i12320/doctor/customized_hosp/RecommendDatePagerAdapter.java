/*
 * Backs a ViewPager with one MyrecommendListFragment per month. The page title is built from the
 * ConsultDate at the same index, so both lists are read in parallel by position.
 */
package com.i12320.doctor.customized_hosp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 描述:会诊推荐 月份列表
 */
public class RecommendDatePagerAdapter extends FragmentStatePagerAdapter {
    private List<MyrecommendListFragment> mFragments;
    private List<ConsultDate> mChannels;

    public RecommendDatePagerAdapter(
            List<MyrecommendListFragment> fragments,
            List<ConsultDate> channels,
            FragmentManager fm
    ) {
        super(fm);
        // A null argument becomes an empty list, so getCount returns 0 instead of throwing. A
        // non-null list is kept by reference.
        mFragments = fragments == null ? new ArrayList<MyrecommendListFragment>() : fragments;
        mChannels = channels == null ? new ArrayList<ConsultDate>() : channels;
    }


    @Override
    public Fragment getItem(final int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes only from the fragments. The channel list must be at least as long, or
        // getPageTitle fails with an index error.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // Formats the year and month as plain integers around the 年 and 月 characters.
        return String.format(Locale.CHINA, "%d年%d月", mChannels.get(position).getYear(), mChannels.get(position).getMonth());
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // changed lists take effect.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }


}
