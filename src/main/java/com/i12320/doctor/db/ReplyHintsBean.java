package com.i12320.doctor.db;

/**
 * A reply template of the local database: its text and the doctor (mobile) it was saved for.
 */
public class ReplyHintsBean {

    private Long id;
    private String userName;
    private String hintText;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }
}
