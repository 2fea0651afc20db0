package com.i12320.doctor.entity;

/**
 * The signed-in doctor, as the sign-in answers it.
 */
public class DoctorEntity {

    private int DOC_ID;
    private int MEMBER_ID;
    private String DOC_NAME;
    private String DOC_MIBIL;
    private String DOC_PHOTO_URL;
    private String DEPART_NAME;
    private String HOSP_NAME;
    private String docType;
    private String docDuty;
    private int DOC_WORKSTATUS;

    public int getDOC_ID() {
        return DOC_ID;
    }

    public int getMEMBER_ID() {
        return MEMBER_ID;
    }

    public String getDOC_NAME() {
        return DOC_NAME;
    }

    public String getDOC_MIBIL() {
        return DOC_MIBIL;
    }

    public String getDOC_PHOTO_URL() {
        return DOC_PHOTO_URL;
    }

    public String getDEPART_NAME() {
        return DEPART_NAME;
    }

    public String getHOSP_NAME() {
        return HOSP_NAME;
    }

    public String getDocType() {
        return docType;
    }

    public String getDocDuty() {
        return docDuty;
    }

    public int getDOC_WORKSTATUS() {
        return DOC_WORKSTATUS;
    }
}
