package com.cylanix.uiet.database;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "syllabus_table")
public class SyllabusEntity {

    /**
     * The id stays 0 until a row is read back. Insert binds 0 as NULL, so SQLite assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String url;

    public SyllabusEntity(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
