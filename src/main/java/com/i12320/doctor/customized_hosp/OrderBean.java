/*
 * A plain data holder for one order row in a list that mixes row kinds. getItemType returns
 * whatever int was last passed to setItemType, and a MultiItemEntity-based adapter uses it to pick
 * the row layout. The other fields are simply stored and returned as the caller set them.
 */
package com.i12320.doctor.customized_hosp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OrderBean implements MultiItemEntity {

    /**
     * Intended values for itemType. setItemType accepts any int and never checks it against these
     * two.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REFUND = 1;
    /**
     * Starts at 0, which equals TYPE_NORMAL, until setItemType is called.
     */
    private int itemType;
    private int refundStatus;
    private String TRUENAME;
    private String ID;
    private int orderType;
    private String orderId;
    /**
     * The times and the count are held as raw strings, so nothing here parses, formats or
     * validates them.
     */
    private String orderTime;
    private String recommentCount;
    private String refundTime;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTRUENAME() {
        return TRUENAME;
    }

    public void setTRUENAME(String TRUENAME) {
        this.TRUENAME = TRUENAME;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getRecommentCount() {
        return recommentCount;
    }

    public void setRecommentCount(String recommentCount) {
        this.recommentCount = recommentCount;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }
}
