package com.i12320.doctor.entity;

import java.io.Serializable;

/**
 * A customized-hospital consult row, handed between screens.
 */
public class ChospConsultItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int CONSULT_ID;
    private String MONI_SLAVE_ID;
    private String factoryNo;

    public int getCONSULT_ID() {
        return CONSULT_ID;
    }

    public String getMONI_SLAVE_ID() {
        return MONI_SLAVE_ID;
    }

    public String getFactoryNo() {
        return factoryNo;
    }

    /** 1 while another doctor holds the consult. */
    private int assingStatus;
    private String TRUENAME;
    private String START_TIME;

    public int getAssingStatus() {
        return assingStatus;
    }

    public String getTRUENAME() {
        return TRUENAME;
    }

    public String getSTART_TIME() {
        return START_TIME;
    }
}
