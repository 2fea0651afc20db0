/*
 * Lets the user choose between two modes and stores the choice as 0 or 1 under the "waveModel"
 * preference. On creation it reads the stored value to check the matching radio button. It then
 * writes the new value each time the nested group reports a change.
 */
package com.i12320.doctor.customized_hosp;

import android.os.Bundle;
import android.widget.RadioButton;

import butterknife.BindView;

import com.i12320.doctor.R;
import com.i12320.doctor.factory.DoctorBaseActivity;
import com.i12320.doctor.utils.SPUtils;
import com.i12320.doctor.view.radiogrouplib.NestedRadioGroup;

public class SetImgModel extends DoctorBaseActivity {


    @BindView(R.id.nrg_imgModel)
    NestedRadioGroup nrgImgModel;
    @BindView(R.id.rb_imgModel)
    RadioButton rbImgModel;
    @BindView(R.id.rb_inadvanceModel)
    RadioButton rbInadvanceModel;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_img_model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when nothing is stored. Any value other than 0 or 1 leaves both buttons
        // unchecked.
        int waveMode = SPUtils.getInt(this, "waveModel", 0);
        switch (waveMode) {
            case 0:
                rbImgModel.setChecked(true);
                break;
            case 1:
                rbInadvanceModel.setChecked(true);
                break;
        }
        nrgImgModel.setOnCheckedChangeListener(new NestedRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestedRadioGroup nestedRadioGroup, int checkedId) {
                // Switches on the group's checked layout id, not the checkedId argument. For each
                // choice it also clears the other radio button by hand.
                switch (nestedRadioGroup.getCheckedRadioLayoutId()) {
                    case R.id.nrl_imgmodel_img:
                        // The preference is written as soon as the selection changes. There is no
                        // confirm or cancel step.
                        SPUtils.put(SetImgModel.this, "waveModel", 0);
                        rbInadvanceModel.setChecked(false);
                        break;
                    case R.id.nrl_imgmodel_inadvance:
                        SPUtils.put(SetImgModel.this, "waveModel", 1);
                        rbImgModel.setChecked(false);
                        break;
                }
            }
        });
    }


}
