package com.cylanix.uiet.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;

/**
 * Downloads a URL into the uietmdu folder of external storage, or offers to open a file already
 * there under the same name.
 */
public class FileDownloader {
    private Context context;
    private long downloadId;

    /**
     * Reacts to the download-complete broadcast of this downloader's download, then unregisters
     * itself. The broadcast also comes for a failed or cancelled download, so the status is read.
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            FileDownloader.this.context.unregisterReceiver(this);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            boolean successful = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(
                    DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            cursor.close();
            DialogUtils.showMessageDialog(context, successful ? "file has been downloaded successfully"
                    : "file could not be downloaded");
        }
    };

    public FileDownloader(Context context) {
        this.context = context;
    }

    /**
     * Without a content disposition or MIME type, the name comes from the URL alone. The same name
     * serves the existence check and the download destination, so both must use this method.
     */
    private String getFileName(String url) {
        return URLUtil.guessFileName(url, null, null);
    }

    public void download(String url) {

        /*
        First check if a folder by name uietmdu exists or not in external storage
        */

        File file = new File(Environment.getExternalStorageDirectory() + "/uietmdu");
        if (!file.exists()) {
            file.mkdirs();
        }

        /*
        Then check if a file by the name <filename> exists or not in uietmdu folder of external storage
        If it exists, offer to open it for viewing.
        */

        String fileName = getFileName(url);

        // Matching is by exact file name only, so a different file with the same name counts as
        // already downloaded.
        for (File f : file.listFiles()) {
            if (f.getName().equals(fileName)) {
                DialogUtils.showOpenDialog(context, "File has been downloaded successfully", f);
                return;
            }
        }

        /*
        If file or folder doesn't exist, it needs to be downloaded.
        Proceed with downloading.
         */

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);

        /*
        Register a broadcast receiver that will receive message when the download completes
        */

        context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The receiver was registered above, before enqueue, so the completion broadcast cannot
        // arrive before it is listening.
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The destination folder must stay the same as the one scanned above. Otherwise a finished
        // download is fetched again instead of being offered for opening.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("Downloading file...")
                .setDescription("Please wait till the file downloads...")
                .setDestinationInExternalPublicDir("/uietmdu", fileName);

        // enqueue returns at once, so the toast below appears before the download finishes.
        downloadId = downloadManager.enqueue(request);
        DialogUtils.showToast(context, "1 item will be downloaded. See notification for details.");
    }
}
