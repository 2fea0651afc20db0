package com.i12320.doctor.customized_hosp.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.i12320.doctor.R;
import com.i12320.doctor.customized_hosp.EndTimeBean;

import java.util.List;

/**
 * Rows of the overdue consults: the woman with her phone, when she asked and when the reply was due.
 */
public class EndTimeConsultLispAdapter extends BaseQuickAdapter<EndTimeBean, BaseViewHolder> {

    public EndTimeConsultLispAdapter(Context context, List<EndTimeBean> data) {
        super(R.layout.list_item_mother_consult, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EndTimeBean item) {
        helper.setText(R.id.tv_consult_title, item.getTRUENAME() + "  " + item.getMEMBER_MOBILE())
                .setText(R.id.tv_consult_time, "咨询：" + item.getSTART_TIME() + "\n应回复：" + item.getEND_TIME());
    }
}
