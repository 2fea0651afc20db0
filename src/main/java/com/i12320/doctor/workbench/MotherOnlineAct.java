/*
 * Shows two MontherOnlineConsultFragment pages in a ViewPager, one for each display mode, under
 * tabs titled from the tab_title_mother string array. Tabs and pager are linked by two listeners
 * instead of setupWithViewPager, which is why the tabs are added by hand.
 */
package com.i12320.doctor.workbench;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.i12320.doctor.R;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.workbench.mother.MontherOnlineConsultFragment;

/**
 * The doctor's fetal-monitor consults in two tabs: members with unreplied consults, then all members.
 */
public class MotherOnlineAct extends DoctorBaseActivity {

    /**
     * Both pages are created along with the activity, and the adapter hands back these same
     * instances.
     */
    private final Fragment[] fragments = {
            MontherOnlineConsultFragment.newInstance(MontherOnlineConsultFragment.SHOW_DATA_CONSULT),
            MontherOnlineConsultFragment.newInstance(MontherOnlineConsultFragment.SHOW_DATA_CONSULT_ALL)};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_monther_online;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = findViewById(R.id.monther_container);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        TabLayout tabs = findViewById(R.id.mother_tabs);
        // Tabs follow the order of the array, which must match the order of fragments.
        for (String title : getResources().getStringArray(R.array.tab_title_mother)) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // One listener moves the tab when a page is swiped; the other moves the page when a tab is
        // picked.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }
}
