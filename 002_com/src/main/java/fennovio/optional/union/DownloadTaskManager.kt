/*
 * Wraps the app downloader behind start, pause, resume, restart, delete and query operations, and
 * reports each outcome to the caller's IDownloadListener as a DownloadResult. startDownload builds
 * and submits a task, then streams its lifecycle through a single DownloadResult that each library
 * callback mutates and re-sends. The other operations never hold a task handle: each resolves the
 * file path, then asks DownloadHelper for the id belonging to that url and path. The shared
 * downloadCount caps how many tasks startDownload will add; it rises when a task is added and
 * falls on cancel, success or failure.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadData
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener
import com.ss.android.socialbase.appdownloader.AppDownloader
import com.ss.android.socialbase.appdownloader.AppTaskBuilder
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider
import com.ss.android.socialbase.downloader.depend.INotificationClickCallback
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.downloader.IChunkCntCalculator
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.support.v4.content.FileProvider
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Kotlin object, so downloadCount and the chunk strategy are process-wide singletons shared by
 * every caller.
 */
internal object DownloadTaskManager{
    /**
     * Number of tasks this object has added that have not yet reported cancel, success or failure;
     * pausing does not lower it. startDownload compares it with maxTask before adding, e.g. with
     * maxTask 2 and two running tasks a third call is refused.
     */
    var downloadCount = 0
    /**
     * Chunk strategy handed to every task built here: it returns 1 whatever the file size, so each
     * file is fetched as a single chunk.
     */
    private object  ChunkCountStrategy: IChunkCntCalculator{
        override fun calculateChunkCount(fileSize: Long): Int {
            return 1
        }
    }

    /**
     * Returns the new task id, or 0 when no task was added: an unresolved path, the task limit
     * reached, or a matching task already downloading. Every path except a successful add reports
     * once to the listener straight away. A successful add reports later, through the library
     * callbacks.
     */
    fun startDownload(context: Context, maxTask : AtomicInteger, config : DownloadConfig, listener : IDownloadListener?): Int {
        val applyContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val applyListener = ZeusTransformUtils.wrapperContextForParams(listener, IDownloadListener::class.java, "jaldalix.plugin.union") as IDownloadListener?
        val result = DownloadResult()
        // An empty or null filePath in the config falls back to DownloadHelper's default download
        // directory.
        val resolvedPath = if (config.filePath.isNullOrEmpty()){
            DownloadHelper.getDownloadDir(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(config.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context)
        }else{
            config.filePath
        }
        // Path failure: status 1 with progress 0 and the requested url, and no task is built or
        // counted.
        if (resolvedPath.isNullOrEmpty()){
            // 存储路径无效
            result.status = 1
            result.progress = 0
            result.currentUrl = config.url
            result.errorMsg = "无法获取存储路径"
            applyListener?.onStartDownload(result)
            return 0
        }

        //检查下载记录
        val downloadInfo: DownloadInfo? = Downloader.getInstance(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(config.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).getDownloadInfo(config.url, resolvedPath)
        // A record for this url and path that is still downloading is reported rather than
        // duplicated. A record in any other state falls through to adding a new task.
        if (downloadInfo != null && downloadInfo.isDownloadingStatus) {
            val curBytes = downloadInfo.curBytes
            val totalBytes = downloadInfo.totalBytes
            // Integer percentage, truncated: 512 of 2048 bytes gives 25, and an unknown total of 0
            // gives 0 instead of dividing by zero.
            val process = if (totalBytes > 0) (curBytes * 1.0 / totalBytes * 1.0 * 100).toInt() else 0
            result.status = 2
            result.progress = process
            result.currentUrl = downloadInfo.connectionUrl
            // Status 2 is reported together with the existing task's live connection url and
            // progress. The method then reaches the final return of 0.
            result.errorMsg = "下载任务已存在"
            applyListener?.onStartDownload(result)
        }else{
            // Limit reached: status 1 and return 0, and the counter is left unchanged.
            if (downloadCount >= maxTask.get()){
                //达到这次限制的下载任务
                result.status = 1
                result.progress = 0
                result.currentUrl = config.url
                result.errorMsg = "超过最大下载任务数量"
                applyListener?.onStartDownload(result)
                return 0
            }else{
                //新增下载任务
                downloadCount++
                val builder: AppTaskBuilder = AppTaskBuilder(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(config.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, config.url)
                    .chunkStrategy(ZeusTransformUtils.preCheckCast(ChunkCountStrategy, IChunkCntCalculator::class.java, "jaldalix.plugin.union") as IChunkCntCalculator)
                    .fileUriProvider(ZeusTransformUtils.preCheckCast(object : IDownloadFileUriProvider{
                        override fun getUriForFile(authorities: String?, filePath: String?): Uri? {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                                return Uri.parse("file://" + filePath)
                            }
                            return FileProvider.getUriForFile(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(config.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, authorities, File(filePath))
                        }
                    }, IDownloadFileUriProvider::class.java, "jaldalix.plugin.union") as IDownloadFileUriProvider)

                // Backup urls, a display name, an md5 and a mime type are applied only when the
                // config supplies them. The save path is always set.
                if (!config.urlList.isNullOrEmpty()){
                    builder.backUpUrls(config.urlList?.asList())
                }
                if (!config.fileName.isNullOrEmpty()){
                    builder.name(config.fileName)
                }
                builder.savePath(resolvedPath)
                if (!config.md5Value.isNullOrEmpty()){
                    builder.md5(config.md5Value)
                }
                if (!config.mimeType.isNullOrBlank()){
                    builder.mimeType(config.mimeType)
                }
                // The library retries a failed task up to 3 times before failure is reported.
                builder.minProgressTimeMsInterval(1000) //监听perform进度回调时间间隔
                    .retryCount(3)
                    .notificationClickCallback(ZeusTransformUtils.preCheckCast(object : INotificationClickCallback {
                        // Returning false here and in onClickWhenInstalled leaves those
                        // notification clicks to the library. Only clicks on an unsuccessful task
                        // are handled here.
                        override fun onClickWhenSuccess(downloadInfo: DownloadInfo?): Boolean {
                            return false
                        }

                        // Brings the host app forward when the notification of an unfinished or
                        // failed task is tapped. It returns true once the launch is attempted, and
                        // false if any Throwable is thrown along the way.
                        override fun onClickWhenUnSuccess(downloadInfo: DownloadInfo?): Boolean {
                            return try {
                                val launchIntentForPackage: Intent? = applyContext.packageManager.getLaunchIntentForPackage(applyContext.packageName)
                                // The top activity, if any, decides how the launch intent is sent.
                                val topActivity: Activity? = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ActivityLifecycleManager.getInstance().getTopActivity(), "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity?
                                if (topActivity == null) {
                                    ZeusTransformUtils.startActivity(applyContext, launchIntentForPackage, "jaldalix.plugin.union")
                                } else {
                                    // With an activity on top, the launch intent is adjusted
                                    // before starting. It gets the launcher category and no
                                    // package restriction, plus NEW_TASK because applyContext may
                                    // not be an Activity, and RESET_TASK_IF_NEEDED so an existing
                                    // task is brought forward.
                                    if (launchIntentForPackage != null) {
                                        if (!launchIntentForPackage.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                                            launchIntentForPackage.addCategory(Intent.CATEGORY_LAUNCHER)
                                        }
                                        launchIntentForPackage.setPackage(null)
                                        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                                        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        ZeusTransformUtils.startActivity(applyContext, launchIntentForPackage, "jaldalix.plugin.union")
                                    }
                                }
                                true
                            } catch (throwable: Throwable) {
                                throwable.printStackTrace()
                                false
                            }
                        }

                        override fun onClickWhenInstalled(downloadInfo: DownloadInfo?): Boolean {
                            return false
                        }

                    }, INotificationClickCallback::class.java, "jaldalix.plugin.union") as INotificationClickCallback)
                    .mainThreadListener(ZeusTransformUtils.preCheckCast(object : AbsDownloadListener(){
                        // Every callback below shares the one DownloadResult created at the top of
                        // startDownload. Fields set here, such as currentUrl and filePath, are
                        // carried along in later progress, success and failure reports. errorMsg
                        // is cleared so a stale message is not sent.
                        override fun onStart(downloadInfo: DownloadInfo) {
                            super.onStart(downloadInfo)
                            result.status = 2
                            result.currentUrl = downloadInfo.connectionUrl
                            result.filePath = downloadInfo.savePath
                            result.errorMsg = ""
                            applyListener?.onStartDownload(result)
                        }

                        // Progress updates reuse onStartDownload rather than a separate callback,
                        // each time sending the same mutated result with a new percentage. The
                        // percentage is computed as at the existing-task check.
                        override fun onProgress(downloadInfo: DownloadInfo) {
                            super.onProgress(downloadInfo)
                            val curBytes = downloadInfo.curBytes
                            val totalBytes = downloadInfo.totalBytes
                            val process = if (totalBytes > 0) (curBytes * 1.0 / totalBytes * 1.0 * 100).toInt() else 0
                            result.progress = process
                            applyListener?.onStartDownload(result)
                        }

                        // Pause keeps the task counted toward the limit, because only cancel,
                        // success and failure decrement downloadCount.
                        override fun onPause(downloadInfo: DownloadInfo?) {
                            super.onPause(downloadInfo)
                            result.status = 4
                            applyListener?.onPauseDownload(result)
                        }

                        override fun onCanceled(downloadInfo: DownloadInfo?) {
                            super.onCanceled(downloadInfo)
                            // The decrement is guarded so downloadCount never goes below zero. The
                            // same guard appears in onSuccessed and onFailed.
                            if (downloadCount > 0){
                                downloadCount--
                            }
                            result.status = 5
                            applyListener?.onDeleteDownload(result)
                        }

                        override fun onSuccessed(downloadInfo: DownloadInfo) {
                            super.onSuccessed(downloadInfo)
                            if (downloadCount > 0){
                                downloadCount--
                            }
                            // Success forces progress to 100 regardless of the last progress
                            // update. It is reported through onStartDownload, followed by a
                            // success event with code 0 for the connection url.
                            result.status = 0
                            result.progress = 100
                            applyListener?.onStartDownload(result)
                            DownloadHelper.reportDownloadEvent(0, downloadInfo.connectionUrl)
                        }

                        // Failure is reported as event code 1 with the library error code and
                        // message. The result carries both combined into errorMsg, for example
                        // "ErrorCode:1--ErrorMsg:...".
                        override fun onFailed(downloadInfo: DownloadInfo, baseException: BaseException) {
                            super.onFailed(downloadInfo, baseException)
                            if (downloadCount > 0){
                                downloadCount--
                            }
                            DownloadHelper.reportDownloadEvent(1,
                                downloadInfo.connectionUrl,
                                baseException.errorCode,
                                baseException.errorMessage)
                            result.status = 1
                            result.progress = 0
                            result.errorCode = baseException.errorCode
                            result.errorMsg = "ErrorCode:"+ baseException.errorCode+"--ErrorMsg:"+baseException.errorMessage
                            // Error code 1006 is reported with status 7 instead of 1. The early
                            // return only prevents a second onStartDownload call for the same
                            // failure.
                            if (baseException.errorCode == 1006){
                                result.status = 7
                                applyListener?.onStartDownload(result)
                                return
                            }
                            applyListener?.onStartDownload(result)
                        }
                    }, com.ss.android.socialbase.downloader.depend.IDownloadListener::class.java, "jaldalix.plugin.union") as com.ss.android.socialbase.downloader.depend.IDownloadListener)

                // Extra downloader settings are attached only when the loaded config produces a
                // JSON object. Otherwise the builder keeps its defaults.
                val downloaderConfig = DownloaderConfig.load()
                val jsonObject = downloaderConfig.toJsonObject()
                if (jsonObject != null) {
                    builder.downloadSetting(jsonObject)
                }
                // Submitting the builder starts the task and yields the id that the other
                // operations later rebuild from url and path.
                val downloadId: Int = AppDownloader.getInstance().addDownloadTask(builder)

                // 强制下载，忽略推荐的文件大小限制
                Downloader.getInstance(applyContext).forceDownloadIngoreRecommendSize(downloadId)
                return downloadId
            }
        }
        return 0
    }

    // 暂停下载
    fun pauseDownload(context: Context, url : String, filePath: String?, listener : IDownloadListener?){
        val applyContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val applyListener = ZeusTransformUtils.wrapperContextForParams(listener, IDownloadListener::class.java, "jaldalix.plugin.union") as IDownloadListener?
        val resolvedPath = DownloadHelper.resolveFilePath(applyContext, filePath)
        if (resolvedPath.isNullOrEmpty()){
            val downloadResult = DownloadResult()
            downloadResult.status = 1
            applyListener?.onPauseDownload(downloadResult)
            return
        }

        // The id comes from DownloadHelper using url and resolved path, so the same url with a
        // different path addresses a different task.
        val downloadId : Int = DownloadHelper.getDownloadId(applyContext,url, resolvedPath)
        Downloader.getInstance(applyContext).pause(downloadId)
        val downloadResult = DownloadResult()
        downloadResult.status = 4

        // Progress is re-read after pausing, from the stored record via queryDownloadData. That
        // call resolves the original filePath again, and a missing record gives progress 0.
        val downloadInfo = queryDownloadData(applyContext, url, filePath)
        val progress: Int
        if (downloadInfo != null){
            val curBytes = downloadInfo.downloadedSize
            val totalBytes = downloadInfo.totalSize
            progress = if (totalBytes > 0) (curBytes * 1.0 / totalBytes * 1.0 * 100).toInt() else 0
        }else
            progress = 0

        downloadResult.progress = progress
        applyListener?.onPauseDownload(downloadResult)
    }

    fun resumeDownload(context: Context, url : String, filePath: String?, listener : IDownloadListener?){
        val applyContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val applyListener = ZeusTransformUtils.wrapperContextForParams(listener, IDownloadListener::class.java, "jaldalix.plugin.union") as IDownloadListener?
        val resolvedPath = DownloadHelper.resolveFilePath(applyContext, filePath)
        val downloadResult = DownloadResult()
        // Status 3 is kept on both error paths, with only errorMsg telling them apart. It changes
        // to 2 only after resume is issued.
        downloadResult.status = 3
        if (resolvedPath.isNullOrEmpty()){
            downloadResult.errorMsg = "无法获取存储路径"
            applyListener?.onResumeDownload(downloadResult)
            return
        }

        val downloadId : Int = DownloadHelper.getDownloadId(applyContext,url, resolvedPath)
        // Resume is attempted only when the library says this id can resume. Otherwise the "no
        // resumable task" message is sent and nothing is resumed.
        if (!Downloader.getInstance(applyContext).canResume(downloadId)){
            downloadResult.errorMsg = "无可恢复的下载任务"
            applyListener?.onResumeDownload(downloadResult)
            return
        }
        Downloader.getInstance(applyContext).resume(downloadId)
        downloadResult.status = 2
        applyListener?.onResumeDownload(downloadResult)
    }

    fun restartDownload(context: Context, url : String, filePath: String?, listener : IDownloadListener?){
        val applyContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val applyListener = ZeusTransformUtils.wrapperContextForParams(listener, IDownloadListener::class.java, "jaldalix.plugin.union") as IDownloadListener?
        val resolvedPath = DownloadHelper.resolveFilePath(applyContext, filePath)
        if (resolvedPath.isNullOrEmpty()){
            val downloadResult = DownloadResult()
            downloadResult.status = 1
            applyListener?.onPauseDownload(downloadResult)
            return
        }
        val downloadId : Int = DownloadHelper.getDownloadId(applyContext,url, resolvedPath)
        // On success no listener callback is made; the listener is used only when the path cannot
        // be resolved.
        Downloader.getInstance(applyContext).restart(downloadId)
    }

    //删除任务
    fun deleteDownload(context: Context, url : String, filePath: String?, listener : IDownloadListener?){
        val applyContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val applyListener = ZeusTransformUtils.wrapperContextForParams(listener, IDownloadListener::class.java, "jaldalix.plugin.union") as IDownloadListener?
        val downloadResult = DownloadResult()
        // Status 6 is the default sent with the "already deleted" message, and the path failure
        // reuses it with its own message.
        downloadResult.status = 6

        val resolvedPath = DownloadHelper.resolveFilePath(applyContext, filePath)
        if (resolvedPath.isNullOrEmpty()){
            downloadResult.errorMsg = "文件路径未找到！"
            applyListener?.onDeleteDownload(downloadResult)
            return
        }

        val downloadId : Int = DownloadHelper.getDownloadId(applyContext, url, resolvedPath)
        Downloader.getInstance(applyContext).cancel(downloadId)
        // The status is read back after cancel. -3 is reported as status 5, 0 is reported with the
        // "task already deleted" message, and any other status sends no callback.
        if(Downloader.getInstance(applyContext).getStatus(downloadId) == -3){
            // 删除了
            downloadResult.status = 5
            applyListener?.onDeleteDownload(downloadResult)
        }else if (Downloader.getInstance(applyContext).getStatus(downloadId) == 0){
            downloadResult.errorMsg = "任务已删除"
            applyListener?.onDeleteDownload(downloadResult)
        }
    }

    //查询下载数据
    fun queryDownloadData(context: Context, url : String, filePath: String?): DownloadData?{
        val applyContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val resolvedPath = DownloadHelper.resolveFilePath(applyContext, filePath)
        if (resolvedPath.isNullOrEmpty()){
            return null
        }
        // The record is looked up by the same url-and-path id as the control methods. A missing
        // path or record yields null, otherwise DownloadHelper converts it to DownloadData.
        val downloadId = DownloadHelper.getDownloadId(applyContext, url, resolvedPath)
        val downloadInfo : DownloadInfo? = Downloader.getInstance(applyContext).getDownloadInfo(downloadId)
        return downloadInfo?.let { DownloadHelper.toDownloadData(it) }
    }
}
