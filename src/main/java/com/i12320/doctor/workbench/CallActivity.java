/*
 * Builds tabs over a ViewPager whose pages come from three hooks, getTypes, getTitles and newPage,
 * so a subclass can show other page types by overriding them. Position i pairs getTypes()[i] with
 * getTitles()[i], so both arrays need the same length and order.
 */
package com.i12320.doctor.workbench;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.i12320.doctor.R;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.workbench.call.CallFragment;

/**
 * The doctor's phone consultations, one tab a type: new, completed, all.
 */
public class CallActivity extends DoctorBaseActivity {

    private static final int[] TYPES = {CallFragment.CALL_ADD, CallFragment.CALL_COMPLETE, CallFragment.CALL_ALL};
    private static final int[] TITLES = {R.string.call_tab_add, R.string.call_tab_complete, R.string.call_tab_all};

    /**
     * @return the types shown, one tab each, with their titles (CallRecordAct shows others)
     */
    protected int[] getTypes() {
        return TYPES;
    }

    protected int[] getTitles() {
        return TITLES;
    }

    protected Fragment newPage(int type) {
        return CallFragment.newInstance(type);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_call_tabs;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = findViewById(R.id.vp_call);
        // Keeping as many pages off screen as there are tabs holds every page in memory, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(getTypes().length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when no fragment exists yet for the
                // position.
                return newPage(getTypes()[position]);
            }

            @Override
            public int getCount() {
                return getTypes().length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(getTitles()[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tab_call)).setupWithViewPager(viewPager);
    }
}
