/*
 * A null list is replaced by an empty one. The page count comes from the fragments and the titles
 * from the channels, so channels must be at least as long as fragments.
 */
package com.i12320.doctor.customized_hosp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Month pages of my readings: page i shows fragment i under the title of month i.
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    private List<MyHistoryConsultFragment> mFragments;
    private List<ConsultDate> mChannels;

    public ChannelPagerAdapter(List<MyHistoryConsultFragment> fragments, List<ConsultDate> channels, FragmentManager fm) {
        super(fm);
        mFragments = fragments == null ? new ArrayList<MyHistoryConsultFragment>() : fragments;
        mChannels = channels == null ? new ArrayList<ConsultDate>() : channels;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the year, then the month, each followed by its Chinese marker; Locale.CHINA
        // fixes how the numbers are formatted.
        return String.format(Locale.CHINA, "%d年%d月", mChannels.get(position).getYear(), mChannels.get(position).getMonth());
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes each notifyDataSetChanged rebuild every page, so changes to the
        // fragment list show up in the pager.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
