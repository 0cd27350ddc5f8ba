/*
 * Exposes syllabus rows from AppDatabase as LiveData and moves deletes and inserts on SyllabusDao
 * to background AsyncTasks. The LiveData is fetched once in the constructor, and each write starts
 * its own task, so changes to the table reach observers through that same LiveData.
 */
package com.cylanix.uiet.repositories;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import com.cylanix.uiet.database.AppDatabase;
import com.cylanix.uiet.database.SyllabusDao;
import com.cylanix.uiet.database.SyllabusEntity;

import java.util.List;

public class SyllabusRepository {
    private SyllabusDao dao;
    private LiveData<List<SyllabusEntity>> allSyllabus;

    public SyllabusRepository(Application app) {
        AppDatabase db = AppDatabase.getDatabase(app);
        dao = db.getSyllabusDao();
        // Kept for the repository's lifetime and returned by getAllSyllabus on every call.
        allSyllabus = dao.getSyllabus();
    }

    public void deleteAll() {
        // AsyncTask's default serial executor runs this before any insert queued after it, so
        // clearing then refilling keeps that order.
        new DeleteAllTask(dao).execute();
    }

    public void insert(SyllabusEntity syllabus) {
        new InsertTask(dao).execute(syllabus);
    }

    public LiveData<List<SyllabusEntity>> getAllSyllabus() {
        return allSyllabus;
    }

    private static class DeleteAllTask extends AsyncTask<Void, Void, Void> {
        private SyllabusDao dao;

        private DeleteAllTask(SyllabusDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            dao.deleteAll();
            return null;
        }
    }

    private static class InsertTask extends AsyncTask<SyllabusEntity, Void, Void> {
        private SyllabusDao dao;

        private InsertTask(SyllabusDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(SyllabusEntity... syllabi) {
            // Handles one entity per task: only syllabi[0] is inserted.
            dao.insert(syllabi[0]);
            return null;
        }
    }
}
