package com.i12320.doctor.entity;

/**
 * A department of a hospital; listed by its name.
 */
public class HospitalDep {

    private int DEPART_ID;
    private String DEPART_NAME;

    public int getDEPART_ID() {
        return DEPART_ID;
    }

    public String getDEPART_NAME() {
        return DEPART_NAME;
    }

    @Override
    public String toString() {
        return DEPART_NAME;
    }
}
