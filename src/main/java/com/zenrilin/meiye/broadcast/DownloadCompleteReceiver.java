/*
 * Reacts to a download-complete broadcast by asking the DownloadManager it was given for the
 * finished file, then opening that file with the package installer.
 */
package com.zenrilin.meiye.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 下载完成的广播接收器: hands the finished download (the update package) to the installer.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    private DownloadManager downloadManager;

    public DownloadCompleteReceiver(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Uri apk = downloadManager.getUriForDownloadedFile(id);
        // Null means there is no finished file for this id, so nothing is launched.
        if (apk != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, "application/vnd.android.package-archive");
            // NEW_TASK is needed because a receiver's context is not an activity, and the read
            // grant lets the installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    }
}
