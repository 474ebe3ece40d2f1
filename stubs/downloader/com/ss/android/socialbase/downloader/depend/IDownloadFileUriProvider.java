// Stand-in for the app downloader (com.ss.android.socialbase, not served): a small real downloader over okhttp.
package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;

public interface IDownloadFileUriProvider {
    Uri getUriForFile(String authorities, String filePath);
}
