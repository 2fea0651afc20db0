package com.i12320.doctor.entity;

/**
 * An area of the registration's area/hospital picker.
 */
public class Area {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
