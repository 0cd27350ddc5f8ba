/*
 * Runs one scenario on both the notice board and the placement screen. start() writes a user and
 * two notices under a node before launch. screen() opens the tab and expects newest first, then
 * removes one notice and adds another to show that the list follows the node while displayed. It
 * then clicks Visit and Download on rows and switches away and back to check the order holds.
 * start, rows, go and registerBrowser are shared with ListScreensTest and FileDownloaderTest; the
 * LegacyStorageRequest shadow lets Download build its destination.
 */
package com.cylanix.uiet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cylanix.uiet.MainActivity;
import com.cylanix.uiet.R;
import com.cylanix.uiet.Support;
import com.cylanix.uiet.download.LegacyStorageRequest;
import com.cylanix.uiet.models.Notice;
import com.cylanix.uiet.models.User;
import com.cylanix.uiet.viewmodels.NoticeViewModel;
import com.cylanix.uiet.viewmodels.PlacementNoticeViewModel;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Notice board and placement notices: newest first, follow the node, Visit and Download. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyStorageRequest.class)
public class NoticeScreensTest {

    /** Main content with node holding "Old" (key a) and then "New" (b). */
    public static MainActivity start(String node) throws Exception {
        var root = FirebaseDatabase.a().b();
        root.child("users/student-1").setValue(
                new User("Asha Verma", "asha@example.com", "9876543210", "17001", "B.Tech.", "CSE", "3rd"));
        root.child(node + "/a").setValue(new Notice("1 Dec", "Old", "example.com/old", "d", "http://example.com/old.pdf"));
        root.child(node + "/b").setValue(new Notice("2 Dec", "New", "http://example.com/new", "d", "http://example.com/new.pdf"));
        return Support.launch().get();
    }

    /** Waits until the list holds exactly these titles, top down; returns it. */
    public static RecyclerView rows(MainActivity activity, int listId, String... titles) throws Exception {
        // The last expected entry is the adapter's item count, so extra items that are not laid
        // out as children still fail the match: three items give "3 rows" against an expected "2
        // rows".
        List<String> expected = new ArrayList<>(Arrays.asList(titles));
        expected.add(titles.length + " rows");
        List<String> shown = new ArrayList<>();
        // await's result is ignored; on timeout, the assertEquals below reports the last titles
        // and count seen.
        Support.await(() -> {
            shown.clear();
            RecyclerView list = activity.findViewById(listId);
            // Reads the laid-out children top down; a list not yet inflated gives only "-".
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                shown.add(((TextView) list.getChildAt(i).findViewById(R.id.notice_title)).getText().toString());
            }
            shown.add(list == null ? "-" : list.getAdapter().getItemCount() + " rows");
            return shown.equals(expected);
        });
        assertEquals(expected, shown);
        return activity.findViewById(listId);
    }

    /**
     * Switches screen by selecting a navigation item, which triggers the item-selected listener
     * just as a tap would.
     */
    static void go(MainActivity activity, int screen) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(screen);
    }

    /**
     * Registers a browser for http and https view intents in the default category;
     * addActivityIfNotPresent keeps a repeated call in the same test from adding the activity
     * twice.
     */
    static void registerBrowser() throws Exception {
        var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
    }

    private static String visit(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.notice_visit).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null means nothing was started; otherwise the action and data are returned as one
        // string, for a single assertion.
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    /** Newest first, node followed exactly, Visit, Download, and still newest first when shown again. */
    private static MainActivity screen(String node, int screen, int other, int listId) throws Exception {
        MainActivity activity = start(node);
        go(activity, screen);
        rows(activity, listId, "New", "Old");

        var ref = FirebaseDatabase.a().b().child(node);
        // Setting child a to null removes Old, and the new child c adds Newest, so the list must
        // become "Newest", "New": both the removal and the addition are reflected, with the newest
        // on top.
        ref.child("a").setValue(null);
        ref.child("c").setValue(new Notice("3 Dec", "Newest", "example.com/c", "d", "http://example.com/c.pdf"));
        RecyclerView list = rows(activity, listId, "Newest", "New");

        // With no browser registered yet, Visit starts nothing.
        assertNull(visit(list, 0));
        registerBrowser();
        assertEquals(Intent.ACTION_VIEW + " http://example.com/c", visit(list, 0));
        assertEquals(Intent.ACTION_VIEW + " http://example.com/new", visit(list, 1));
        list.getChildAt(0).findViewById(R.id.notice_download).performClick();
        // Download on row 0 must enqueue that row's download URL as request 0.
        var request = shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals("http://example.com/c.pdf", shadowOf(request).getUri().toString());

        // Switching away and back rebuilds the screen, and the order must still be newest first.
        go(activity, other);
        go(activity, screen);
        rows(activity, listId, "Newest", "New");
        return activity;
    }

    /** Also: Visit adds http:// only where missing, and does nothing when no browser resolves. */
    @Test
    public void noticeBoard() throws Exception {
        Support.reset("student-1", "Asha Verma", "asha@example.com");
        MainActivity a = screen("notices", R.id.navigation_notices, R.id.navigation_placement, R.id.notice_recycler_view);
        // Ends on the board's list, so leave() checks that the notices LiveData drops its observer
        // once the profile shows.
        ListScreensTest.leave(a, ViewModelProviders.of(a).get(NoticeViewModel.class).getNotices());
    }

    @Test
    public void placementNotices() throws Exception {
        Support.reset("student-1", "Asha Verma", "asha@example.com");
        MainActivity a = screen("placement", R.id.navigation_placement, R.id.navigation_notices, R.id.placement_notice_recycler_view);
        ListScreensTest.leave(a, ViewModelProviders.of(a).get(PlacementNoticeViewModel.class).getPlacementNotices());
    }
}
