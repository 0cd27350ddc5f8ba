/*
 * Connects notice screens to NoticeRepository. As an AndroidViewModel, it survives configuration
 * changes. The notice list LiveData is requested once, when the model is created, and getNotices
 * hands it out unchanged, so re-attached screens observe the same stream.
 */
package com.cylanix.uiet.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.cylanix.uiet.database.NoticeEntity;
import com.cylanix.uiet.repositories.NoticeRepository;

import java.util.List;

public class NoticeViewModel extends AndroidViewModel {

    private NoticeRepository repository;
    private LiveData<List<NoticeEntity>> notices;

    public NoticeViewModel(Application application) {
        super(application);
        repository = new NoticeRepository(application);
        // The LiveData is fetched here rather than in getNotices, so repeated calls do not start
        // new queries.
        notices = repository.getAllItems();
    }

    /**
     * Writes go straight to NoticeRepository, which decides on threading.
     */
    public void insert(NoticeEntity notice){
        repository.insert(notice);
    }

    public void deleteAll(){
        repository.deleteAll();
    }

    public LiveData<List<NoticeEntity>> getNotices() {
        return notices;
    }
}
