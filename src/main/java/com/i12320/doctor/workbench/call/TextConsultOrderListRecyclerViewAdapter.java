/*
 * Binds a list of consult order entities to rows of list_item_text_consult_order_list. Each row
 * shows price, order time, doctor name and patient name, plus an unread-message badge and a
 * finished marker. The constructor keeps the caller's list itself, so the caller changes that list
 * and notifies this adapter for rows to update, and getItemCount reads its size each time. A click
 * on a whole row goes through the ViewHolder, which forwards the adapter position to the
 * AdapterView.OnItemClickListener held when that holder was made.
 */
package com.i12320.doctor.workbench.call;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.entity.ConsultOrderEntity;
import com.i12320.doctor.utils.StringUtils;
import com.i12320.doctor.utils.log.MLog;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ConsultOrderEntity}.
 */
public class TextConsultOrderListRecyclerViewAdapter extends RecyclerView.Adapter<TextConsultOrderListRecyclerViewAdapter.ViewHolder> {

    /**
     * Holds the list passed to the constructor, not a copy; changes the caller makes show up after
     * a notify call on this adapter.
     */
    private final List<ConsultOrderEntity> mValues;
    private int dataType;

    /**
     * Read only in onCreateViewHolder, so holders created before setOnItemClickListener keep the
     * older listener (null by default); set it before the adapter is attached.
     */
    private AdapterView.OnItemClickListener mListener;

    public TextConsultOrderListRecyclerViewAdapter(List<ConsultOrderEntity> items, int dType) {
        mValues = items;
        this.dataType = dType;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onitemclickListener) {
        this.mListener = onitemclickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_text_consult_order_list, parent, false);
        // Passes the listener as it stands now; each holder keeps its own reference from then on.
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // position comes from RecyclerView and is below getItemCount, so get() stays inside
        // mValues.
        final ConsultOrderEntity consultOrderEntity = mValues.get(position);

        holder.tv_consult_order_list_item_price.setText(StringUtils.insertComma(consultOrderEntity.getOrderMoney(), 2));

        holder.tv_consult_order_list_item_orderTime.setText(consultOrderEntity.getOrderTime());
        holder.tv_consult_order_list_item_doctor.setText(consultOrderEntity.getDoc_name());
        holder.tv_consult_order_list_item_patient.setText(consultOrderEntity.getUsername());

        holder.tv_consult_order_list_item_orderState.setOnClickListener(view -> {});


        // Both branches set visibility because holders are reused: a row with no unread messages
        // that skipped the GONE branch would keep the badge and number of the row it showed
        // before. For an unread count of 5 the badge reads "5"; for 0 or a negative count it is
        // hidden.
        if (consultOrderEntity.getUnreadCount()>0){
            holder.tv_msgcount.setText(String.valueOf(consultOrderEntity.getUnreadCount()));

            holder.tv_msgcount.setVisibility(View.VISIBLE);
        }else {
            holder.tv_msgcount.setVisibility(View.GONE);
        }

        // Only status 3 logs the status and shows the finish image; every other status hides it,
        // again so a recycled holder drops an image left by an earlier row.
        if (3==consultOrderEntity.getSTATUS()){
            MLog.i("getSTATUS","getSTATUS"+consultOrderEntity.getSTATUS());
            holder.iv_consult_order_list_item_finish.setVisibility(View.VISIBLE);
        }else {
            holder.iv_consult_order_list_item_finish.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final View mView;
        private final AdapterView.OnItemClickListener mListener;
        public final TextView tv_consult_order_list_item_price;
        public final TextView tv_consult_order_list_item_orderTime;

        public final TextView tv_consult_order_list_item_doctor;
        public final TextView tv_consult_order_list_item_patient;

        public final TextView tv_consult_order_list_item_orderState;
        public final ImageView iv_consult_order_list_item_finish;
        public final TextView tv_msgcount;

        /**
         * Looks up each child view once here so onBindViewHolder only sets values; the row's root
         * view is the click target.
         */
        public ViewHolder(View view,AdapterView.OnItemClickListener mListener) {
            super(view);

            this.mListener = mListener;
            view.setOnClickListener(this);

            mView = view;
            tv_consult_order_list_item_price = (TextView) view.findViewById(R.id.tv_consult_order_list_item_price);
            tv_consult_order_list_item_orderTime = (TextView) view.findViewById(R.id.tv_consult_order_list_item_orderTime);
            tv_consult_order_list_item_doctor = (TextView) view.findViewById(R.id.tv_consult_order_list_item_doctor);
            tv_consult_order_list_item_patient = (TextView) view.findViewById(R.id.tv_consult_order_list_item_patient);
            tv_consult_order_list_item_orderState = (TextView) view.findViewById(R.id.tv_consult_order_list_item_orderState);
            tv_msgcount = (TextView) view.findViewById(R.id.tv_msgcount);
            iv_consult_order_list_item_finish = (ImageView) view.findViewById(R.id.iv_consult_order_list_item_finish);

        }

        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public void onClick(View view) {
            // With no listener set, clicks on the row do nothing.
            if (mListener != null){
                int position = getAdapterPosition();
                // getAdapterPosition() returns -1 (RecyclerView.NO_POSITION) when the holder is no
                // longer tied to an item, such as right after removal, so such clicks are dropped;
                // the id passed on is RecyclerView.NO_ID unless stable ids are enabled.
                if (position >= 0){
                    // getAdapterPosition() 标准方法获取ViewHolder的position,注意不是getPosition()方法，这个方法已经废弃
                    // onItemClick ()要传入那个参数，一般来说的话parent是适配器控件装饰view,等于getView(),或者=null也可以
                    mListener.onItemClick(null,view,position,getItemId());
                }
            }
        }
    }
}
