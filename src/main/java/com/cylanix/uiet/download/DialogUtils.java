/*
 * Shows short toasts and non-cancelable alert dialogs. One dialog only acknowledges a message, and
 * the other can hand a local file to an external viewer through a content URI.
 */
package com.cylanix.uiet.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

public final class DialogUtils {

    /**
     * Shows the message briefly using the short toast duration.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog cannot be dismissed without a button. Open launches an external viewer for the
     * file, or says that none is installed, and Cancel only closes the dialog.
     */
    public static void showOpenDialog(final Context context, String message, final File file) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder
                .setMessage(message)
                .setTitle("UIET MDU")
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // The authority is the package name plus ".provider", which must match a
                        // FileProvider declared for this app. Otherwise getUriForFile throws
                        // IllegalArgumentException.
                        Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                        // The wildcard MIME type lets any viewing app offer to handle the file.
                        intent.setDataAndType(fileUri, "*/*");
                        // Grants the chosen app temporary read access to the content URI. Without
                        // it, the viewer cannot open the file.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Checks for a matching activity first, because startActivity would throw
                        // ActivityNotFoundException if none is installed.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        } else {
                            showToast(context, "No app available to open the file...");
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false);
        builder.create().show();
    }

    /**
     * Shows the message with a single OK button that only closes the dialog. Back or tapping
     * outside does not close it.
     */
    public static void showMessageDialog(Context context, String message) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle("UIET MDU")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false);
        builder.create().show();
    }
}
