/*
 * Serves placement notices from AppDatabase as LiveData and applies changes on a background
 * thread. deleteAll and insert each start a fresh AsyncTask that makes one PlacementNoticeDao
 * call, while getAllRecords hands back the LiveData taken when the repository was built.
 */
package com.cylanix.uiet.repositories;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import com.cylanix.uiet.database.AppDatabase;
import com.cylanix.uiet.database.PlacementNoticeDao;
import com.cylanix.uiet.database.PlacementNoticeEntity;

import java.util.List;

public class PlacementNoticeRepository {
    private PlacementNoticeDao dao;
    private LiveData<List<PlacementNoticeEntity>> allRecords;

    public PlacementNoticeRepository(Application app) {
        AppDatabase db = AppDatabase.getDatabase(app);
        dao = db.getPlacementNoticeDao();
        // One LiveData per repository, created here and shared by every getAllRecords caller.
        allRecords = dao.getAllPlacementNotices();
    }

    public void deleteAll() {
        // Returns at once. The serial AsyncTask executor keeps this delete ahead of any insert
        // started after it.
        new DeleteAllTask(dao).execute();
    }

    public void insert(PlacementNoticeEntity entity) {
        new InsertTask(dao).execute(entity);
    }

    public LiveData<List<PlacementNoticeEntity>> getAllRecords() {
        return allRecords;
    }

    private static class DeleteAllTask extends AsyncTask<Void, Void, Void> {
        private PlacementNoticeDao dao;

        private DeleteAllTask(PlacementNoticeDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            dao.deleteAll();
            return null;
        }
    }

    /**
     * Static, so the task holds only the DAO and no reference to the repository.
     */
    private static class InsertTask extends AsyncTask<PlacementNoticeEntity, Void, Void> {
        private PlacementNoticeDao dao;

        private InsertTask(PlacementNoticeDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(PlacementNoticeEntity... entities) {
            // Inserts just entities[0]. Any further arguments to execute are ignored.
            dao.insert(entities[0]);
            return null;
        }
    }
}
