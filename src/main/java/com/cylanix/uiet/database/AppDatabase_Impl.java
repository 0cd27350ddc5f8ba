/*
 * Stores and serves four tables (notices, placement notices, syllabus entries and faculty) through
 * Room on SQLite. createOpenHelper builds a RoomOpenHelper delegate that creates, drops, validates
 * and opens the schema, then passes it to the configured SQLite helper factory. When a connection
 * opens, onOpen keeps it and starts the invalidation tracker. The tracker's table list lets the
 * DAOs' LiveData queries refresh after writes. Each DAO getter lazily builds one shared
 * implementation bound to this database, and clearAllTables empties every table in a single
 * transaction.
 */
package com.cylanix.uiet.database;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
    /**
     * Holds the lazily created notice DAO. It is volatile so that the unsynchronized first check
     * in its getter sees a fully built instance published by another thread; the other three DAO
     * fields follow the same rule.
     */
    private volatile NoticeDao noticeDao;

    private volatile PlacementNoticeDao placementNoticeDao;

    private volatile SyllabusDao syllabusDao;

    private volatile FacultyDao facultyDao;

    @Override
    protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
        // Delegate(3) carries schema version 3. The two hash strings passed at the end are the
        // identity hashes that RoomOpenHelper compares with the one stored in room_master_table,
        // to detect a schema on disk that does not match this code.
        final android.arch.persistence.room.RoomOpenHelper _openCallback = new android.arch.persistence.room.RoomOpenHelper(configuration, new android.arch.persistence.room.RoomOpenHelper.Delegate(3) {
            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Each drop is skipped without error when the table is absent. RoomOpenHelper uses
                // this to clear the schema before recreating it, so any table added to
                // createAllTables must also be dropped here.
                _db.execSQL("DROP TABLE IF EXISTS `notice_table`");
                _db.execSQL("DROP TABLE IF EXISTS `placement_notice_table`");
                _db.execSQL("DROP TABLE IF EXISTS `syllabus_table`");
                _db.execSQL("DROP TABLE IF EXISTS `faculty_table`");
            }

            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Every table uses an AUTOINCREMENT integer id, so SQLite hands out ids that keep
                // rising and does not reuse the id of a deleted row. The other columns are
                // nullable TEXT, which validateMigration expects exactly.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notice_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `downloadUrl` TEXT, `description` TEXT, `date` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `placement_notice_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `date` TEXT, `downloadUrl` TEXT, `description` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `syllabus_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `faculty_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `department` TEXT, `designation` TEXT, `email` TEXT, `phone` TEXT, `name` TEXT)");
                // room_master_table keeps a single row with id 42 holding the identity hash.
                // INSERT OR REPLACE overwrites that row each time tables are created, so only one
                // hash is ever stored.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f341c92baeaf7ec1c2112bc39ed8568b\")");
            }

            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // The connection is stored first so that the invalidation tracker and any user
                // callbacks below can run queries through this database.
                AppDatabase_Impl.this.mDatabase = _db;
                // Sets up the tracker on this connection. Without it, the LiveData queries in the
                // DAOs would not refresh after inserts or deletes.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                // mCallbacks is null when no callback was added to the builder, hence the check.
                // Callbacks run in list order with the same connection.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Runs only when the database file is first created, after createAllTables, and
                // passes the new connection to each registered callback in order.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Rebuilds the expected shape of each table and compares it with what
                // TableInfo.read finds on disk after a migration. The first table that differs
                // stops the open with an IllegalStateException naming that table and printing both
                // shapes. Column arguments are name, type, not-null flag and primary-key position:
                // id is the not-null key at position 1, and every other column is nullable with
                // position 0.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsNoticeTable = new HashMap<>(6);
                _columnsNoticeTable.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsNoticeTable.put("title", new android.arch.persistence.room.util.TableInfo.Column("title", "TEXT", false, 0));
                _columnsNoticeTable.put("url", new android.arch.persistence.room.util.TableInfo.Column("url", "TEXT", false, 0));
                _columnsNoticeTable.put("downloadUrl", new android.arch.persistence.room.util.TableInfo.Column("downloadUrl", "TEXT", false, 0));
                _columnsNoticeTable.put("description", new android.arch.persistence.room.util.TableInfo.Column("description", "TEXT", false, 0));
                _columnsNoticeTable.put("date", new android.arch.persistence.room.util.TableInfo.Column("date", "TEXT", false, 0));
                // No foreign keys or indices are declared for any table, so both expected sets are
                // empty.
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysNoticeTable = new HashSet<>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesNoticeTable = new HashSet<>(0);
                final android.arch.persistence.room.util.TableInfo _infoNoticeTable = new android.arch.persistence.room.util.TableInfo("notice_table", _columnsNoticeTable, _foreignKeysNoticeTable, _indicesNoticeTable);
                final android.arch.persistence.room.util.TableInfo _existingNoticeTable = android.arch.persistence.room.util.TableInfo.read(_db, "notice_table");
                if (!_infoNoticeTable.equals(_existingNoticeTable)) {
                    throw new IllegalStateException("Migration didn't properly handle notice_table(com.cylanix.uiet.database.NoticeEntity).\n"
                            + " Expected:\n" + _infoNoticeTable + "\n"
                            + " Found:\n" + _existingNoticeTable);
                }
                // Same check for the placement notice table. Its columns match the notice table's
                // by name and type but are listed in a different order, which the name-keyed map
                // ignores.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsPlacementNoticeTable = new HashMap<>(6);
                _columnsPlacementNoticeTable.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsPlacementNoticeTable.put("title", new android.arch.persistence.room.util.TableInfo.Column("title", "TEXT", false, 0));
                _columnsPlacementNoticeTable.put("url", new android.arch.persistence.room.util.TableInfo.Column("url", "TEXT", false, 0));
                _columnsPlacementNoticeTable.put("date", new android.arch.persistence.room.util.TableInfo.Column("date", "TEXT", false, 0));
                _columnsPlacementNoticeTable.put("downloadUrl", new android.arch.persistence.room.util.TableInfo.Column("downloadUrl", "TEXT", false, 0));
                _columnsPlacementNoticeTable.put("description", new android.arch.persistence.room.util.TableInfo.Column("description", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysPlacementNoticeTable = new HashSet<>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesPlacementNoticeTable = new HashSet<>(0);
                final android.arch.persistence.room.util.TableInfo _infoPlacementNoticeTable = new android.arch.persistence.room.util.TableInfo("placement_notice_table", _columnsPlacementNoticeTable, _foreignKeysPlacementNoticeTable, _indicesPlacementNoticeTable);
                final android.arch.persistence.room.util.TableInfo _existingPlacementNoticeTable = android.arch.persistence.room.util.TableInfo.read(_db, "placement_notice_table");
                if (!_infoPlacementNoticeTable.equals(_existingPlacementNoticeTable)) {
                    throw new IllegalStateException("Migration didn't properly handle placement_notice_table(com.cylanix.uiet.database.PlacementNoticeEntity).\n"
                            + " Expected:\n" + _infoPlacementNoticeTable + "\n"
                            + " Found:\n" + _existingPlacementNoticeTable);
                }
                // The syllabus table has only id, title and url, so its map is sized for three
                // columns.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSyllabusTable = new HashMap<>(3);
                _columnsSyllabusTable.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsSyllabusTable.put("title", new android.arch.persistence.room.util.TableInfo.Column("title", "TEXT", false, 0));
                _columnsSyllabusTable.put("url", new android.arch.persistence.room.util.TableInfo.Column("url", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSyllabusTable = new HashSet<>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSyllabusTable = new HashSet<>(0);
                final android.arch.persistence.room.util.TableInfo _infoSyllabusTable = new android.arch.persistence.room.util.TableInfo("syllabus_table", _columnsSyllabusTable, _foreignKeysSyllabusTable, _indicesSyllabusTable);
                final android.arch.persistence.room.util.TableInfo _existingSyllabusTable = android.arch.persistence.room.util.TableInfo.read(_db, "syllabus_table");
                if (!_infoSyllabusTable.equals(_existingSyllabusTable)) {
                    throw new IllegalStateException("Migration didn't properly handle syllabus_table(com.cylanix.uiet.database.SyllabusEntity).\n"
                            + " Expected:\n" + _infoSyllabusTable + "\n"
                            + " Found:\n" + _existingSyllabusTable);
                }
                // The faculty table check follows the same pattern, with six columns including the
                // id.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsFacultyTable = new HashMap<>(6);
                _columnsFacultyTable.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsFacultyTable.put("department", new android.arch.persistence.room.util.TableInfo.Column("department", "TEXT", false, 0));
                _columnsFacultyTable.put("designation", new android.arch.persistence.room.util.TableInfo.Column("designation", "TEXT", false, 0));
                _columnsFacultyTable.put("email", new android.arch.persistence.room.util.TableInfo.Column("email", "TEXT", false, 0));
                _columnsFacultyTable.put("phone", new android.arch.persistence.room.util.TableInfo.Column("phone", "TEXT", false, 0));
                _columnsFacultyTable.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysFacultyTable = new HashSet<>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesFacultyTable = new HashSet<>(0);
                final android.arch.persistence.room.util.TableInfo _infoFacultyTable = new android.arch.persistence.room.util.TableInfo("faculty_table", _columnsFacultyTable, _foreignKeysFacultyTable, _indicesFacultyTable);
                final android.arch.persistence.room.util.TableInfo _existingFacultyTable = android.arch.persistence.room.util.TableInfo.read(_db, "faculty_table");
                if (!_infoFacultyTable.equals(_existingFacultyTable)) {
                    throw new IllegalStateException("Migration didn't properly handle faculty_table(com.cylanix.uiet.database.FacultyEntity).\n"
                            + " Expected:\n" + _infoFacultyTable + "\n"
                            + " Found:\n" + _existingFacultyTable);
                }
            }
        }, "f341c92baeaf7ec1c2112bc39ed8568b", "b1ff7d3da034a285c9738d0dc98a3a49");
        // Wraps the delegate in a helper configuration that uses the builder's context and
        // database name. The configured factory then creates the SQLite helper, which calls back
        // into the delegate when the database is opened, created or upgraded.
        final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
        // Lists every table the tracker watches. An observer can only register for names given
        // here, so a new table must be added to this list as well as to the create and drop
        // statements.
        return new android.arch.persistence.room.InvalidationTracker(this, "notice_table","placement_notice_table","syllabus_table","faculty_table");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless main-thread queries were allowed on the
        // builder, since deleting and vacuuming can take long.
        super.assertNotMainThread();
        final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes run in one transaction, so either every table is emptied or, if a
            // delete throws, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `notice_table`");
            _db.execSQL("DELETE FROM `placement_notice_table`");
            _db.execSQL("DELETE FROM `syllabus_table`");
            _db.execSQL("DELETE FROM `faculty_table`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even after a failure. It commits only when
            // setTransactionSuccessful was reached and otherwise rolls back.
            super.endTransaction();
            // A full write-ahead-log checkpoint copies log pages back into the main file before
            // VACUUM. The cursor is closed at once because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction, so it is skipped when this call
            // was made within an outer transaction that is still open on the connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public NoticeDao getNoticeDao() {
        if (noticeDao != null) {
            return noticeDao;
        } else {
            synchronized(this) {
                if(noticeDao == null) {
                    noticeDao = new NoticeDaoImpl(this);
                }
                return noticeDao;
            }
        }
    }

    @Override
    public PlacementNoticeDao getPlacementNoticeDao() {
        if (placementNoticeDao != null) {
            return placementNoticeDao;
        } else {
            synchronized(this) {
                if(placementNoticeDao == null) {
                    placementNoticeDao = new PlacementNoticeDaoImpl(this);
                }
                return placementNoticeDao;
            }
        }
    }

    @Override
    public SyllabusDao getSyllabusDao() {
        if (syllabusDao != null) {
            return syllabusDao;
        } else {
            synchronized(this) {
                if(syllabusDao == null) {
                    syllabusDao = new SyllabusDaoImpl(this);
                }
                return syllabusDao;
            }
        }
    }

    @Override
    public FacultyDao getFacultyDao() {
        if (facultyDao != null) {
            return facultyDao;
        } else {
            synchronized(this) {
                if(facultyDao == null) {
                    facultyDao = new FacultyDaoImpl(this);
                }
                return facultyDao;
            }
        }
    }
}
