/*
 * Gives placement-notice screens a lifecycle-aware view of PlacementNoticeRepository. The
 * constructor builds the repository from the Application and takes its list LiveData once.
 * getPlacementNotices hands back that same object each time, and writes are passed through to the
 * repository.
 */
package com.cylanix.uiet.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.cylanix.uiet.database.PlacementNoticeEntity;
import com.cylanix.uiet.repositories.PlacementNoticeRepository;

import java.util.List;

public class PlacementNoticeViewModel extends AndroidViewModel {

    private PlacementNoticeRepository repository;
    private LiveData<List<PlacementNoticeEntity>> placementNotices;

    public PlacementNoticeViewModel(Application application) {
        super(application);
        repository = new PlacementNoticeRepository(application);
        // The LiveData is taken once per ViewModel, so observers that reattach after a rotation
        // get the existing data without a new query.
        placementNotices = repository.getAllRecords();
    }

    /**
     * Insert and deleteAll only forward to PlacementNoticeRepository. Threading is left to it.
     */
    public void insert(PlacementNoticeEntity entity){
        repository.insert(entity);
    }

    public void deleteAll(){
        repository.deleteAll();
    }

    public LiveData<List<PlacementNoticeEntity>> getPlacementNotices() {
        return placementNotices;
    }
}
