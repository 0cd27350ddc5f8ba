/*
 * Declares the Room database over four entity tables and hands out one shared instance through
 * getDatabase. The repositories take their DAOs from that instance.
 */
package com.cylanix.uiet.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

/**
 * The app's local Room database: one instance per process, built on first request.
 */
@Database(entities = {NoticeEntity.class, PlacementNoticeEntity.class, SyllabusEntity.class,
        FacultyEntity.class}, version = 3)
public abstract class AppDatabase extends RoomDatabase {

    // volatile so that a thread seeing a non-null INSTANCE also sees the fully built database.
    private static volatile AppDatabase INSTANCE;

    public abstract NoticeDao getNoticeDao();

    public abstract PlacementNoticeDao getPlacementNoticeDao();

    public abstract SyllabusDao getSyllabusDao();

    public abstract FacultyDao getFacultyDao();

    public static AppDatabase getDatabase(Context context) {
        // Double-checked locking: the outer check skips the lock once the database exists, and the
        // inner check stops two threads that both saw null from building it twice.
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // Built from the application context, so the process-wide instance holds no
                    // reference to the caller's activity.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "uiet_database").build();
                }
            }
        }
        return INSTANCE;
    }
}
