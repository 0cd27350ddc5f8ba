/*
 * Stores and reads faculty rows in faculty_table through the Room database given to the
 * constructor. The constructor prepares three statements: an insert adapter, a delete-by-id
 * adapter and a shared delete-all statement. insert and deleteAll each wrap their statement in a
 * transaction on that database. getAllFaculty returns LiveData that reruns SELECT * whenever the
 * invalidation tracker reports a change to faculty_table, mapping each row to a FacultyEntity.
 */
package com.cylanix.uiet.database;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FacultyDaoImpl implements FacultyDao {
    /**
     * Shared by the adapters and statements below. Transactions, queries and the invalidation
     * tracker all come from it.
     */
    private final android.arch.persistence.room.RoomDatabase db;

    private final android.arch.persistence.room.EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    private final android.arch.persistence.room.SharedSQLiteStatement deleteAllStatement;

    public FacultyDaoImpl(android.arch.persistence.room.RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapter = new android.arch.persistence.room.EntityInsertionAdapter < FacultyEntity > (__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the AUTOINCREMENT
                // key. An entity with id 0 gets the next id. One with id 7 is stored as 7, and if
                // row 7 already exists, OR ABORT fails the insert with a constraint error.
                return "INSERT OR ABORT INTO `faculty_table`(`id`,`department`,`designation`,`email`,`phone`,`name`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, FacultyEntity value) {
                // The id goes into slot 1 as a long. Each text column binds SQL NULL when its
                // getter returns null, so a null string is never passed to bindString.
                stmt.bindLong(1, value.getId());
                if (value.getDepartment() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDepartment());
                }
                if (value.getDesignation() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDesignation());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEmail());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPhone());
                }
                if (value.getName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getName());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter < FacultyEntity > (__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `faculty_table` WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement statement, FacultyEntity value) {
                // Binds only the id, so this statement removes the row whose key equals the
                // entity's id, whatever its other fields hold.
                statement.bindLong(1, value.getId());
            }
        };
        // Compiled once and reused. acquire hands out the cached statement, and release must be
        // called to give it back.
        this.deleteAllStatement = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM faculty_table";
                return _query;
            }
        };
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in finally, so it is
        // returned even if the delete throws. The delete commits only when
        // setTransactionSuccessful was reached.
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
    public void insert(FacultyEntity entity) {
        // If the insert throws, for example on a duplicate id, setTransactionSuccessful is skipped
        // and endTransaction rolls the transaction back.
        db.beginTransaction();
        try {
            insertionAdapter.insert(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public LiveData < List < FacultyEntity >> getAllFaculty() {
        final String _sql = "SELECT * FROM faculty_table";
        // The query has zero bind arguments. The pooled query object is held for the LiveData's
        // lifetime and released only in finalize.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
        return new android.arch.lifecycle.ComputableLiveData() {
            private android.arch.persistence.room.InvalidationTracker.Observer observer;

            @Override
            protected List<FacultyEntity> compute() {
                // The observer is created on the first compute and registered weakly, so the
                // tracker does not keep this LiveData alive. A change to faculty_table calls
                // invalidate, which makes the LiveData run this query again.
                if (observer == null) {
                    observer = new android.arch.persistence.room.InvalidationTracker.Observer("faculty_table") {
                        @Override
                        public void onInvalidated(Set < String > tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    // Column positions are looked up once per run. getColumnIndexOrThrow throws
                    // IllegalArgumentException if a column is missing from the result.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
                    final int _cursorIndexOfDesignation = _cursor.getColumnIndexOrThrow("designation");
                    final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
                    final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    // The list is presized to the cursor's row count, so a table of 40 rows fills
                    // a 40-slot list without growing.
                    final List < FacultyEntity > _result = new ArrayList < FacultyEntity > (_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FacultyEntity _item;
                        final String _tmpDepartment;
                        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
                        final String _tmpDesignation;
                        _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
                        final String _tmpEmail;
                        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        final String _tmpPhone;
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        // The constructor takes the five text columns in this order and has no id
                        // argument, so the id is set afterwards. NULL text columns arrive here as
                        // null strings.
                        _item = new FacultyEntity(_tmpDepartment,_tmpDesignation,_tmpEmail,_tmpPhone,_tmpName);
                        final int _tmpId;
                        // The INTEGER id is read as an int.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is freed even if mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Gives the pooled query object back when this computable object is garbage
                // collected.
                _statement.release();
            }
        }.getLiveData();
    }
}
