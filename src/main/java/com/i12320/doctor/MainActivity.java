/*
 * Builds three tabs (workbench, news and text consults) into a ViewPager tied to a TabLayout, and
 * adds a menu item that opens inComeAct. addPage fills pages and titles in pairs, so index i of
 * one list matches index i of the other, and the adapter reads both by position. A finished
 * consult reported by a child fragment reloads the text-consult page.
 */
package com.i12320.doctor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.my.inComeAct;
import com.i12320.doctor.workbench.WorkbenchFragment;
import com.i12320.doctor.workbench.call.TextConsultOrderListFragment;
import com.i12320.doctor.workbench.dummy.NewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home of the workbench edition, one page a tab.
 */
public class MainActivity extends DoctorBaseActivity implements TextConsultOrderListFragment.OnTCorderListFMListener,
        WorkbenchFragment.OnWorkbenchFragmentInteractionListener {

    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Held in a field so onFinishConsult reaches the very instance placed in the pager.
     */
    private final TextConsultOrderListFragment textConsultPage = TextConsultOrderListFragment.newInstance(TextConsultOrderListFragment.CALL_ALL);

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        String workbench = getString(R.string.tab_workbench);
        // The workbench label is passed as both arguments of newInstance.
        addPage(R.string.tab_workbench, WorkbenchFragment.newInstance(workbench, workbench));
        addPage(R.string.tab_news, NewsFragment.newInstance());
        addPage(R.string.tab_text_consult, textConsultPage);

        ViewPager viewPager = findViewById(R.id.vp_main);
        // Pages come straight from the list by position, so the tab order is the order of the
        // addPage calls above.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((TabLayout) findViewById(R.id.tab_main)).setupWithViewPager(viewPager);
    }

    /**
     * Called through the TextConsultOrderListFragment listener when a consult ends; it reloads
     * that tab's list.
     */
    @Override
    public void onFinishConsult() {
        textConsultPage.reFreshList();
    }

    /**
     * Workbench interactions have no effect here.
     */
    @Override
    public void onWorkbenchFragInteraction(Uri uri) {
    }

    /**
     * Title and page must be added together, or the titles would no longer line up with the pages.
     */
    private void addPage(int titleId, Fragment page) {
        titles.add(getString(titleId));
        pages.add(page);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item carries its own intent, so choosing it starts inComeAct without any
        // onOptionsItemSelected handling.
        menu.add(0, R.id.menu_my_income, 0, R.string.my_income).setIntent(new Intent(this, inComeAct.class));
        return true;
    }
}
