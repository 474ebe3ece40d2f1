// Stand-in for the app downloader (com.ss.android.socialbase, not served): a small real downloader over okhttp.
// Adds tasks to the Downloader and opens a finished APK with the system installer.
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class AppDownloader {
    private static final AppDownloader INSTANCE = new AppDownloader();
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private volatile String fileProviderAuthority;

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    public void setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
    }

    public String getFileProviderAuthority() {
        return fileProviderAuthority;
    }

    /** Starts the task and returns its id (the same for the same URL and save path), 0 if it can't run. */
    public int addDownloadTask(AppTaskBuilder builder) {
        if (builder == null || builder.getContext() == null) {
            return 0;
        }
        return Downloader.getInstance(builder.getContext()).start(builder);
    }

    /** Opens the finished download with the installer; false when there is no finished file. */
    public static boolean startInstall(Context context, int id) {
        DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(id);
        if (info == null || info.getStatus() != DownloadStatus.SUCCEEDED) {
            return false;
        }
        File file = new File(info.getTargetFilePath());
        if (!file.exists()) {
            return false;
        }
        IDownloadFileUriProvider provider = Downloader.getInstance(context).getFileUriProvider(id);
        String authority = getInstance().fileProviderAuthority;
        Uri uri = provider != null && authority != null ? provider.getUriForFile(authority, file.getAbsolutePath()) : null;
        if (uri == null) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, info.getMimeType() != null ? info.getMimeType() : APK_MIME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        return true;
    }
}
