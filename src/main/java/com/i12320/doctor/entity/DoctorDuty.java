package com.i12320.doctor.entity;

/**
 * A doctor's duty or title; listed by its name.
 */
public class DoctorDuty {

    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
