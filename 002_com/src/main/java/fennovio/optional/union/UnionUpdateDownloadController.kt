/*
 * Asks the server whether a newer package exists for the running app, keeps the returned download
 * info, drives that download through the download service, and publishes progress as UpdateState
 * values in a LiveData. Calling getState() while no download info is stored calls start(), which
 * sends the query and hands the answer to DownloadInfoObserver. The observer stores the data and
 * moves an idle state (state 0) to ready. startDownload() then registers this object as the
 * listener, and its callbacks turn each result into a state post and event reports. pause, resume,
 * restart and install all address the service by the stored URL and do nothing without one.
 */
package fennovio.optional.union

import android.content.Context
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer

/**
 * A single shared instance, so the flag, the stored response and the state are the same for every
 * caller in the process.
 */
object UnionUpdateDownloadController : IDownloadListener{

    /**
     * Built once when the object is first touched: a Retrofit client for the configured domain,
     * with UpdateApi created from it.
     */
    private val api = ZeusTransformUtils.preCheckCast((ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService::class.java),
        IRetrofitService::class.java, "jaldalix.plugin.union") as IRetrofitService)
        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        .create(UpdateApi::class.java),
        UpdateApi::class.java, "jaldalix.plugin.union") as UpdateApi
    private var downloadService: IDownloadService? = null
    @Volatile
    private var downloadStarted = false
    private var downloadId: Int? = null
    /**
     * Stays null until a successful response carries data; getState() uses that null to decide
     * whether to query.
     */
    private var currentDownload: DownloadResponse.DownloadData? = null

    private val stateLiveData: MutableLiveData<UpdateState> = MutableLiveData()
    /**
     * Safe to call repeatedly: while a query is pending, start() returns at once. After a failed
     * response the flag is cleared, so the next call queries again.
     */
    fun getState(): LiveData<UpdateState> {
        // 初始化
        if(currentDownload == null){
            start()
        }
        return ZeusTransformUtils.preCheckCast(stateLiveData, LiveData::class.java,
            "jaldalix.plugin.union") as LiveData<UpdateState>
    }
    init {
        // postValue applies the value later on the main thread, so stateLiveData.value can still
        // be null right after construction.
        stateLiveData.postValue(UpdateState.idleState())
    }

    fun start(){
        if (downloadStarted)
            { return }
        // Looked up lazily on the first start() and reused afterwards.
        if (downloadService == null) {
            downloadService = ZeusTransformUtils.preCheckCast(ServiceManager.getService(IDownloadService::class.java),
                IDownloadService::class.java, "jaldalix.plugin.union") as IDownloadService
        }
        // Set before the query so handleResponse() can reset it when the answer arrives.
        downloadStarted = true
        UpdateEventReporter.checkUpdateInstalled(false)
        // Sends the app's own package name and its installed versionCode. observeForever has no
        // lifecycle owner, so nothing in this code removes the observer.
        api.queryPackageUpdate((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),
                "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context) .packageName,
            (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),
                "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context) .packageManager.getPackageInfo(
                (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),
                    "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context) .packageName, 0).versionCode)
            .observeForever(ZeusTransformUtils.preCheckCast(DownloadInfoObserver, Observer::class.java,
                "jaldalix.plugin.union") as Observer<ApiResponse<DownloadResponse>>)
    }

    fun startDownload() {
        val url = currentDownload?.downloadUrl
        // Without a stored URL this does nothing; for example, calling it before any successful
        // query has no effect.
        if (url.isNullOrBlank()) return
        // Saves the file into the app's internal files directory with the APK MIME type.
        val config = DownloadConfig.Builder(
            ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),
                "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
            url
        )
            .setFilePath((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),
                "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context) .filesDir.toString())
            .setMimeType("application/vnd.android.package-archive")
            .build()
        // Stays null if the service was never obtained. Progress arrives through the listener
        // methods below.
        downloadId = downloadService?.startDownload(config, ZeusTransformUtils.preCheckCast(this,
            IDownloadListener::class.java, "jaldalix.plugin.union") as IDownloadListener)
        UpdateEventReporter.reportGameUpdateStart(false)
    }

    fun pause() {
        val url = currentDownload?.downloadUrl
        if (url.isNullOrBlank()) return
        downloadService?.pauseDownload(url)
    }
    fun resume() {
        val url = currentDownload?.downloadUrl
        if (url.isNullOrBlank()) return
        downloadService?.resumeDownload(url)
    }
    fun restart() {
        val url = currentDownload?.downloadUrl
        if (url.isNullOrBlank()) return
        downloadService?.restartDownload(url)
    }
    fun install() {
        val url = currentDownload?.downloadUrl
        if (url.isNullOrBlank()) return
        downloadService?.startInstall(url)
    }

    override fun onStartDownload(result: DownloadResult) {
        // Status 2 posts progress, 1 posts a finished state and reports a failure with its error
        // code, and 0 posts installing, reports success and saves version info. Any other status
        // is ignored.
        when (result.status) {
            2 -> {
                stateLiveData.postValue(UpdateState.downloadingState(result.progress))
            }
            1 -> {
                stateLiveData.postValue(UpdateState.finishedState(result.progress))
                UpdateEventReporter.reportGameUpdateDownloadFail(
                    result.errorCode,
                    result.errorMsg ?: "",
                    false)
            }
            0 -> {
                stateLiveData.postValue(UpdateState.installingState())
                UpdateEventReporter.reportGameUpdateDownloadSuccess(false)
                UpdateEventReporter.saveUpdateVersionInfo()
            }
        }
    }

    override fun onResumeDownload(result: DownloadResult) {
    }

    /**
     * Keeps the progress reached so far, so the UI can show where it paused.
     */
    override fun onPauseDownload(result: DownloadResult) {
        stateLiveData.postValue(UpdateState.pausedState(result.progress))
    }

    override fun onDeleteDownload(result: DownloadResult) {

    }

    // Receives the update query result and remembers the package to download
    private object DownloadInfoObserver: Observer<ApiResponse<DownloadResponse>> {
        override fun onChanged(o: ApiResponse<DownloadResponse>?) {
            handleResponse(ZeusTransformUtils.preCheckCast(o, ApiResponse::class.java,
                "jaldalix.plugin.union") as ApiResponse<DownloadResponse>?)
        }

        fun handleResponse(response: ApiResponse<DownloadResponse>?) {
            // Cleared before any check, so even a failed or empty response allows a new query.
            downloadStarted = false
            // For example, a successful HTTP reply whose body code is 1 returns here, leaving
            // currentDownload and the state unchanged.
            if (response?.isSuccessful != true
                || response.body == null
                || (ZeusTransformUtils.preCheckCast(response.body, DownloadResponse::class.java,
                    "jaldalix.plugin.union") as DownloadResponse?)?.code != 0
            ) {
                return
            }
            val data = (ZeusTransformUtils.preCheckCast(response.body, DownloadResponse::class.java,
                "jaldalix.plugin.union") as DownloadResponse?)?.data
            // Null data keeps any earlier download info.
            if (data != null) {
                currentDownload = data
            }
            val url = data?.downloadUrl
            if (url.isNullOrBlank()) {
                return
            }
            // Moves to ready only from state 0. A later query therefore cannot reset a download
            // that is in progress or paused.
            if ((ZeusTransformUtils.preCheckCast(stateLiveData.value, UpdateState::class.java,
                    "jaldalix.plugin.union") as UpdateState?)?.state == 0) {
                stateLiveData.postValue(UpdateState.readyState())
            }
        }
    }
}
