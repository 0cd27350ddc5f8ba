/*
 * Carries one placement notice's title, url, date, downloadUrl and description, all fixed at
 * construction, with only the id changeable afterwards. Being Serializable, it can be passed whole
 * in a Bundle or Intent extra.
 */
package com.cylanix.uiet.database;

import java.io.Serializable;

/**
 * A placement notice row. id stays 0 until setId is called, and inserting with 0 makes the
 * database assign a new id.
 */
public class PlacementNoticeEntity implements Serializable {

    private int id;

    private String title;
    private String url;
    private String date;
    private String downloadUrl;
    private String description;

    /**
     * The order is title, url, date, downloadUrl, description. Every parameter is a String, so url
     * and downloadUrl passed in the wrong slots would still compile.
     */
    public PlacementNoticeEntity(String title, String url, String date, String downloadUrl, String description) {
        this.title = title;
        this.url = url;
        this.date = date;
        this.downloadUrl = downloadUrl;
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}
