/*
 * Binds each MotherConsultItem into the list_item_mother_consult row layout, the same layout that
 * MymontherConsultRecyclerViewAdapter fills with names.
 */
package com.i12320.doctor.workbench;

import com.i12320.doctor.R;
import com.i12320.doctor.adpter.BaseRecyclerAdapter;
import com.i12320.doctor.adpter.SmartViewHolder;
import com.i12320.doctor.entity.MotherConsultItem;

import java.util.List;

/**
 * Rows of one member's consults: the consult's question and its time.
 */
public class ConsultDetailRecyclerViewAdapter extends BaseRecyclerAdapter<MotherConsultItem> {

    public ConsultDetailRecyclerViewAdapter(List<MotherConsultItem> items) {
        super(items, R.layout.list_item_mother_consult);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, MotherConsultItem model, int position) {
        // The title view gets the consult text and the time view its start time; text returns the
        // holder, so the calls chain.
        holder.text(R.id.tv_consult_title, model.getCONSULT_INFO()).text(R.id.tv_consult_time, model.getSTART_TIME());
    }
}
