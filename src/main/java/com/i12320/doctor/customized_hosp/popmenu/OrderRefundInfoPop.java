/*
 * setInfo fills four text fields from an OrderBean, and showPopupWindow measures the content and
 * offsets it from the anchor by gravity. linkTo ties the popup to a view, so that view's detach
 * closes it. Call setInfo before showing, so the measured size includes the text.
 */
package com.i12320.doctor.customized_hosp.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.customized_hosp.OrderBean;

/**
 * The details of a refunded order, shown beside the view it was opened from.
 */
public class OrderRefundInfoPop extends PopupWindow {

    /**
     * With the default BOTTOM, the horizontal part gives x 0 and the vertical part gives y 0, so
     * the popup drops under the anchor with their left edges aligned.
     */
    private int gravity = Gravity.BOTTOM;
    private View linked;
    /**
     * A single listener instance, so it can be removed from one view and added to the next.
     */
    private final View.OnAttachStateChangeListener dismissOnDetach = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            dismiss();
        }
    };

    public OrderRefundInfoPop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_order_refund_info, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    /** Where the popup goes beside its anchor, e.g. Gravity.LEFT | Gravity.CENTER_VERTICAL. */
    public void setPopupGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setInfo(OrderBean order) {
        text(R.id.tv_refund_name, order.getTRUENAME());
        text(R.id.tv_refund_orderId, "订单号：" + order.getOrderId());
        text(R.id.tv_refund_orderTime, "下单时间：" + order.getOrderTime());
        text(R.id.tv_refund_time, "退款时间：" + order.getRefundTime());
    }

    /** Closes the popup when the view leaves the screen (e.g. its row is recycled). */
    public void linkTo(View view) {
        // Unhooks the previous view, so a recycled old row no longer closes this popup.
        if (linked != null) linked.removeOnAttachStateChangeListener(dismissOnDetach);
        linked = view;
        view.addOnAttachStateChangeListener(dismissOnDetach);
    }

    public void showPopupWindow(View anchor) {
        View content = getContentView();
        // The content is measured at its natural size, since it has no width or height until it is
        // shown.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK, vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // LEFT gives x = -w, so the popup's right edge meets the anchor's left edge; RIGHT gives x
        // = anchor width, so it starts at the anchor's right edge. Otherwise the left edges align.
        int x = horizontal == Gravity.LEFT ? -w : horizontal == Gravity.RIGHT ? anchor.getWidth() : 0;
        // y is counted from the anchor's bottom edge. With an anchor 100 tall and a popup 40 tall,
        // CENTER_VERTICAL gives y = -70, placing the popup's top 30 below the anchor's top so both
        // centres sit at 50. TOP gives y = -140, so the popup's bottom meets the anchor's top. Any
        // other value gives 0, directly below.
        int y = vertical == Gravity.CENTER_VERTICAL ? -(anchor.getHeight() + h) / 2 : vertical == Gravity.TOP ? -(anchor.getHeight() + h) : 0;
        showAsDropDown(anchor, x, y);
    }

    /**
     * Every id used must exist in pop_order_refund_info and be a TextView.
     */
    private void text(int id, String value) {
        ((TextView) getContentView().findViewById(id)).setText(value);
    }
}
