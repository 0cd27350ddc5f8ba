/*
 * Exercises the Room-backed store through the four view models the fragments use: rows are
 * inserted, read back through each model's LiveData, deleted, and read again after the database
 * file is reopened. Every read goes through rows(), which keeps the LiveData observed and polls
 * with Support.await, because written rows are not visible at once. Support.reset forgets
 * AppDatabase's static instance, so each test, and the reopen step, gets a new database object.
 */
package com.cylanix.uiet.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.lifecycle.LiveData;

import com.cylanix.uiet.Support;
import com.cylanix.uiet.viewmodels.FacultyViewModel;
import com.cylanix.uiet.viewmodels.NoticeViewModel;
import com.cylanix.uiet.viewmodels.PlacementNoticeViewModel;
import com.cylanix.uiet.viewmodels.SyllabusViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The local Room store, written and read through the view models the fragments use. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /**
     * The Robolectric application, passed as the Application to every view model built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Observes data and waits until it holds exactly n rows; returns them. */
    private static <T> List<T> rows(LiveData<List<T>> data, int n) throws Exception {
        // An empty observer is enough to make the LiveData active; a Room LiveData only runs its
        // query while it has an active observer, so without this getValue would stay null.
        data.observeForever(value -> { });
        // Support.await gives up after its five-second bound and returns false, and the assert
        // then fails with the expected count.
        assertTrue("expected " + n + " rows, got " + data.getValue(),
                Support.await(() -> data.getValue() != null && data.getValue().size() == n));
        return data.getValue();
    }

    @Test
    public void insertedNoticesComeBackAndDeleteAllEmptiesTheTable() throws Exception {
        Support.reset("student-1", "Asha Verma", "asha@example.com");
        NoticeViewModel notices = new NoticeViewModel(app);

        notices.insert(new NoticeEntity("Exam", "u1", "d1", "dl1", "s1"));
        notices.insert(new NoticeEntity("Fees", "u2", "d2", "dl2", "s2"));
        List<NoticeEntity> two = rows(notices.getNotices(), 2);
        // Ids are generated on insert: the first must be set (above zero) and differ from the
        // second, for example 1 and 2.
        assertTrue(two.get(0).getId() > 0 && two.get(0).getId() != two.get(1).getId());

        notices.deleteAll();
        // The same LiveData must reach an empty list, not null, after deleteAll; rows waits for
        // size 0.
        rows(notices.getNotices(), 0);
    }

    @Test
    public void everyFieldKeepsItsPlaceAcrossAReopenedDatabase() throws Exception {
        Support.reset("student-1", "Asha Verma", "asha@example.com");
        // Each write inserts one row through its view model and hands back that model's LiveData,
        // and rows waits until that single row shows, so all four tables hold data before the file
        // is closed.
        rows(write(new NoticeViewModel(app)), 1);
        rows(write(new PlacementNoticeViewModel(app)), 1);
        rows(write(new SyllabusViewModel(app)), 1);
        rows(write(new FacultyViewModel(app)), 1);

        // Close the file and forget the instance: the next getDatabase opens the same file again
        // and must pass Room's identity check on it.
        AppDatabase.getDatabase(app).close();
        // Resetting with the same account changes nothing but the forgotten statics, so the reads
        // below differ from the writes only by the reopened file.
        Support.reset("student-1", "Asha Verma", "asha@example.com");

        // The view models are new, so they read from the reopened file. Joining all five getters
        // into one string catches any swapped columns, since a url stored as date would break the
        // "N title|N url|N date|…" order.
        NoticeEntity n = rows(new NoticeViewModel(app).getNotices(), 1).get(0);
        assertEquals("N title|N url|N date|N downloadUrl|N description", String.join("|",
                n.getTitle(), n.getUrl(), n.getDate(), n.getDownloadUrl(), n.getDescription()));
        PlacementNoticeEntity p = rows(new PlacementNoticeViewModel(app).getPlacementNotices(), 1).get(0);
        assertEquals("P title|P url|P date|P downloadUrl|P description", String.join("|",
                p.getTitle(), p.getUrl(), p.getDate(), p.getDownloadUrl(), p.getDescription()));
        SyllabusEntity s = rows(new SyllabusViewModel(app).getSyllabus(), 1).get(0);
        assertEquals("S title|S url", s.getTitle() + "|" + s.getUrl());
        FacultyEntity f = rows(new FacultyViewModel(app).getFaculties(), 1).get(0);
        assertEquals("F department|F designation|F email|F phone|F name", String.join("|",
                f.getDepartment(), f.getDesignation(), f.getEmail(), f.getPhone(), f.getName()));
        // Generated ids must survive the reopen for every table.
        assertTrue(n.getId() > 0 && p.getId() > 0 && s.getId() > 0 && f.getId() > 0);
    }

    /**
     * Each write overload puts the table's letter (N, P, S, F) and the field's name into the
     * stored values, so a value read back through the wrong getter names both its table and its
     * column.
     */
    private static LiveData<List<NoticeEntity>> write(NoticeViewModel vm) {
        vm.insert(new NoticeEntity("N title", "N url", "N date", "N downloadUrl", "N description"));
        return vm.getNotices();
    }

    private static LiveData<List<PlacementNoticeEntity>> write(PlacementNoticeViewModel vm) {
        vm.insert(new PlacementNoticeEntity("P title", "P url", "P date", "P downloadUrl", "P description"));
        return vm.getPlacementNotices();
    }

    private static LiveData<List<SyllabusEntity>> write(SyllabusViewModel vm) {
        vm.insert(new SyllabusEntity("S title", "S url"));
        return vm.getSyllabus();
    }

    private static LiveData<List<FacultyEntity>> write(FacultyViewModel vm) {
        vm.insert(new FacultyEntity("F department", "F designation", "F email", "F phone", "F name"));
        return vm.getFaculties();
    }
}
