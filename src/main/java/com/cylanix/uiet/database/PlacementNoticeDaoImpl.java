/*
 * Implements PlacementNoticeDao on Room to store, clear and observe rows of
 * placement_notice_table. The constructor builds reusable statement objects once. Each write
 * method runs its statement inside a database transaction, so the change either commits whole or
 * rolls back. Reads go through a ComputableLiveData that registers a table observer on its first
 * load and re-runs the SELECT whenever the table changes. Inserts and deleteAll therefore reach
 * active observers without a manual refresh.
 */
package com.cylanix.uiet.database;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PlacementNoticeDaoImpl implements PlacementNoticeDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfPlacementNoticeEntity;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPlacementNoticeEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PlacementNoticeDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfPlacementNoticeEntity = new EntityInsertionAdapter<PlacementNoticeEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, and SQLite then assigns the next key. A
                // new entity whose id is still 0 gets a fresh id. One with id 7 is written as 7,
                // and if row 7 already exists, OR ABORT raises a constraint error instead of
                // replacing the row.
                return "INSERT OR ABORT INTO `placement_notice_table`(`id`,`title`,`url`,`date`,`downloadUrl`,`description`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlacementNoticeEntity
                                           value) {
                statement.bindLong(1, (long) value.getId());
                // Each nullable string is bound as SQL NULL rather than passed to bindString,
                // because bindString does not accept null.
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getUrl());
                }
                if (value.getDate() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDate());
                }
                if (value.getDownloadUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDownloadUrl());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDescription());
                }
            }
        };
        this.__deletionAdapterOfPlacementNoticeEntity = new EntityDeletionOrUpdateAdapter<PlacementNoticeEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `placement_notice_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlacementNoticeEntity value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM placement_notice_table";
            }
        };
    }

    @Override
    public void insert(PlacementNoticeEntity placementNoticeEntity) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back, so a constraint failure leaves the table unchanged.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPlacementNoticeEntity.insert(placementNoticeEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The shared statement is acquired before the transaction and released in the finally
        // block after endTransaction, so it goes back for reuse even when the delete throws.
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(stmt);
        }
    }

    @Override
    public LiveData<List<PlacementNoticeEntity>> getAllPlacementNotices() {
        // The query has zero bind arguments. It is taken from Room's pool here and returned only
        // in finalize, because the LiveData may run it many times.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM placement_notice_table", 0);
        return new ComputableLiveData<List<PlacementNoticeEntity>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<PlacementNoticeEntity> compute() {
                return load();
            }

            protected List<PlacementNoticeEntity> load() {
                // The observer is created once, on the first load, and kept in this field because
                // the tracker holds it only weakly. Without this reference it could be collected,
                // and refreshes would stop.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("placement_notice_table") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // invalidate() marks the data stale, so compute runs again and
                            // observers receive a freshly queried list.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are found by name, so the column order of SELECT * does not matter.
                    // A missing column throws here.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("downloadUrl");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    // The list is sized to the row count, and an empty table yields an empty list,
                    // not null.
                    final List<PlacementNoticeEntity> _result = new ArrayList<PlacementNoticeEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PlacementNoticeEntity _item;
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final String _tmpDate;
                        _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        final String _tmpDownloadUrl;
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        // The constructor takes no id, so the stored key is copied in afterwards
                        // with setId. NULL text columns come back as null strings.
                        _item = new PlacementNoticeEntity(_tmpTitle, _tmpUrl, _tmpDate, _tmpDownloadUrl, _tmpDescription);
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even if building an entity throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query goes back only once this ComputableLiveData is garbage
                // collected.
                _statement.release();
            }
        }.getLiveData();
    }

}
