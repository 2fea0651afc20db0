package com.i12320.doctor.entity;

/**
 * A member in the doctor's fetal-monitor consult list, with the time of her latest consult.
 */
public class MotherConsult {

    private String MEMBER_ID;
    private String TRUENAME;
    private String START_TIME;

    public String getMEMBER_ID() {
        return MEMBER_ID;
    }

    public String getTRUENAME() {
        return TRUENAME;
    }

    public String getSTART_TIME() {
        return START_TIME;
    }
}
