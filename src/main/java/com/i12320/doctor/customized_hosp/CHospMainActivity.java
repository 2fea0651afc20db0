/*
 * Opens one screen for each of six entries, pairing ENTRIES and SCREENS by index. On create, if no
 * doctor is signed in, it starts LoginAct for a result. Coming back without RESULT_OK, or without
 * a doctor, closes this screen; otherwise it shows the doctor's name.
 */
package com.i12320.doctor.customized_hosp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.i12320.doctor.LoginAct;
import com.i12320.doctor.R;
import com.i12320.doctor.factory.DoctorFontBaseActivity;

/**
 * Home of the customized-hospital edition: the doctor's readings, overdue consults, recommendations and settings.
 * With no doctor signed in it has the doctor sign in first.
 */
public class CHospMainActivity extends DoctorFontBaseActivity implements View.OnClickListener {

    private static final int REQUEST_LOGIN = 1;
    /**
     * Must keep the same length and order as SCREENS, since onClick pairs the two arrays by index.
     */
    private static final int[] ENTRIES = {R.id.tv_chospMain_today, R.id.tv_chospMain_history, R.id.tv_chospMain_endTime,
            R.id.tv_chospMain_recommend, R.id.tv_chospMain_imgModel, R.id.tv_chospMain_fontSet};
    private static final Class<?>[] SCREENS = {MyTodayConsultAct.class, MyHistoryConsultAct.class, EndTimeConsultAct.class,
            MyRecommandAct.class, SetImgModel.class, TextFontSetAct.class};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chosp_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }
        if (getDoctorApplication().getDocInFo() == null) {
            startActivityForResult(new Intent(this, LoginAct.class), REQUEST_LOGIN);
        } else {
            showDoctor();
        }
    }

    private void showDoctor() {
        ((TextView) findViewById(R.id.tv_chospMain_docName)).setText(getDoctorApplication().getDocInFo().getDOC_NAME());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            // Both the result code and the stored doctor are checked, so a back press from
            // LoginAct closes this screen too.
            if (resultCode == RESULT_OK && getDoctorApplication().getDocInFo() != null) {
                showDoctor();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click that matches no entry does nothing. There is no break, so an id listed twice
        // would open both of its screens.
        for (int i = 0; i < ENTRIES.length; i++) {
            if (ENTRIES[i] == v.getId()) {
                startActivity(new Intent(this, SCREENS[i]));
            }
        }
    }
}
