/*
 * Reuses CallActivity's tabs and pager, but overrides its hooks to give two call-record types,
 * their titles and CallRecordFragment pages.
 */
package com.i12320.doctor.workbench;

import android.support.v4.app.Fragment;

import com.i12320.doctor.R;
import com.i12320.doctor.workbench.callrecord.CallRecordFragment;

/**
 * The doctor's call records with their totals, one tab a type: new, cumulative.
 */
public class CallRecordAct extends CallActivity {

    private static final int[] TYPES = {CallRecordFragment.CALL_ADD, CallRecordFragment.CALL_COMPLETE};
    /**
     * Same order as TYPES: the add type gets the add title and the complete type the cumulative
     * title.
     */
    private static final int[] TITLES = {R.string.call_tab_add, R.string.call_record_tab_all};

    @Override
    protected int[] getTypes() {
        return TYPES;
    }

    @Override
    protected int[] getTitles() {
        return TITLES;
    }

    @Override
    protected Fragment newPage(int type) {
        return CallRecordFragment.newInstance(type);
    }
}
