/*
 * Declares inserting one notice, deleting all notices and observing the full list.
 */
package com.cylanix.uiet.database;

import android.arch.lifecycle.LiveData;

import java.util.List;

public interface NoticeDao {

    public void insert(NoticeEntity notice);

    public void deleteAll();

    LiveData<List<NoticeEntity>> getAllNotices();
}
