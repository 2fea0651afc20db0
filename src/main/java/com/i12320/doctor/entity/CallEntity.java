package com.i12320.doctor.entity;

/**
 * A phone consultation row of the doctor's list; fields are the reply's JSON keys.
 */
public class CallEntity {

    private int id;
    private String doctorTel;
    private String memberTel;
    private String MEMBER_NAME;
    private String createTime;
    private String calltime;
    private int replyStatus;

    public int getId() {
        return id;
    }

    public String getDoctorTel() {
        return doctorTel;
    }

    public String getMemberTel() {
        return memberTel;
    }

    public String getMEMBER_NAME() {
        return MEMBER_NAME;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * @return the call duration as shown, e.g. "00:05:12"
     */
    public String getCalltime() {
        return calltime;
    }

    /**
     * @return 0 when the doctor has not replied yet
     */
    public int getReplyStatus() {
        return replyStatus;
    }
}
