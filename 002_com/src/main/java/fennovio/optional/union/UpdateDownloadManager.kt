/*
 * Drives the in-app update flow. checkUpdate queries the update API with the installed version
 * name, and VersionObserver stores the returned URL and moves the shared stateLiveData from idle
 * to ready. The start, pause, resume, restart and install methods then hand that URL to the
 * download service. startDownload registers this object as listener, so download callbacks
 * translate service statuses into UpdateState values and report events. Order matters: the
 * download methods do nothing until a check has stored a non-blank URL, and downloadService is
 * fetched only inside checkUpdate.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer

object UpdateDownloadManager : IDownloadListener {

    /**
     * The single source of UpdateState for observers; it is written only with postValue, so new
     * states reach observers asynchronously rather than at the moment they are posted.
     */
    private val stateLiveData = MutableLiveData<UpdateState>()

    /**
     * True while an update query is outstanding: checkUpdate sets it and VersionObserver clears it
     * on any response, so overlapping checks collapse into one request. Volatile so the write from
     * the observer is seen by callers on other threads.
     */
    @Volatile
    private var downloadStarted = false
    private var downloadId: Int? = null
    /**
     * Fetched lazily on the first checkUpdate; until then every download call made through it with
     * ?. does nothing.
     */
    private var downloadService: IDownloadService? = null

    // 保存下载链接，以供开始下载的时候使用
    private var downloadUrl: String? = null

    // 更新api服务
    private val updateApi = ServiceManager.getService(IRetrofitService::class.java)
        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        .create(UpdateApi::class.java)

    /**
     * Seeds the idle state, because VersionObserver accepts a URL only while the current state is
     * idle.
     */
    init {
        stateLiveData.postValue(UpdateState.idleState())
    }

    /**
     * The optional callback receives the server's update_info text only when a non-blank URL
     * arrives while the state is idle; it is not invoked on failure, on a blank URL or in any
     * other state.
     */
    fun checkUpdate(callback: ((String?) -> Unit)? = null) {
        if (downloadStarted) {
            return
        }
        if (downloadService == null) {
            downloadService = ServiceManager.getService(IDownloadService::class.java)
        }
        // Set before the request is sent, so a second call made before the response arrives, for
        // example from getUpdateState, returns early.
        downloadStarted = true
        UpdateEventReporter.checkUpdateInstalled(true)

        // The installed versionName is the first query argument; for example, an app at "1.2.0"
        // sends queryForceUpdate("1.2.0", "android", 1).
        val currentVersionName =
            UnionManager.getInstance().appContext.packageManager.getPackageInfo(
                UnionManager.getInstance().appContext.packageName,
                0
            ).versionName


        val observer = VersionObserver<UpdateResponse>(callback)
        // observeForever delivers the response without needing a lifecycle owner.
        updateApi.queryForceUpdate(
            currentVersionName,
            "android",
            1
        ).observeForever(observer)
    }

    /**
     * 返回版本更新状态。
     *
     * 如果内存中没有更新链接，主动调用 [checkUpdate] 接口，获取更新状态。
     */
    fun getUpdateState(): LiveData<UpdateState> {
        // Only a missing URL triggers a check; once a URL is stored, callers get the cached
        // LiveData without a new query.
        if (downloadUrl == null) {
            checkUpdate()
        }
        return stateLiveData
    }

    /**
     * 启动下载，并上报下载开始。
     */
    fun startDownload() {
        if (!downloadUrl.isNullOrBlank()) {
            // Copying the var into a local lets the non-null smart cast hold for the builder call,
            // since the field itself could change between reads.
            val url = downloadUrl
            if (!url.isNullOrBlank()) {
                // The APK is written under the app's filesDir with the package-archive MIME type,
                // and this object is passed as listener so results come back through the overrides
                // below.
                val config = DownloadConfig.Builder(UnionManager.getInstance().appContext, url)
                    .setFilePath(UnionManager.getInstance().appContext.filesDir.toString())
                    .setMimeType("application/vnd.android.package-archive")
                    .build()
                downloadId = downloadService?.startDownload(config, this)
                UpdateEventReporter.reportGameUpdateStart(isForce = true)
            }
        }
    }

    /**
     * 暂停下载。
     */
    fun pauseDownload() {
        // Pause, resume, restart and install all identify the download by its URL string, not by
        // downloadId.
        val url = downloadUrl
        if (!url.isNullOrBlank()) {
            downloadService?.pauseDownload(url)
        }
    }

    /**
     * 继续下载。
     */
    fun resumeDownload() {
        val url = downloadUrl
        if (!url.isNullOrBlank()) {
            downloadService?.resumeDownload(url)
        }
    }

    /**
     * 重开下载。
     */
    fun restartDownload() {
        val url = downloadUrl
        if (!url.isNullOrBlank()) {
            downloadService?.restartDownload(url)
            // Restart and install report the same start event as startDownload.
            UpdateEventReporter.reportGameUpdateStart(isForce = true)
        }
    }

    /**
     * 安装已下载的更新包。
     */
    fun installDownload() {
        val url = downloadUrl
        if (!url.isNullOrBlank()) {
            downloadService?.startInstall(url)
            UpdateEventReporter.reportGameUpdateStart(isForce = true)
        }
    }

    override fun onStartDownload(result: DownloadResult) {
        // Status 2 posts progress. Status 1 posts finished with the last progress and reports
        // errorCode, with a null message sent as "". Status 0 posts installing and records the
        // version info. Any other status leaves the state unchanged.
        when (result.status) {
            2 -> {
                stateLiveData.postValue(UpdateState.downloadingState(result.progress))
            }
            // 下载失败
            1 -> {
                stateLiveData.postValue(UpdateState.finishedState(result.progress))
                val errorCode = result.errorCode
                val errorReason = result.errorMsg
                UpdateEventReporter.reportGameUpdateDownloadFail(
                    status = errorCode,
                    msg = errorReason ?: "",
                    isForce = true
                )
            }
            // 下载成功
            0 -> {
                stateLiveData.postValue(UpdateState.installingState())
                UpdateEventReporter.reportGameUpdateDownloadSuccess(isForce = true)
                UpdateEventReporter.saveUpdateVersionInfo()
            }
        }
    }

    /**
     * Resume posts nothing, so the state stays paused until another callback posts a new one.
     */
    override fun onResumeDownload(result: DownloadResult) {
    }

    override fun onPauseDownload(result: DownloadResult) {
        when (result.status) {
            // Only status 4 posts paused with the current progress; any other status in this
            // callback is ignored.
            4 -> {
                stateLiveData.postValue(UpdateState.pausedState(result.progress))
            }
        }
    }

    override fun onDeleteDownload(result: DownloadResult) {
        when (result.status) {
            // Only status 5 posts finished. Deletion and failure both end in STATE_FINISHED, so
            // observers cannot tell them apart by state alone.
            5 -> {
                stateLiveData.postValue(UpdateState.finishedState(result.progress))
            }
        }
    }

    /**
     * Not an inner class; it reaches the manager's private fields through the enclosing object, so
     * each response updates the shared singleton state.
     */
    class VersionObserver<T>(val callback: ((String?) -> Unit)?) :
        Observer<ApiResponse<UpdateResponse>> {
        override fun onChanged(o: ApiResponse<UpdateResponse>?) {
            handleResponse(o)
        }

        fun handleResponse(response: ApiResponse<UpdateResponse>?) {
            // Cleared first, even for failed or empty responses, so that a later checkUpdate can
            // retry.
            downloadStarted = false
            if (response == null || !response.isSuccessful || response.body == null) {
                return
            }

            val rsp = response.body

            // A non-zero code, null data, or a null or blank update_url leaves both the state and
            // the stored URL untouched.
            if (rsp?.code == 0) {
                rsp?.data?.let { data ->
                    data.updateUrl?.let { url ->
                        if (url.isNotBlank()) {
                            // 状态为空闲，才更新
                            if (stateLiveData.value?.state == UpdateState.STATE_IDLE) {
                                // downloadUrl is assigned only here, so a ready state always comes
                                // with a stored URL. A URL that arrives while downloading or
                                // paused is discarded.
                                stateLiveData.postValue(UpdateState.readyState())
                                downloadUrl = url
                                callback?.invoke(data.updateInfo)
                            }
                        }
                    }
                }
            }
        }
    }

}
