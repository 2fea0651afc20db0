/*
 * Fills a single row layout with the woman's name as the title and her START_TIME as the time.
 */
package com.i12320.doctor.customized_hosp.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.i12320.doctor.R;
import com.i12320.doctor.entity.ChospConsultItem;

import java.util.List;

/**
 * Rows of the customized hospital's consults: the woman and when she asked.
 */
public class CHospConsultLispAdapter extends BaseQuickAdapter<ChospConsultItem, BaseViewHolder> {

    public CHospConsultLispAdapter(List<ChospConsultItem> data, Context context) {
        super(R.layout.list_item_mother_consult, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChospConsultItem item) {
        // The setText calls chain, since each returns the same holder.
        helper.setText(R.id.tv_consult_title, item.getTRUENAME()).setText(R.id.tv_consult_time, item.getSTART_TIME());
    }
}
