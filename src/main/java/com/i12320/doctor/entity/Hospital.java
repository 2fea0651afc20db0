package com.i12320.doctor.entity;

/**
 * A hospital; AREA_ID is the areaId of its area.
 */
public class Hospital {

    private int HOSP_ID;
    private String AREA_ID;
    private String HOSP_NAME;

    public int getHOSP_ID() {
        return HOSP_ID;
    }

    public String getAREA_ID() {
        return AREA_ID;
    }

    public String getHOSP_NAME() {
        return HOSP_NAME;
    }
}
