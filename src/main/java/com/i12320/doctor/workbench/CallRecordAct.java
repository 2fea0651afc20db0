package com.i12320.doctor.workbench;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.i12320.doctor.R;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.workbench.callrecord.CallRecordFragment;

/**
 * The doctor's call records with their totals, one tab a type: new, cumulative.
 */
public class CallRecordAct extends DoctorBaseActivity {

    private static final int[] TYPES = {CallRecordFragment.CALL_ADD, CallRecordFragment.CALL_COMPLETE};
    private static final int[] TITLES = {R.string.call_tab_add, R.string.call_record_tab_all};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_call_tabs;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = findViewById(R.id.vp_call);
        viewPager.setOffscreenPageLimit(TYPES.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return CallRecordFragment.newInstance(TYPES[position]);
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tab_call)).setupWithViewPager(viewPager);
    }
}
