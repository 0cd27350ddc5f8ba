package com.cylanix.uiet.repositories;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import com.cylanix.uiet.database.AppDatabase;
import com.cylanix.uiet.database.NoticeDao;
import com.cylanix.uiet.database.NoticeEntity;

import java.util.List;

/**
 * Notice rows from the local database; the LiveData is fetched once here and shared by all
 * callers.
 */
public class ItemRepository {
    private NoticeDao dao;
    private LiveData<List<NoticeEntity>> allItems;

    public ItemRepository(Application app) {
        AppDatabase db = AppDatabase.getDatabase(app);
        dao = db.noticeDao();
        allItems = dao.getAllNotices();
    }

    public void deleteAll() {
        // Runs on the thread pool, because Room refuses queries on the main thread by default.
        new DeleteAllTask(dao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void insert(NoticeEntity entity) {
        new InsertTask(dao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entity);
    }

    public LiveData<List<NoticeEntity>> getAllItems() {
        return allItems;
    }

    /**
     * Static nested tasks hold only the dao and never the repository.
     */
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
            // Only the first argument is inserted; any extra arguments are ignored.
            dao.insert(entities[0]);
            return null;
        }
    }
}
