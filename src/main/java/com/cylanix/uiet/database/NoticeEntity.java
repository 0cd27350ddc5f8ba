/*
 * Holds one notice row. Its id stays 0 until setId is called, and the insert turns id 0 into a
 * database-assigned key.
 */
package com.cylanix.uiet.database;

import java.io.Serializable;

public class NoticeEntity implements Serializable {

    private int id;

    private String title;
    private String url;
    private String downloadUrl;
    private String description;
    private String date;

    /**
     * The id is left at 0, so inserting this entity lets SQLite assign the key. The date parameter
     * comes third.
     */
    public NoticeEntity(String title, String url, String date, String downloadUrl, String description) {
        this.title = title;
        this.url = url;
        this.date = date;
        this.downloadUrl = downloadUrl;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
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
}
