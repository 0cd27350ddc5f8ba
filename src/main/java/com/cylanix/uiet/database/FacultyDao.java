/*
 * Declares inserting one faculty entry, deleting all entries and observing the full list.
 */
package com.cylanix.uiet.database;

import android.arch.lifecycle.LiveData;

import java.util.List;

public interface FacultyDao {

    public void insert(FacultyEntity entity);

    public void deleteAll();

    LiveData<List<FacultyEntity>> getAllFaculty();
}
