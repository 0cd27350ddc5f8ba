/*
 * Wraps FacultyDao from the shared AppDatabase so callers can read faculty rows as LiveData and
 * change them off the main thread. Each write is an AsyncTask that makes one DAO call in the
 * background. Reads return the single LiveData fetched at construction.
 */
package com.cylanix.uiet.repositories;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import com.cylanix.uiet.database.AppDatabase;
import com.cylanix.uiet.database.FacultyDao;
import com.cylanix.uiet.database.FacultyEntity;

import java.util.List;

public class FacultyRepository {
    private FacultyDao dao;
    private LiveData<List<FacultyEntity>> allEntries;

    public FacultyRepository(Application app) {
        AppDatabase db = AppDatabase.getDatabase(app);
        dao = db.getFacultyDao();
        // Fetched once, so every caller of getAllEntries gets the same LiveData object.
        allEntries = dao.getAllFaculty();
    }

    public void deleteAll() {
        // AsyncTask.execute runs tasks one after another on a shared serial executor, so a
        // deleteAll followed by inserts is applied in that order.
        new DeleteAllTask(dao).execute();
    }

    public void insert(FacultyEntity entry) {
        new InsertTask(dao).execute(entry);
    }

    public LiveData<List<FacultyEntity>> getAllEntries() {
        return allEntries;
    }

    private static class DeleteAllTask extends AsyncTask<Void, Void, Void> {
        private FacultyDao dao;

        private DeleteAllTask(FacultyDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            dao.deleteAll();
            return null;
        }
    }

    private static class InsertTask extends AsyncTask<FacultyEntity, Void, Void> {
        private FacultyDao dao;

        private InsertTask(FacultyDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(FacultyEntity... entities) {
            dao.insert(entities[0]);
            return null;
        }
    }
}
