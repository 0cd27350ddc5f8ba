package com.cylanix.uiet.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.cylanix.uiet.database.NoticeEntity;
import com.cylanix.uiet.repositories.ItemRepository;

import java.util.List;

/**
 * notices is obtained once at construction. Every getNotices call returns that same LiveData, and
 * it survives configuration changes with this ViewModel.
 */
public class NoticeViewModel extends AndroidViewModel {

    private ItemRepository repository;
    private LiveData<List<NoticeEntity>> notices;

    public NoticeViewModel(Application application) {
        super(application);
        repository = new ItemRepository(application);
        notices = repository.getAllItems();
    }

    /**
     * Writes go straight to ItemRepository, which decides on threading.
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
