package com.i12320.doctor.customized_hosp;

/**
 * An overdue consult: the woman, her phone, when she asked and when the reply was due.
 */
public class EndTimeBean {
    private String TRUENAME;
    private String MEMBER_MOBILE;
    private String START_TIME;
    private String END_TIME;

    public String getTRUENAME() {
        return TRUENAME;
    }

    public String getMEMBER_MOBILE() {
        return MEMBER_MOBILE;
    }

    public String getSTART_TIME() {
        return START_TIME;
    }

    public String getEND_TIME() {
        return END_TIME;
    }
}
