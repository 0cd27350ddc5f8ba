/*
 * Drives a notice's Download button on the board and checks both branches. A name not yet in
 * uietmdu under external storage becomes a DownloadManager request plus a toast, and its
 * completion broadcast later shows a dialog. A name already present shows a dialog offering to
 * open it through the FileProvider. LegacyStorageRequest shadows the request so that its
 * destination can land in that folder. Each test starts with Support.reset and
 * NoticeScreensTest.start("notices").
 */
package com.cylanix.uiet.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.cylanix.uiet.MainActivity;
import com.cylanix.uiet.R;
import com.cylanix.uiet.Support;
import com.cylanix.uiet.fragments.NoticeScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A notice's Download: a new name is fetched into uietmdu/, a name already there is offered to open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyStorageRequest.class)
public class FileDownloaderTest {

    /**
     * The same folder the download path writes into, taken from Robolectric's external storage, so
     * tests can check for it and pre-create files in it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "uietmdu");

    /** Taps Download on the board's row (0 "New" new.pdf, 1 "Old" old.pdf); returns the dialog shown last. */
    private static AlertDialog download(MainActivity activity, int row) throws Exception {
        // rows first waits until the board shows "New" above "Old", so row 0 means new.pdf and row
        // 1 means old.pdf.
        NoticeScreensTest.rows(activity, R.id.notice_recycler_view, "New", "Old")
                .getChildAt(row).findViewById(R.id.notice_download).performClick();
        // Idling lets a dialog posted by the click actually show before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // Requires the dialog to still be on screen before its message view is read.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newNameIsEnqueuedIntoUietmduAndCompletionIsReported() throws Exception {
        Support.reset("student-1", "Asha Verma", "asha@example.com");
        MainActivity activity = NoticeScreensTest.start("notices");
        // The folder is absent at the start, so its existence afterwards must come from the
        // download path.
        assertFalse(folder.exists());

        // A new name shows no dialog at all, only a request and a toast.
        assertNull(download(activity, 0));
        assertTrue(folder.isDirectory());
        var downloads = shadowOf(activity.getSystemService(DownloadManager.class));
        // Request 0 must carry the row's download URL, with a destination of uietmdu/new.pdf.
        assertEquals("http://example.com/new.pdf", shadowOf(downloads.getRequest(0)).getUri().toString());
        assertEquals(new File(folder, "new.pdf").getPath(), shadowOf(downloads.getRequest(0)).getDestination().getPath());
        assertEquals("1 item will be downloaded. See notification for details.", ShadowToast.getTextOfLatestToast());

        // A failed download is broadcast as complete too; the receiver then goes.
        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        // Id 0 is the first request; with STATUS_FAILED, the dialog must show the failure text.
        assertEquals("file could not be downloaded", complete(activity, 0));
        // No receiver is left for ACTION_DOWNLOAD_COMPLETE, so the second download below must
        // register its own receiver for id 1 to be reported.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());

        // The name is still absent from the folder, so a second tap makes request 1 rather than
        // showing the open offer.
        download(activity, 0);
        shadowOf(downloads.getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("file has been downloaded successfully", complete(activity, 1));
    }

    /** Android calls a receiver with the context it was registered on (the activity); Robolectric's
     * sendBroadcast would pass the activity's ContextImpl, which has no AppCompat theme. */
    private static String complete(MainActivity activity, long id) {
        // The same action and extra that DownloadManager broadcasts, carrying the id that the
        // receiver matches against.
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(complete)) {
            receiver.onReceive(activity, complete);
        }
        return message((AlertDialog) ShadowDialog.getLatestDialog());
    }

    @Test
    public void nameAlreadyThereOffersOpenThroughTheFileProvider() throws Exception {
        Support.reset("student-1", "Asha Verma", "asha@example.com");
        // Both calls return true only if neither the folder nor old.pdf existed before, so row 1's
        // name is known to be already present.
        assertTrue(folder.mkdirs() && new File(folder, "old.pdf").createNewFile());
        MainActivity activity = NoticeScreensTest.start("notices");

        AlertDialog offer = download(activity, 1);
        assertEquals("File has been downloaded successfully", message(offer));
        // An existing name must not enqueue anything.
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, as on
        // a device, so the app's no-app toast path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No app available to open the file...", ShadowToast.getTextOfLatestToast());

        // A viewer that accepts ACTION_VIEW for application/pdf with a content: scheme and the
        // default category, the shape of the open intent, so the second offer resolves.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        offer = download(activity, 1);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent must view the FileProvider URI for uietmdu/old.pdf, with read
        // permission granted so that the viewer can read it.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://com.cylanix.uiet.provider/uietmdu/old.pdf", open.getDataString());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        AlertDialog again = download(activity, 1);
        // Every tap on an existing name builds a new dialog instance.
        assertTrue(again != offer && again.isShowing());
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        // The Open intent was already taken by getNextStartedActivity, so null here shows the
        // negative button started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
