/*
 * Lists consult entries in a RecyclerView as chat-style rows. Each row shows a name with a time
 * and a message, and its alignment depends on the entry's flag. Row clicks are forwarded to an
 * optional AdapterView.OnItemClickListener together with the row's position.
 */
package com.i12320.doctor.workbench.mother;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.entity.MotherConsultItem;

import java.util.List;

public class DoctorReplyViewAdapter extends RecyclerView.Adapter<DoctorReplyViewAdapter.ViewHolder> {

    /**
     * Stores the caller's list reference without copying it. Items the caller adds later count
     * toward getItemCount, but the adapter itself does not notify the RecyclerView of them.
     */
    private final List<MotherConsultItem> mValues;
    private AdapterView.OnItemClickListener mListener;

    public DoctorReplyViewAdapter(List<MotherConsultItem> items) {
        mValues = items;
    }

    /**
     * Must be called before rows are created, because each holder keeps the listener it was given
     * at creation. Setting it later does not reach existing holders.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_doctor_reply_item, parent, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MotherConsultItem item = mValues.get(position);

        // Flag 0 is the consult entry and is left-aligned. Any other flag is a reply and is
        // right-aligned.
        if (0 == item.getFlag()) {
            holder.ll_reply_item.setGravity(Gravity.LEFT);
            // Name and time are joined by one space, for example "A " followed by START_TIME.
            holder.tv_name_time.setText(item.getTRUENAME() + " " + item.getSTART_TIME());
            holder.tv_consultMsg.setText(item.getCONSULT_INFO());
        } else {
            holder.ll_reply_item.setGravity(Gravity.RIGHT);
            holder.tv_name_time.setText(item.getTRUENAME() + " " + item.getSTART_TIME());
            holder.tv_consultMsg.setText(item.getCONSULT_INFO());
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the row's views and forwards clicks on the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View mView;
        public final TextView tv_name_time;
        public final TextView tv_consultMsg;
        public final LinearLayout ll_reply_item;
        private final AdapterView.OnItemClickListener mListener;

        public ViewHolder(View view, AdapterView.OnItemClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            mView = view;
            ll_reply_item = (LinearLayout) view.findViewById(R.id.ll_reply_item);
            tv_name_time = (TextView) view.findViewById(R.id.tv_name_time);
            tv_consultMsg = (TextView) view.findViewById(R.id.tv_consultMsg);
        }

        @Override
        public String toString() {
            // Appends the message text in quotes, which helps when printing a holder.
            return super.toString() + " '" + tv_consultMsg.getText().toString() + "'";
        }

        @Override
        public void onClick(View v) {
            if (mListener != null){
                // getAdapterPosition is -1 while a row is being removed or has not been laid out,
                // and the check skips those clicks.
                int position = getAdapterPosition();
                if (position >= 0) {
                    // The parent argument is passed as null, so listeners must not use it. The id
                    // is -1 because this adapter does not enable stable ids.
                    mListener.onItemClick(null, v, position, getItemId());
                }
            }
        }
    }
}
