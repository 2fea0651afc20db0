/*
 * Serves month fragments to a ViewPager by position and titles each page with the year and month
 * of the ConsultDate at the same position. A null list is replaced by an empty one, so getCount
 * returns 0. Both lists must have the same length and order, since one position indexes both.
 */
package com.i12320.doctor.customized_hosp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EndTimePagerAdapter extends FragmentStatePagerAdapter {
    private List<EndTimeListFragment> mFragments;
    private List<ConsultDate> mChannels;


    public EndTimePagerAdapter(List<EndTimeListFragment> fragments, List<ConsultDate> channels, FragmentManager fm) {
        super(fm);
        if (fragments ==null){
            this.mFragments = new ArrayList<>();
        }else {
            this.mFragments =fragments;
        }
        if (channels ==null){
            this.mChannels =new ArrayList<>();
        }else {
            this.mChannels = channels;
        }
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
        return String.format(Locale.CHINA, "%d年%d月", mChannels.get(position).getYear(), mChannels.get(position).getMonth());
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and re-create its pages whenever
        // notifyDataSetChanged is called, so a replaced fragment list is shown.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }

}
