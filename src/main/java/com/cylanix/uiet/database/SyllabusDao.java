/*
 * Room DAO for syllabus_table that inserts one row, deletes every row, and returns the whole table
 * as LiveData that updates when the table changes.
 */
package com.cylanix.uiet.database;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface SyllabusDao {

    @Insert
    void insert(SyllabusEntity syllabusEntity);

    @Query("DELETE FROM syllabus_table")
    void deleteAll();

    @Query("SELECT * FROM syllabus_table")
    LiveData<List<SyllabusEntity>> getSyllabus();
}
