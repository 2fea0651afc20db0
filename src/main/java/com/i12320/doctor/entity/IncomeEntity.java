package com.i12320.doctor.entity;

/**
 * One income record of the doctor, as the income list answers it.
 */
public class IncomeEntity {

    private String typeName;
    private String callTime;
    private String money;
    private String factoryNO;
    private String packgeName;

    public String getTypeName() {
        return typeName;
    }

    public String getCallTime() {
        return callTime;
    }

    public String getMoney() {
        return money;
    }

    public String getFactoryNO() {
        return factoryNO;
    }

    public String getPackgeName() {
        return packgeName;
    }
}
