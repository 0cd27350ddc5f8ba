package com.cylanix.uiet.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.cylanix.uiet.database.FacultyEntity;
import com.cylanix.uiet.repositories.FacultyRepository;

import java.util.List;

/**
 * The LiveData is fetched once, in the constructor. getFaculties therefore returns the same
 * instance, and observers keep it across configuration changes.
 */
public class FacultyViewModel extends AndroidViewModel {

    private FacultyRepository repository;
    private LiveData<List<FacultyEntity>> faculty;

    public FacultyViewModel(Application application) {
        super(application);
        repository = new FacultyRepository(application);
        faculty = repository.getAllEntries();
    }

    /**
     * Only forwards to the repository, which decides which thread the write runs on.
     */
    public void insert(FacultyEntity faculty){
        repository.insert(faculty);
    }

    public void deleteAll(){
        repository.deleteAll();
    }

    public LiveData<List<FacultyEntity>> getFaculties() {
        return faculty;
    }
}
