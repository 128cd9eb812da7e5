/*
 * Shows confirm/cancel dialogs and an update prompt that, when accepted, hands an APK URL to the
 * system DownloadManager and listens for the completion broadcast. showUpdateDialog turns
 * server-relative paths into full URLs with ApiClient.baseUrl and then calls downloadApk.
 * downloadApk reassigns both static fields on every call, so they always refer to the most recent
 * download. The receiver is built with the manager, and it is registered only after the request is
 * enqueued.
 */
package com.zenrilin.meiye.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.broadcast.DownloadCompleteReceiver;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * APP更新相关的工具类
 */
public class AppUpdateUtils {
    /**
     * System download service, fetched again on each downloadApk call and passed to the completion
     * receiver.
     */
    private static DownloadManager downloadManager;
    private static DownloadCompleteReceiver downloadReceiver;

    /**
     * Same dialog as showMessageDialog, but the message comes from a string resource. Cancel has
     * no listener, so it only dismisses the dialog.
     */
    public static void showMessageDialogRes(Context context,int titleRes, int messageRes, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleRes);
        builder.setMessage(messageRes);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.confirm, positiveListener);
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 显示带确认和取消按钮的消息框
     * @param context
     * @param titleId
     * @param message
     * @param positiveListener
     */
    public static void showMessageDialog(Context context, int titleId, String message, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleId);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.confirm, positiveListener);
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 显示升级定制dialog
     * @param view
     * @param messageId
     * @param url
     */
    public static void showUpdateDialog(final Context context,final View view,int messageId, final String url){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.version_update);
        builder.setMessage(messageId);
        builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A URL without an http or https prefix is treated as a server path. For example,
                // "/apk/app.apk" becomes ApiClient.baseUrl + "/apk/app.apk".
                if(!url.startsWith("http://") && !url.startsWith("https://")){
                    downloadApk(context, ApiClient.baseUrl + url);
                } else {
                    downloadApk(context, url);
                }
                // Shown right after the request is enqueued, without waiting for the download to
                // start.
                Snackbar.make(view, "新版本应用已进入后台下载...", Snackbar.LENGTH_LONG).show();
            }
        });
        // Back and outside touches do not dismiss the dialog, so the user has to pick one of the
        // two buttons.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 通过服务直接下载APK文件
     * @param context
     * @param url
     */
    public static void downloadApk(Context context, String url){
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadReceiver = new DownloadCompleteReceiver(downloadManager);

        String filename = "";
        try {
            URL downLoadUrl = new URL(url);
            filename = downLoadUrl.getFile().substring(downLoadUrl.getFile().lastIndexOf("/") + 1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 仅允许wifi或者流量环境下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // An empty name falls back to a fixed file name, also in the public Downloads directory.
        if (!TextUtils.isEmpty(filename)) {
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, filename);
        } else {
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, "Linglong.apk");
        }
        request.setVisibleInDownloadsUi(true);
        // The system notification stays visible after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The package-archive MIME type marks the finished file as an installable APK.
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        // The id returned by enqueue is not kept. The receiver only holds the manager.
        downloadManager.enqueue(request);
        //注册广播接收器
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
