/*
 * Displays CallEntity rows in the call_consult_list_item layout over a list the caller owns and
 * changes. The caller must notify the adapter after each change. dataType picks the third column:
 * call time for CALL_ADD, reply status otherwise. Each ViewHolder forwards a row click to an
 * AdapterView.OnItemClickListener with a null parent and the adapter position.
 */
package com.i12320.doctor.workbench.call;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.entity.CallEntity;
import com.i12320.doctor.utils.StringUtils;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link CallEntity}
 */
public class CallRecyclerViewAdapter extends RecyclerView.Adapter<CallRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's own list, stored without copying. getItemCount and binding read it live.
     */
    private final List<CallEntity> mValues;
    private AdapterView.OnItemClickListener mListener;
    private int dataType;

    public CallRecyclerViewAdapter(List<CallEntity> items, int dataType) {
        mValues = items;
        this.dataType = dataType;
    }

    /**
     * Must be set before any holder is created. Each holder captures the listener in its
     * constructor, so later calls do not reach existing rows.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.call_consult_list_item, parent, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_name.setText(mValues.get(position).getMEMBER_NAME());
        holder.tv_pWeek.setText(StringUtils.delLastTow((mValues.get(position).getCreateTime())));
        if (dataType == CallFragment.CALL_ADD) {
            holder.tv_age.setText(mValues.get(position).getCalltime());
        } else {
            // A replyStatus of 0 shows "否" (no), and any other value shows "是" (yes).
            holder.tv_age.setText(mValues.get(position).getReplyStatus() == 0 ? "否" : "是");
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View mView;
        /**
         * May be null, in which case clicks are ignored.
         */
        private final AdapterView.OnItemClickListener mListener;
        public final TextView tv_name;
        public final TextView tv_pWeek;
        public final TextView tv_age;


        public ViewHolder(View view, AdapterView.OnItemClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            mView = view;
            tv_name = (TextView) view.findViewById(R.id.tv_consult_name);
            tv_pWeek = (TextView) view.findViewById(R.id.tv_consult_pWeek);
            tv_age = view.findViewById(R.id.tv_consult_age);

        }

        @Override
        public String toString() {
            return super.toString() + " '" + tv_pWeek.getText() + "'";
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition returns -1 while the row is being removed or the data has
                // changed without a new layout.
                int position = getAdapterPosition();
                //确保事件的触发对象存在
                if (position >= 0) {
                    // The parent is passed as null. CallFragment.onItemClick uses only the
                    // position.
                    mListener.onItemClick(null, v, position, getItemId());
                }
            }
        }
    }
}
