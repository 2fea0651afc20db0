/*
 * Turns a list of withdrawal entities into RecyclerView rows, converting status and type codes
 * into text and passing row clicks to an item-click listener. The list is held by reference, so
 * the owner changes it and calls a notify method to refresh the rows. Each holder captures the
 * listener when it is created, and its click handler reports the holder's current adapter
 * position.
 */
package com.i12320.doctor.my.income;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.entity.WithdrawalEntity;
import com.i12320.doctor.utils.StringUtils;

import java.util.List;

public class WithdrawalsRecyclerViewAdapter extends RecyclerView.Adapter<WithdrawalsRecyclerViewAdapter.ViewHolder> {

    /**
     * Not copied, so the rows follow whatever the owner adds to or removes from this list.
     */
    private final List<WithdrawalEntity> mValues;
    private AdapterView.OnItemClickListener mListener;

    public WithdrawalsRecyclerViewAdapter(List<WithdrawalEntity> items) {
        mValues = items;
    }

    /**
     * Call this before any holder is created, because existing holders keep the listener they were
     * built with.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }


    @Override
    public WithdrawalsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_withdrawals_record_item, parent, false);
        return new WithdrawalsRecyclerViewAdapter.ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final WithdrawalsRecyclerViewAdapter.ViewHolder holder, int position) {
        WithdrawalEntity data = mValues.get(position);
        // Audit status codes 0 to 3 each pick one fixed message; no other code sets this text.
        switch (data.getAuditStatus()) {
            case 0:
                holder.tvAuditStatus.setText("提现申请已提交-正在审核");
                break;
            case 1:
                holder.tvAuditStatus.setText("审核通过-正在处理");
                break;
            case 2:
                holder.tvAuditStatus.setText("处理完成-已到账");
                break;
            case 3:
                holder.tvAuditStatus.setText("已关闭");
                break;
        }
        // Type codes 1 and 2 each pick a payment channel label; any other code sets no text.
        switch (data.getType()){
            case 1: holder.tvType.setText("微信");break;
            case 2: holder.tvType.setText("支付宝");break;
        }
        holder.tvCashAccount.setText(data.getCashAccount());
        // The amount goes through StringUtils.insertComma with 2 as its second argument before it
        // is shown.
        holder.tvCashMoney.setText(StringUtils.insertComma(data.getCashMoney(),2));
        holder.tvTruename.setText(data.getTruename());
        // The cash time goes through StringUtils.delLastTow before it is shown.
        holder.tvCashTime.setText(StringUtils.delLastTow(data.getCashTime()));
        holder.tvRemark.setText(data.getRemark());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final View mView;
        private final AdapterView.OnItemClickListener mListener;
        TextView tvAuditStatus;
        TextView tvCashMoney;
        TextView tvType;
        TextView tvCashAccount;
        TextView tvTruename;
        TextView tvCashTime;
        TextView tvRemark;

        public ViewHolder(View view, AdapterView.OnItemClickListener listener) {
            super(view);
            mListener = listener;
            // The whole row view is the click target, so a tap anywhere in the row reports the
            // item.
            view.setOnClickListener(this);
            mView = view;
            tvAuditStatus = (TextView) view.findViewById(R.id.tv_auditStatus);
            tvCashMoney = (TextView) view.findViewById(R.id.tv_cashMoney);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvCashAccount = (TextView) view.findViewById(R.id.tv_cashAccount);
            tvTruename = (TextView) view.findViewById(R.id.tv_truename);
            tvCashTime = (TextView) view.findViewById(R.id.tv_cashTime);
            tvRemark = (TextView) view.findViewById(R.id.tv_remark);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + tvTruename.getText() + "'";
        }

        @Override
        public void onClick(View v) {
            if (null != mListener) {
                // getAdapterPosition is negative when the item has been removed, or the data has
                // changed and layout has not run yet; the check below skips that case.
                int position = getAdapterPosition();
                if (position >= 0) // check if item still exists
                {
                    // The parent argument is null because a RecyclerView is not an AdapterView, so
                    // listeners must not rely on it.
                    mListener.onItemClick(null, v, position, getItemId());
                }
            }
        }
    }
}
