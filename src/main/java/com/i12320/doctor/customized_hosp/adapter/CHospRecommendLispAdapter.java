/*
 * The item type picks the layout: TYPE_NORMAL uses the plain consult row and TYPE_REFUND uses the
 * refund row. The title is the name, two spaces, then the recommend count wrapped in its Chinese
 * label. Refund rows register tv_refund_info for child clicks, so taps on it reach the adapter's
 * item-child click listener.
 */
package com.i12320.doctor.customized_hosp.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.i12320.doctor.R;
import com.i12320.doctor.customized_hosp.OrderBean;

import java.util.List;

/**
 * Rows of my recommended orders; a refunded order's row has a tag that opens its refund details.
 */
public class CHospRecommendLispAdapter extends BaseMultiItemQuickAdapter<OrderBean, BaseViewHolder> {

    public CHospRecommendLispAdapter(Context context, List<OrderBean> data) {
        super(data);
        addItemType(OrderBean.TYPE_NORMAL, R.layout.list_item_mother_consult);
        addItemType(OrderBean.TYPE_REFUND, R.layout.list_item_chosp_recommend_refund);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        helper.setText(R.id.tv_consult_title, item.getTRUENAME() + "  累计推荐" + item.getRecommentCount() + "次")
                .setText(R.id.tv_consult_time, item.getOrderTime());
        if (item.getItemType() == OrderBean.TYPE_REFUND) {
            // Only the refund layout has tv_refund_info, which is why the click is registered for
            // that type alone.
            helper.addOnClickListener(R.id.tv_refund_info);
        }
    }
}
