/*
 * Implements the download service by handing each call to DownloadTaskManager, AppDownloader or
 * UnionDownloadController. startDownload is the only method that stores the context, file path and
 * listener. The url-based methods reuse whatever the latest start stored, and with no stored
 * context they do nothing or return null. One lazily built AtomicInteger holds the task cap and is
 * handed to every start. Every method first calls PatchProxy.proxy, and a non-null answer supplies
 * the result and skips the rest of the body.
 */
package com.bytedance.ttgame.tob.optional.union.download.impl

import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadData
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadController
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadControllerListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.socialbase.appdownloader.AppDownloader
import fennovio.optional.union.DownloadManagerHolder
import fennovio.optional.union.DownloadTaskManager
import fennovio.optional.union.UnionManager
import fennovio.optional.union.UnionDownloadController
import java.util.concurrent.atomic.AtomicInteger

class DownloadService : AbsLifecycleService(), IDownloadService {

    /**
     * Written only in startDownload and passed to pause, resume, delete and restart, so those
     * calls report to the listener of the most recent start, even for a different url.
     */
    private var mCallback: IDownloadListener? = null
    private var mFilePath: String? = null
    /**
     * Null until startDownload runs. Every url-based method checks it first, so calling them
     * before any start quietly does nothing.
     */
    private var mContext: Context? = null

    /**
     * Created on first access by MaxTaskCountInitializer with a value of 5. The lazy delegate
     * returns that same instance from then on, so a value stored later by
     * setDownloadingTaskCountMax is visible to anyone holding it.
     */
    private val maxTaskCountLazy by lazy(MaxTaskCountInitializer)

    override fun onInit(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, "0530c117d18cecbc0f80a325589b7ab3") != null) {
            return
        }
        DownloadManagerHolder.init(UnionManager.getInstance().appContext)
        val downloader = AppDownloader.getInstance()
        // Both setup steps use the application context, not a page context. The authority is the
        // package name plus ".fileprovider", e.g. com.example.game gives
        // com.example.game.fileprovider.
        downloader.setFileProviderAuthority(
            UnionManager.getInstance().appContext.packageName + ".fileprovider"
        )
    }

    override fun startDownload(
        configInfo: DownloadConfig,
        callback: IDownloadListener?
    ): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(configInfo, callback), this, changeQuickRedirect, false, "a5984f585357e98024e667208a6d0e09")
        if (result != null) {
            return result.result as Int
        }
        mContext = configInfo.context
        mFilePath = configInfo.filePath
        mCallback = callback

        // The task manager's return value is passed back unchanged. It receives the shared cap
        // object itself, not a snapshot of its current number.
        return DownloadTaskManager.startDownload(
            configInfo.context,
            getMaxTaskCount(),
            configInfo,
            callback
        )
    }

    override fun pauseDownload(url: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, "28d7bbf6535cef9af5f6d0e53670fb97") != null) {
            return
        }
        mContext?.let {
            DownloadTaskManager.pauseDownload(
                it,
                url,
                mFilePath,
                mCallback
            )
        }
    }

    override fun resumeDownload(url: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, "1f13b909a65b73a5962230d6b36cbe8f") != null) {
            return
        }
        mContext?.let {
            DownloadTaskManager.resumeDownload(
                it,
                url,
                mFilePath,
                mCallback
            )
        }
    }

    override fun deleteDownload(url: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, "da740854888983319b55f5481a6a071e") != null) {
            return
        }
        mContext?.let {
            DownloadTaskManager.deleteDownload(
                it,
                url,
                mFilePath,
                mCallback
            )
        }
    }

    override fun queryDownloadInfo(url: String): DownloadData? {
        val result = PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, "eeeb923c129edf0fff4770535366a9b2")
        if (result != null) {
            return result.result as DownloadData?
        }
        // Returns null when no context is stored, and startInstall treats that the same as an
        // unknown download.
        return mContext?.let {
            DownloadTaskManager.queryDownloadData(
                it,
                url,
                mFilePath
            )
        }
    }

    override fun setDownloadingTaskCountMax(maxTaskCount: Int): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(maxTaskCount), this, changeQuickRedirect, false, "7020b019c68769311036fbabb68ae98b")
        if (result != null) {
            return result.result as Boolean
        }
        // There is no range check, so any value, including zero or a negative one, is stored and
        // true is returned. For example, after set(3) getDownloadingTaskCountMax gives 3 instead
        // of the default 5.
        getMaxTaskCount().set(maxTaskCount)
        return true
    }


    override fun getDownloadingTaskCountMax(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "ba9bc3a89c51c1aeb9e4a2c845be79ff")
        if (result != null) {
            return result.result as Int
        }
        return getMaxTaskCount().get()
    }

    override fun restartDownload(url: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, "76779adbe34c75ec8d22f3542fa2115b") != null) {
            return
        }
        mContext?.let {
            DownloadTaskManager.restartDownload(
                it,
                url,
                mFilePath,
                mCallback)
        }
    }

    override fun startInstall(url: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, "88b1a4076ed187cef53228517cf47218") != null) {
            return
        }
        // Goes through queryDownloadInfo, so a patch on that method also changes what is installed
        // here. The install is keyed by the stored record's id, not by the url.
        queryDownloadInfo(url)?.let {
            AppDownloader.startInstall(UnionManager.getInstance().appContext, it.id)
        }
    }

    override fun newDownloadPageController(
        listener: IDownloadControllerListener,
        pageName: String
    ): IDownloadController {
        val result = PatchProxy.proxy(arrayOf<Any?>(listener, pageName), this, changeQuickRedirect, false, "b2d125695377febf19e6a9535bd49674")
        if (result != null) {
            return result.result as IDownloadController
        }
        // A new controller is built on every call, and this service neither caches nor tracks it.
        return UnionDownloadController(listener, pageName)
    }

    private fun getMaxTaskCount(): AtomicInteger {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "971c275f9ad109ab905697739df1ade9")
        if (result != null) {
            return result.result as AtomicInteger
        }
        // Returns the lazily created instance, so the first call here triggers
        // MaxTaskCountInitializer.
        return maxTaskCountLazy
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
