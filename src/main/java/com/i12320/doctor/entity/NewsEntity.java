package com.i12320.doctor.entity;

import java.util.List;

/**
 * A news row; jsondata keeps the row's own JSON for the article screen.
 */
public class NewsEntity {

    private String NEWS_TITLE;
    private String NEWS_WRITER;
    private String NEWS_RELEASE_DATE;
    private List<String> newimglist;
    private String jsondata;

    public String getNEWS_TITLE() {
        return NEWS_TITLE;
    }

    public String getNEWS_WRITER() {
        return NEWS_WRITER;
    }

    public String getNEWS_RELEASE_DATE() {
        return NEWS_RELEASE_DATE;
    }

    public List<String> getNewimglist() {
        return newimglist;
    }

    public String getJsondata() {
        return jsondata;
    }

    public void setJsondata(String jsondata) {
        this.jsondata = jsondata;
    }
}
