package com.i12320.doctor.factory;

import com.i12320.doctor.R;

/**
 * A base screen with a white toolbar.
 */
public abstract class HDBaseWhiteActivity extends DoctorBaseActivity {

    @Override
    protected int getBaseLayoutId() {
        return R.layout.activity_base_white;
    }
}
