/*
 * Uploads one image file. start fetches an avatar upload token, then configures and runs the
 * uploader, whose notifications reach the caller as a stored URI or an error code. Failing to
 * create the uploader, to get a token, or to finish the upload each maps to its own companion
 * code, and the uploader is closed on the first success or failure.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.ss.ttuploader.TTImageXInfo
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.TTImageXUploaderListener
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.Observer

class ImageUploadTask(private val filePath: String, uploadCallback: UploadCallback) :
    TTImageXUploaderListener {
    private val callback =
        ZeusTransformUtils.wrapperContextForParams(uploadCallback, UploadCallback::class.java, "jaldalix.plugin.union") as UploadCallback

    /**
     * Set once and never reset, so a task cannot be started again.
     */
    private var started: Boolean = false
    /**
     * Built during construction, so a creation failure reaches the callback from inside the
     * constructor and leaves the task unusable.
     */
    private val uploader: TTImageXUploader? = try {
        TTImageXUploader()
    } catch (e: Exception) {
        callback.onError(CODE_CREATE_FAILED, "Create TTImageXUploader failed, " + e.message)
        null
    }

    interface UploadCallback {
        fun onSuccess(url: String)
        fun onError(code: Int, reason: String)
    }

    fun start() {
        // A null uploader means the creation error was already reported, so start just returns.
        if (uploader == null || started) return

        // Init token
        started = true
        (AccountProfileApi.fetchAvatarToken() as LiveData<ApiResponse<AvatarTokenResponse>>).observeForever(
            ZeusTransformUtils.preCheckCast(object : Observer<ApiResponse<AvatarTokenResponse>> {
                override fun onChanged(response: ApiResponse<AvatarTokenResponse>?) {
                    val token = response?.body?.data?.avatarToken
                    // No response, an HTTP failure, an empty body, a body not marked success or a
                    // missing token are all reported as one token failure.
                    if (response == null || !response.isSuccessful || response.body == null || !response.body!!.isSuccess || token == null) {
                        callback.onError(CODE_TOKEN_FAILED, "Get upload token failed.")
                        return
                    }

                    // Start upload
                    uploader.setUploadToken(token)
                    uploader.setFilePath(1, arrayOf(filePath))
                    uploader.setImageUploadDomain("imagex.bytedanceapi.com")
                    uploader.setSliceReTryCount(2)
                    uploader.setFileRetryCount(1)
                    uploader.setSocketNum(1)
                    uploader.setSliceTimeout(40)
                    // This task becomes the listener, so the outcome comes back through onNotify.
                    uploader.setListener(ZeusTransformUtils.preCheckCast(this@ImageUploadTask, TTImageXUploaderListener::class.java, "jaldalix.plugin.union") as TTImageXUploaderListener)
                    uploader.start()
                }
            }, Observer::class.java, "jaldalix.plugin.union") as Observer<ApiResponse<AvatarTokenResponse>>)
    }

    override fun onNotify(what: Int, parameter: Long, info: TTImageXInfo?) {
        // Only 3, treated as success, and 2, treated as failure, are handled. Every other
        // notification is ignored.
        when (what) {
            3 ->
                if (info == null) {
                    callback.onError(CODE_EMPTY_INFO, "TTImageXInfo is null.")
                } else {
                    callback.onSuccess(info.mStoreUri)
                }
            2 -> {
                callback.onError(
                    CODE_UPLOAD_FAILED,
                    if (info != null) "Upload failed, code is " + info.mErrcode else "Upload failed."
                )
            }
        }
        // Closing only on these two outcomes keeps the uploader open through intermediate
        // notifications.
        if (what == 3 || what == 2) {
            uploader?.close()
        }
    }

    companion object {
        const val CODE_CREATE_FAILED = 1
        const val CODE_TOKEN_FAILED = 2
        const val CODE_UPLOAD_FAILED = 3
        const val CODE_EMPTY_INFO = 4
    }
}
