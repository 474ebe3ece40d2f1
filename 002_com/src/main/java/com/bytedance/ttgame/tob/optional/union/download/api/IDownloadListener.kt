/*
 * Callbacks for a download task being started, resumed, paused or deleted, each receiving a
 * DownloadResult.
 */
package com.bytedance.ttgame.tob.optional.union.download.api

interface IDownloadListener {
    /**
     * 开始任务
     */
    fun onStartDownload(result: DownloadResult)

    /**
     * 恢复任务
     */
    fun onResumeDownload(result: DownloadResult)

    /**
     * 暂停任务
     */
    fun onPauseDownload(result: DownloadResult)

    /**
     * 删除任务
     */
    fun onDeleteDownload(result: DownloadResult)
}
