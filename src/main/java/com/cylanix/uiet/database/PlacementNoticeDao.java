/*
 * Declares inserting one placement notice, deleting all of them and observing the whole list.
 */
package com.cylanix.uiet.database;

import android.arch.lifecycle.LiveData;

import java.util.List;

public interface PlacementNoticeDao {

    public void insert(PlacementNoticeEntity placementNotice);

    public void deleteAll();

    LiveData<List<PlacementNoticeEntity>> getAllPlacementNotices();

}
