/*
 * Plain holder for a notice's time, title, url, description and download link. The public fields
 * and empty constructor suit reflective mapping, and @Keep stops shrinking from renaming them.
 */
package com.cylanix.uiet.models;

import android.support.annotation.Keep;

@Keep
public class Notice {
    public String time;
    public String title;
    public String url;
    public String description;
    public String downloadUrl;

    public Notice(){
    }

    public Notice(String time, String title, String url, String description, String downloadUrl) {
        this.time = time;
        this.title = title;
        this.url = url;
        this.description = description;
        this.downloadUrl = downloadUrl;
    }
}
