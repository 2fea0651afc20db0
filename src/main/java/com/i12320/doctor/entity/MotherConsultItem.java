package com.i12320.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a consult: the monitoring record itself (flag 0) or a doctor's reply (flag 1).
 */
public class MotherConsultItem implements Parcelable {

    private int flag;
    private int CONSULT_ID;
    private String TRUENAME;
    private String START_TIME;
    private String CONSULT_INFO;
    private int MEMBER_AGE;
    private String PREGNANCY;
    private String MONI_INFO;
    private String MONI_INFO2;
    private String MONI_UA;
    private String MONI_AFM;
    private String LOGNTIME;
    private String HandFM;
    private String WARN_DATA;
    private String MONI_COUNT;
    private String SoundFilePath;
    private String imagesUrl;
    private String MEMBER_MOBILE;
    private String MEMBER_ID;
    private String factoryNo;

    public MotherConsultItem() {
    }

    protected MotherConsultItem(Parcel in) {
        flag = in.readInt();
        CONSULT_ID = in.readInt();
        TRUENAME = in.readString();
        START_TIME = in.readString();
        CONSULT_INFO = in.readString();
        MEMBER_AGE = in.readInt();
        PREGNANCY = in.readString();
        MONI_INFO = in.readString();
        MONI_INFO2 = in.readString();
        MONI_UA = in.readString();
        MONI_AFM = in.readString();
        LOGNTIME = in.readString();
        HandFM = in.readString();
        WARN_DATA = in.readString();
        MONI_COUNT = in.readString();
        SoundFilePath = in.readString();
        imagesUrl = in.readString();
        MEMBER_MOBILE = in.readString();
        MEMBER_ID = in.readString();
        factoryNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flag);
        dest.writeInt(CONSULT_ID);
        dest.writeString(TRUENAME);
        dest.writeString(START_TIME);
        dest.writeString(CONSULT_INFO);
        dest.writeInt(MEMBER_AGE);
        dest.writeString(PREGNANCY);
        dest.writeString(MONI_INFO);
        dest.writeString(MONI_INFO2);
        dest.writeString(MONI_UA);
        dest.writeString(MONI_AFM);
        dest.writeString(LOGNTIME);
        dest.writeString(HandFM);
        dest.writeString(WARN_DATA);
        dest.writeString(MONI_COUNT);
        dest.writeString(SoundFilePath);
        dest.writeString(imagesUrl);
        dest.writeString(MEMBER_MOBILE);
        dest.writeString(MEMBER_ID);
        dest.writeString(factoryNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MotherConsultItem> CREATOR = new Creator<MotherConsultItem>() {
        @Override
        public MotherConsultItem createFromParcel(Parcel in) {
            return new MotherConsultItem(in);
        }

        @Override
        public MotherConsultItem[] newArray(int size) {
            return new MotherConsultItem[size];
        }
    };

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getCONSULT_ID() {
        return CONSULT_ID;
    }

    public String getTRUENAME() {
        return TRUENAME;
    }

    public void setTRUENAME(String TRUENAME) {
        this.TRUENAME = TRUENAME;
    }

    public String getSTART_TIME() {
        return START_TIME;
    }

    public void setSTART_TIME(String START_TIME) {
        this.START_TIME = START_TIME;
    }

    public String getCONSULT_INFO() {
        return CONSULT_INFO;
    }

    public void setCONSULT_INFO(String CONSULT_INFO) {
        this.CONSULT_INFO = CONSULT_INFO;
    }

    public int getMEMBER_AGE() {
        return MEMBER_AGE;
    }

    public String getPREGNANCY() {
        return PREGNANCY;
    }

    public String getMONI_INFO() {
        return MONI_INFO;
    }

    public String getMONI_INFO2() {
        return MONI_INFO2;
    }

    public String getMONI_UA() {
        return MONI_UA;
    }

    public String getMONI_AFM() {
        return MONI_AFM;
    }

    public String getLOGNTIME() {
        return LOGNTIME;
    }

    public String getHandFM() {
        return HandFM;
    }

    public String getWARN_DATA() {
        return WARN_DATA;
    }

    public String getMONI_COUNT() {
        return MONI_COUNT;
    }

    public String getSoundFilePath() {
        return SoundFilePath;
    }

    public String getImagesUrl() {
        return imagesUrl;
    }

    public String getMEMBER_MOBILE() {
        return MEMBER_MOBILE;
    }

    public String getMEMBER_ID() {
        return MEMBER_ID;
    }

    public String getFactoryNo() {
        return factoryNo;
    }
}
