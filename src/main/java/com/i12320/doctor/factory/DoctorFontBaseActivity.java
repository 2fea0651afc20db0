package com.i12320.doctor.factory;

import android.content.Context;
import android.content.res.Configuration;

import com.i12320.doctor.utils.SPUtils;

/**
 * A base screen whose text follows the font scale saved as "fontSize" (the font size setting).
 */
public abstract class DoctorFontBaseActivity extends DoctorBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.fontScale = SPUtils.getFloat(newBase, "fontSize", 1.0f);
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }
}
