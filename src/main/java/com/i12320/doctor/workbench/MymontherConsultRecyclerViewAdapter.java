package com.i12320.doctor.workbench;

import com.i12320.doctor.R;
import com.i12320.doctor.adpter.BaseRecyclerAdapter;
import com.i12320.doctor.adpter.SmartViewHolder;
import com.i12320.doctor.entity.MotherConsult;

import java.util.List;

/**
 * Rows of the doctor's consult list: the member's name and the time of her latest consult.
 */
public class MymontherConsultRecyclerViewAdapter extends BaseRecyclerAdapter<MotherConsult> {

    public MymontherConsultRecyclerViewAdapter(List<MotherConsult> items) {
        super(items, R.layout.list_item_mother_consult);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, MotherConsult model, int position) {
        holder.text(R.id.tv_consult_title, model.getTRUENAME()).text(R.id.tv_consult_time, model.getSTART_TIME());
    }
}
