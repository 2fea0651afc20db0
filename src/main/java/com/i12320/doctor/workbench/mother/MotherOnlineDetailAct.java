/*
 * Shows one member's consults in two swipeable tabs, both built from
 * MontherOnlineConsultDetailFragment: the first unreplied only, the second all. It takes the
 * member id from the launching intent's memberId extra. It links the ViewPager and the TabLayout
 * both ways.
 */
package com.i12320.doctor.workbench.mother;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.i12320.doctor.R;
import com.i12320.doctor.factory.DoctorBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MotherOnlineDetailAct extends DoctorBaseActivity{

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewPager = (ViewPager) findViewById(R.id.monther_container);
        fragments = new ArrayList<>();
        // Stays empty when the intent has no extras or no memberId key. Both fragments then send
        // an empty memberId.
        String  memberId="";
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            memberId=bundle.getString("memberId","");
        }
        MontherOnlineConsultDetailFragment confirmFragment = MontherOnlineConsultDetailFragment.newInstance(MontherOnlineConsultDetailFragment.SHOW_DATA_CONSULT,memberId);
        MontherOnlineConsultDetailFragment allFragment = MontherOnlineConsultDetailFragment.newInstance(MontherOnlineConsultDetailFragment.SHOW_DATA_CONSULT_ALL,memberId);
        // The order of adds is the page order. It must match the order of titles in
        // tab_title_mother.
        fragments.add(confirmFragment);
        fragments.add(allFragment);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout contentTablayout = (TabLayout) this.findViewById(R.id.mother_tabs);
        String[] stringArray = this.getResources().getStringArray(R.array.tab_title_mother);
        // Tabs are built from the string array alone, so the tab count follows the array length,
        // not fragments.size().
        for (int i = 0; i < stringArray.length; i++) {
            contentTablayout.addTab(contentTablayout
                    .newTab().setText(stringArray[i]));
        }
        // Swiping a page selects the matching tab, and the next line makes selecting a tab switch
        // the page.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(contentTablayout));
        contentTablayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_monther_online;
    }
    
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
