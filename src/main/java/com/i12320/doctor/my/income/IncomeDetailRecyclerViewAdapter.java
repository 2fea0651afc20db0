/*
 * Turns a list of IncomeEntity into rows that show source, time, money and a type label, and
 * passes row clicks to an optional AdapterView.OnItemClickListener. The adapter keeps a reference
 * to the caller's list instead of a copy, so callers add or clear entries in their own list and
 * then notify the adapter.
 */
package com.i12320.doctor.my.income;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.entity.IncomeEntity;

import java.util.List;

public class IncomeDetailRecyclerViewAdapter extends RecyclerView.Adapter<IncomeDetailRecyclerViewAdapter.ViewHolder> {
    private final List<IncomeEntity> mValues;
    private AdapterView.OnItemClickListener mListener;

    public IncomeDetailRecyclerViewAdapter(List<IncomeEntity> items) {
        mValues = items;
    }

    /**
     * Each holder stores the listener when it is created, so this must be called before rows are
     * first created, or existing rows keep the old listener.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_income_detail, parent, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        IncomeEntity incomeEntity = mValues.get(position);
        holder.tv_incomeItem_source.setText(incomeEntity.getTypeName());
        holder.tv_incomeItem_time.setText(incomeEntity.getCallTime());
        holder.tv_incomeItem_money.setText(incomeEntity.getMoney());
        String deviceType = incomeEntity.getFactoryNO();
        // A factory number of "00" or "01" puts a fixed label before the package name; any other
        // value, including null, shows the package name alone.
        if ("00".equals(deviceType)) {
            holder.tv_incomeItem_type.setText(String.format("理邦设备 %s", incomeEntity.getPackgeName()));
        } else if ("01".equals(deviceType)) {
            holder.tv_incomeItem_type.setText(String.format("莱康宁 %s", incomeEntity.getPackgeName()));
        } else {
            holder.tv_incomeItem_type.setText(incomeEntity.getPackgeName());
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View mView;
        public final TextView tv_incomeItem_source;
        public final TextView tv_incomeItem_time;
        public final TextView tv_incomeItem_money;
        public final TextView tv_incomeItem_type;
        private final AdapterView.OnItemClickListener mListener;

        public ViewHolder(View view, AdapterView.OnItemClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            mView = view;
            tv_incomeItem_source = (TextView) view.findViewById(R.id.tv_incomeItem_source);
            tv_incomeItem_time = (TextView) view.findViewById(R.id.tv_incomeItem_time);
            tv_incomeItem_money = (TextView) view.findViewById(R.id.tv_incomeItem_money);
            tv_incomeItem_type = (TextView) view.findViewById(R.id.tv_incomeItem_type);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + tv_incomeItem_money.getText() + "'";
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition returns -1 while the adapter's data is changing and the
                // layout has not caught up, and such clicks are dropped.
                int position = getAdapterPosition();
                if (position >= 0) {
                    // The parent argument is always null, and because the adapter does not use
                    // stable IDs, getItemId returns RecyclerView.NO_ID.
                    mListener.onItemClick(null, v, position, getItemId());
                }
            }
        }

    }
}
