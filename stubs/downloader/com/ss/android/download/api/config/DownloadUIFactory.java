// Stand-in for the ad-download layer (com.ss.android.download*, not served): pages bind to downloads by URL over the socialbase downloader stand-in.
package com.ss.android.download.api.config;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;

import jaldalix.android.support.v4.app.NotificationCompat;

public interface DownloadUIFactory {
    void showToastWithDuration(int type, Context context, DownloadModel model, String message, Drawable drawable, int duration);

    Dialog showAlertDialog(DownloadAlertDialogInfo info);

    Notification buildNotification(NotificationCompat.Builder builder);
}
