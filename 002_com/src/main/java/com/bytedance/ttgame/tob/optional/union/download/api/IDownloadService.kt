/*
 * Declares the download contract that DownloadService implements. A task is started from a
 * DownloadConfig and afterwards addressed by its url. The contract also covers a shared cap on
 * concurrent tasks, installing a finished download and a factory for page controllers.
 */
package com.bytedance.ttgame.tob.optional.union.download.api

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService

interface IDownloadService : ILifecycleService {
    fun startDownload(
        configInfo: DownloadConfig,
        callback: IDownloadListener? = null
    ): Int

    fun pauseDownload(url: String)
    fun resumeDownload(url: String)
    fun deleteDownload(url: String)
    fun queryDownloadInfo(url: String): DownloadData?
    fun setDownloadingTaskCountMax(maxTaskCount: Int): Boolean
    fun getDownloadingTaskCountMax(): Int
    fun restartDownload(url: String)
    fun startInstall(url: String)
    fun newDownloadPageController(
        listener: IDownloadControllerListener,
        pageName: String
    ): IDownloadController
}
