package com.i12320.doctor.entity;

/**
 * One withdrawal of the doctor, as the withdrawal list answers it.
 */
public class WithdrawalEntity {

    /** 0 submitted, 1 approved, 2 paid, 3 closed */
    private int auditStatus;
    /** 1 WeChat, 2 Alipay */
    private int type;
    private String cashAccount;
    private String cashMoney;
    private String truename;
    private String cashTime;
    private String remark;

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getType() {
        return type;
    }

    public String getCashAccount() {
        return cashAccount;
    }

    public String getCashMoney() {
        return cashMoney;
    }

    public String getTruename() {
        return truename;
    }

    public String getCashTime() {
        return cashTime;
    }

    public String getRemark() {
        return remark;
    }
}
