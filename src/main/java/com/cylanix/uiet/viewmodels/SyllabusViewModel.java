/*
 * Holds syllabus data for the UI across configuration changes. It creates SyllabusRepository with
 * the Application, requests the syllabus LiveData once, and forwards insert and deleteAll to the
 * repository.
 */
package com.cylanix.uiet.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.cylanix.uiet.database.SyllabusEntity;
import com.cylanix.uiet.repositories.SyllabusRepository;

import java.util.List;

public class SyllabusViewModel extends AndroidViewModel {

    private SyllabusRepository repository;
    private LiveData<List<SyllabusEntity>> syllabus;


    public SyllabusViewModel(Application application) {
        super(application);
        repository = new SyllabusRepository(application);
        syllabus = repository.getAllSyllabus();
    }

    public void insert(SyllabusEntity syllabusEntity){
        repository.insert(syllabusEntity);
    }

    public void deleteAll(){
        repository.deleteAll();
    }

    /**
     * Returns the instance fetched in the constructor, not a new query.
     */
    public LiveData<List<SyllabusEntity>> getSyllabus() {
        return syllabus;
    }
}
