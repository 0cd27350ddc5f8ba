/*
 * Implements SyllabusDao on Room for syllabus_table. Statements are built once in the constructor.
 * insert and deleteAll each run inside a transaction that commits only when the statement
 * succeeds. getSyllabus returns LiveData backed by a ComputableLiveData, which registers a table
 * observer on its first load and re-queries whenever syllabus_table is written. Every write made
 * through this class therefore reaches active observers.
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

public class SyllabusDaoImpl implements SyllabusDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfSyllabusEntity;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSyllabusEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public SyllabusDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfSyllabusEntity = new EntityInsertionAdapter<SyllabusEntity>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite picks the key. A nonzero id is used
                // as given, and a clash aborts the insert with a constraint error rather than
                // overwriting the existing row.
                return "INSERT OR ABORT INTO `syllabus_table`(`id`,`title`,`url`) VALUES (nullif(?, 0),?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement statement, SyllabusEntity value) {
                statement.bindLong(1, (long) value.getId());
                // A null title or url is bound as SQL NULL, since bindString rejects null.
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
            }
        };
        this.__deletionAdapterOfSyllabusEntity = new EntityDeletionOrUpdateAdapter<SyllabusEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `syllabus_table` WHERE `id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement statement, SyllabusEntity value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM syllabus_table";
            }
        };
    }
    @Override
    public void insert(SyllabusEntity SyllabusEntity) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSyllabusEntity.insert(SyllabusEntity);
            // This marks the transaction for commit. If the insert throws, the call is skipped and
            // endTransaction rolls the insert back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released after it, in finally, so
        // the pooled statement is returned even on failure.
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
    public LiveData<List<SyllabusEntity>> getSyllabus() {
        // This query takes no arguments. It is held for the lifetime of the LiveData and released
        // in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM syllabus_table", 0);
        return new ComputableLiveData<List<SyllabusEntity>>() {
            private InvalidationTracker.Observer _observer;
            @Override
            protected List<SyllabusEntity> compute() {
                return load();
            }
            protected List<SyllabusEntity> load() {
                // The observer is registered lazily on the first load. The field keeps a strong
                // reference because addWeakObserver does not, and losing it would stop updates.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("syllabus_table") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Lookup by name throws if a column is missing.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final List<SyllabusEntity> _result = new ArrayList<SyllabusEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SyllabusEntity _item;
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        // SyllabusEntity's constructor has no id, so the stored key is set
                        // afterwards. For a row (3, 'Maths', NULL), this gives an entity with id 3
                        // and a null url.
                        _item = new SyllabusEntity(_tmpTitle, _tmpUrl);
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally, so it is freed even when reading a row
                    // throws.
                    _cursor.close();
                }
            }
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
