package com.i12320.doctor.customized_hosp;

/**
 * The year and month (1-12) of one month tab.
 */
public class ConsultDate {
    private int year;
    private int month;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
