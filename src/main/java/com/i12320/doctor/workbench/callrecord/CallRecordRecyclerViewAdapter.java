/*
 * Binds call record entities to rows of call_record_list_item, showing member name, start date,
 * call length and doctor price. It keeps the list passed to its constructor, which
 * CallRecordFragment fills and then notifies, and reads that list's size for the item count. A row
 * click is forwarded by the ViewHolder to the AdapterView.OnItemClickListener set when the holder
 * was created.
 */
package com.i12320.doctor.workbench.callrecord;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.entity.CallRecordEntity;
import com.i12320.doctor.utils.DateUtils;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link CallRecordEntity}.
 */
public class CallRecordRecyclerViewAdapter extends RecyclerView.Adapter<CallRecordRecyclerViewAdapter.ViewHolder> {

    /**
     * Same list reference as the caller's; this adapter only reads it.
     */
    private final List<CallRecordEntity> mValues;

    /**
     * Read when each holder is created, so set it before the adapter makes its first holders.
     */
    private AdapterView.OnItemClickListener mListener;

    public CallRecordRecyclerViewAdapter(List<CallRecordEntity> items) {
        mValues = items;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onitemclickListener) {
        this.mListener = onitemclickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.call_record_list_item, parent, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.tv_name.setText(mValues.get(position).getMEMBER_NAME());

        holder.tv_time.setText(mValues.get(position).getStartdate());

        // calltime is turned into display text by DateUtils.getTimeBySecond; the other three
        // fields are shown as their getters return them.
        holder.tv_timeLenth.setText(DateUtils.getTimeBySecond(mValues.get(position).getCalltime()));

        holder.tv_price.setText(mValues.get(position).getDOC_PRICE());


    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View mView;
        private final AdapterView.OnItemClickListener mListener;
        public final TextView tv_name;
        public final TextView tv_time;
        public final TextView tv_timeLenth;
        public final TextView tv_price;

        /**
         * Child views are looked up once per holder so binding only sets text.
         */
        public ViewHolder(View view, AdapterView.OnItemClickListener mListener) {
            super(view);

            this.mListener = mListener;
            view.setOnClickListener(this);

            mView = view;
            tv_name = (TextView) view.findViewById(R.id.tv_callRecord_name);
            tv_time = (TextView) view.findViewById(R.id.tv_callRecord_time);
            tv_timeLenth = (TextView) view.findViewById(R.id.tv_callRecord_TimeLong);
            tv_price = (TextView) view.findViewById(R.id.tv_callRecord_price);

        }

        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {

                int position = getAdapterPosition();
                // -1 (RecyclerView.NO_POSITION) means the holder is not bound to a current item,
                // so the click is ignored; the id passed on is RecyclerView.NO_ID unless stable
                // ids are enabled.
                if (position >= 0) {
                    // getAdapterPosition() 标准方法获取ViewHolder的position,注意不是getPosition()方法，这个方法已经废弃
                    // onItemClick ()要传入那个参数，一般来说的话parent是适配器控件装饰view,等于getView(),或者=null也可以
                    mListener.onItemClick(null, v, position, getItemId());
                }

            }
        }
    }
}
