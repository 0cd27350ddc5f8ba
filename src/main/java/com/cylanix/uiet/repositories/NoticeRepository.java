/*
 * Gives callers the notice rows from AppDatabase as one LiveData and runs deletes and inserts on
 * NoticeDao through background AsyncTasks. Both write methods return at once, before the DAO call
 * has run.
 */
package com.cylanix.uiet.repositories;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import com.cylanix.uiet.database.AppDatabase;
import com.cylanix.uiet.database.NoticeDao;
import com.cylanix.uiet.database.NoticeEntity;

import java.util.List;

public class NoticeRepository {
    private NoticeDao dao;
    private LiveData<List<NoticeEntity>> allItems;

    public NoticeRepository(Application app) {
        AppDatabase db = AppDatabase.getDatabase(app);
        dao = db.getNoticeDao();
        // Obtained in the constructor and returned unchanged by getAllItems, so all observers
        // share it.
        allItems = dao.getAllNotices();
    }

    public void deleteAll() {
        // Queued on AsyncTask's default serial executor, so a later insert runs only after this
        // delete finishes.
        new DeleteAllTask(dao).execute();
    }

    public void insert(NoticeEntity entity) {
        new InsertTask(dao).execute(entity);
    }

    public LiveData<List<NoticeEntity>> getAllItems() {
        return allItems;
    }

    private static class DeleteAllTask extends AsyncTask<Void, Void, Void> {
        private NoticeDao dao;

        private DeleteAllTask(NoticeDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            dao.deleteAll();
            return null;
        }
    }

    private static class InsertTask extends AsyncTask<NoticeEntity, Void, Void> {
        private NoticeDao dao;

        private InsertTask(NoticeDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(NoticeEntity... entities) {
            // Only the first entity passed to execute is inserted, so each task handles one row.
            dao.insert(entities[0]);
            return null;
        }
    }
}
