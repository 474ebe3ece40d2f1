// Stand-in for the app downloader (com.ss.android.socialbase, not served): a small real downloader over okhttp.
package com.ss.android.socialbase.downloader.downloader;

public interface IChunkCntCalculator {
    int calculateChunkCount(long fileSize);
}
