/*
 * Stores and reads notice rows in notice_table through the Room database given to the constructor.
 * The constructor prepares three statements: an insert adapter, a delete-by-id adapter and a
 * shared delete-all statement. insert and deleteAll run their statement inside a transaction on
 * that database. getAllNotices returns LiveData that reruns SELECT * each time the invalidation
 * tracker reports a change to notice_table, turning every row into a NoticeEntity.
 */
package com.cylanix.uiet.database;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NoticeDaoImpl implements NoticeDao {
    /**
     * Shared by every adapter and statement below. Transactions, cursors and the invalidation
     * tracker come from it.
     */
    private final android.arch.persistence.room.RoomDatabase db;

    private final android.arch.persistence.room.EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    private final android.arch.persistence.room.SharedSQLiteStatement deleteAllStatement;

    public NoticeDaoImpl(android.arch.persistence.room.RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapter = new android.arch.persistence.room.EntityInsertionAdapter < NoticeEntity > (__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) maps an id of 0 to NULL so SQLite picks the AUTOINCREMENT key. A
                // new notice with id 0 gets the next id. A notice carrying id 12 keeps it, and if
                // row 12 exists, OR ABORT stops the insert with a constraint error.
                return "INSERT OR ABORT INTO `notice_table`(`id`,`title`,`url`,`downloadUrl`,`description`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, NoticeEntity value) {
                // Slot 1 takes the id as a long. Slots 2 to 6 follow the column order in the
                // query, and each binds SQL NULL when its getter returns null.
                stmt.bindLong(1, value.getId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                if (value.getDownloadUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDownloadUrl());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }
                if (value.getDate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDate());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter < NoticeEntity > (__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `notice_table` WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement statement, NoticeEntity value) {
                // Only the id is bound, so deletion matches the row by key alone.
                statement.bindLong(1, value.getId());
            }
        };
        // Compiled once and reused between calls. acquire and release must be paired.
        this.deleteAllStatement = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM notice_table";
                return _query;
            }
        };
    }

    @Override
    public void deleteAll() {
        // The statement is acquired outside the transaction and released in finally, so it is
        // returned even if the delete throws. The delete commits only when
        // setTransactionSuccessful ran.
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public void insert(NoticeEntity notice) {
        // An exception from the adapter, such as a duplicate id, skips setTransactionSuccessful,
        // so endTransaction rolls the insert back.
        db.beginTransaction();
        try {
            insertionAdapter.insert(notice);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public LiveData < List < NoticeEntity >> getAllNotices() {
        final String _sql = "SELECT * FROM notice_table";
        // The query has no bind arguments. The pooled object lives as long as the LiveData and is
        // released in finalize.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
        return new android.arch.lifecycle.ComputableLiveData() {
            private android.arch.persistence.room.InvalidationTracker.Observer observer;

            @Override
            protected List<NoticeEntity> compute() {
                // Created on the first compute and registered weakly, so the tracker holds no
                // strong reference to this LiveData. Any change to notice_table calls invalidate,
                // and the query runs again.
                if (observer == null) {
                    observer = new android.arch.persistence.room.InvalidationTracker.Observer("notice_table") {
                        @Override
                        public void onInvalidated( Set<String > tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    // Positions are looked up by name once per run, so the mapping does not depend
                    // on the table's physical column order.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("downloadUrl");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    // Presized to the row count, so the list does not grow while filling.
                    final List<NoticeEntity> _result = new ArrayList < NoticeEntity > (_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NoticeEntity _item;
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final String _tmpDownloadUrl;
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final String _tmpDate;
                        _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        // The constructor takes date third, before downloadUrl and description,
                        // unlike the column order. Swapping these arguments would store values in
                        // the wrong fields. The id is not a constructor argument and is set below.
                        _item = new NoticeEntity(_tmpTitle,_tmpUrl,_tmpDate,_tmpDownloadUrl,_tmpDescription);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is released even when mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Gives the pooled query object back when this object is garbage collected.
                _statement.release();
            }
        }.getLiveData();
    }
}
