package com.i12320.doctor.entity;

/**
 * A call record row; fields are the reply's JSON keys.
 */
public class CallRecordEntity {

    private String MEMBER_NAME;
    private String startdate;
    private int calltime;
    private String DOC_PRICE;

    public String getMEMBER_NAME() {
        return MEMBER_NAME;
    }

    public String getStartdate() {
        return startdate;
    }

    /**
     * @return the call's length in seconds
     */
    public int getCalltime() {
        return calltime;
    }

    public String getDOC_PRICE() {
        return DOC_PRICE;
    }
}
