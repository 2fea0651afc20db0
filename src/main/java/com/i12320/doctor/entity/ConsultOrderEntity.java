package com.i12320.doctor.entity;

import java.io.Serializable;

/**
 * A text-consultation order (图文咨询) as the order list returns it; passed between screens as "consultOrderInfo".
 */
public class ConsultOrderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String order_no;
    private String member_id;
    private String username;
    private String doc_name;
    private String docPhotoUrl;
    private String hospName;
    private String depart;
    private String orderMoney;
    private String orderTime;
    /** 1 待付款, 2 已付款, 3 已完成, 4 待退款, 5 已退款 */
    private int STATUS;
    private int unreadCount;

    public String getOrder_no() {
        return order_no;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getUsername() {
        return username;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public String getDocPhotoUrl() {
        return docPhotoUrl;
    }

    public String getHospName() {
        return hospName;
    }

    public String getDepart() {
        return depart;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
