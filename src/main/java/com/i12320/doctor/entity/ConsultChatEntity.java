package com.i12320.doctor.entity;

/**
 * One message of a text consultation's chat.
 */
public class ConsultChatEntity {

    private int uid;
    /** The sender's id: the doctor's DOC_ID for the doctor's own messages. */
    private String fromUser;
    private String sendMessages;
    private String sendTime;
    private String userName;
    private String DOC_NAME;
    private String DOC_PHOTO_URL;

    public int getUid() {
        return uid;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getSendMessages() {
        return sendMessages;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getDOC_NAME() {
        return DOC_NAME;
    }

    public String getDOC_PHOTO_URL() {
        return DOC_PHOTO_URL;
    }
}
