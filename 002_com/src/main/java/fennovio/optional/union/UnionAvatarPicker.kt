/*
 * Runs one avatar change from start to finish: take a photo or pick a gallery image, have a crop
 * app cut it square, upload the cropped file, then send the address that comes back to the profile
 * API. takePhoto and pickImage store the caller's callback and a weak fragment reference, ask for
 * any missing permission, and launch activities through PluginActivityResultFragment, which hands
 * each result to handleActivityResult by request code. Camera and album results lead to startCrop,
 * the crop result to ImageUploadTask, a successful upload to AccountProfileApi.updateAvatar, and
 * that response to the callback. All state lives in this single object, so a second request
 * started before the first ends replaces the first request's callback and fragment.
 */
package fennovio.optional.union

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionController
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.common.host.framework.util.FileUtils

import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v4.content.FileProvider

import java.io.File
import java.lang.ref.WeakReference

internal object UnionAvatarPicker {
    /**
     * Receives the outcome of uploading the cropped file: success passes the returned address on
     * to the avatar update, failure ends the request with code 3, and both drop the task
     * reference.
     */
    private class CropResultCallback : ImageUploadTask.UploadCallback {

        override fun onSuccess(uri: String) {
            observeRequest(uri)
            cropper = null
        }

        override fun onError(code: Int, message: String) {
            reportError(3, "Sub code = $code, $message")
            cropper = null
        }
    }

    /**
     * A single object, so each avatar update registers this same observer instance.
     */
    private object UploadResponseObserver : Observer<ApiResponse<BaseResponse>> {
        override fun onChanged(response: ApiResponse<BaseResponse>?) {
            handleResponse(response)
        }

        private fun handleResponse(response: ApiResponse<BaseResponse>?) {
            // Success needs both a successful HTTP response and a body whose own flag is set;
            // otherwise, for example an HTTP 500 with no body, it reports "Http code = 500, api
            // return code = null" as code 4.
            response?.body?.takeIf { response.isSuccessful && it.isSuccess }?.let {
                // By this point outputFile names the cropped file that was uploaded, so the caller
                // receives that file.
                callback?.onSuccess(outputFile)
            } ?: run {
                reportError(4, "Http code = ${response?.httpStatusCode ?: 0}, api return code = ${response?.body?.code}")
            }

            // Clears the request on success as well, so the fragment is not kept after the flow
            // ends.
            callback = null
            fragmentRef = null
        }
    }

    private object StoragePermissionListener : IPermissionReqListener {
        override fun onPermissionRequest(granted: Boolean, permissions: Array<String?>, grantResults: IntArray) {
            if (granted) {
                // The grant can arrive after fragmentRef was cleared or its fragment collected;
                // openGallery then does nothing.
                openGallery(fragmentRef?.get())
            } else {
                reportError(6, "Permission denied.")
            }
        }
    }

    private object CameraPermissionListener : IPermissionReqListener {
        override fun onPermissionRequest(granted: Boolean, permissions: Array<String?>, grantResults: IntArray) {
            if (granted) {
                // As with storage, a missing fragment at grant time makes openCamera return
                // silently.
                openCamera(fragmentRef?.get())
            } else {
                reportError(1, "Permission denied.")
            }
        }
    }

    /**
     * A new instance is passed on every launch; the Boolean that handleActivityResult returns is
     * dropped here.
     */
    private class FragmentResultHandler : PluginActivityResultFragment.ResultCallback {
        override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
            handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The camera writes into this file, and below API 30 the crop app writes its result back into
     * it as well.
     */
    private const val tempFileName = "union_avatar_tmp.jpg"

    /**
     * The three codes tell handleActivityResult which step a result belongs to.
     */
    private const val CAMERA_REQUEST_CODE = 256
    private const val ALBUM_REQUEST_CODE = 512
    private const val CROP_REQUEST_CODE = 768

    /**
     * Read once when the object is first used, so UnionManager must already hold its context by
     * then.
     */
    private val appContext: Context = UnionManager.getInstance().appContext

    /**
     * Shared across steps: camera destination, crop destination and the file finally uploaded and
     * returned.
     */
    private var outputFile: File

    private var cropper: ImageUploadTask? = null
    private val cropCallback = CropResultCallback()

    /**
     * Weak, so the picker does not keep a fragment alive while outside apps run; each step that
     * needs it skips when it is gone.
     */
    private var fragmentRef: WeakReference<Fragment>? = null
    private var callback: FileSelector.Callback2<File>? = null

    init {
        outputFile = File(UnionManager.getInstance().appContext.getExternalFilesDir(null), tempFileName)
        createTempFile()
    }

    /**
     * Returns true whenever createNewFile does not throw, including when the file already existed.
     */
    private fun createTempFile(): Boolean {
        return try {
            outputFile.createNewFile()
            true
        }catch (e: Throwable){
            e.printStackTrace()
            false
        }
    }

    private fun createImageUri(context: Context): Uri? {
        // This reassigns the shared outputFile, so takePhoto resets it to the temp file before
        // each capture. An app-owned file the crop app writes through the file provider (its
        // granted write permission): from API 30 on, MediaStore refuses an insert that sets DATA.
        outputFile = File(context.getExternalFilesDir(null), "union_avatar_crop.jpg")
        return toContentUri(outputFile)
    }

    private fun observeRequest(s3Url: String) {
        // observeForever delivers the update response to UploadResponseObserver, which ends the
        // request.
        AccountProfileApi.updateAvatar(s3Url).observeForever(UploadResponseObserver)
    }

    private fun toContentUri(file: File): Uri {
        // From API 24 a content Uri is built with authority packageName + ".fileprovider", for
        // example "a.b.fileprovider" for package "a.b"; older versions get a plain file Uri.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val context = UnionManager.getInstance().appContext
            FileProvider.getUriForFile(
                context,
                appContext.packageName + ".fileprovider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * Reads the DATA path of the first row and copies that image into an app-owned file for
     * cropping; returns null when there is no cursor, no DATA column or the copy fails, which the
     * caller reports as code 6.
     */
    private fun getFileFromUri(uri: Uri): File? {
        val cursor = UnionManager.getInstance().appContext
            .contentResolver.query(uri, null, null, null, null) ?: return null
        return cursor.use {
            it.moveToFirst()
            val columnIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
            if (columnIndex >= 0) {
                val file = File(UnionManager.getInstance().appContext.getExternalFilesDir(null), "union_avatar_album_tmp.jpg")
                if (FileUtils.copyFile(it.getString(columnIndex), file.path)) {
                    file
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    private fun openCamera(fragment: Fragment?) {
        // A null fragment returns without reporting, leaving the stored callback in place.
        if (fragment != null) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera saves the full image into outputFile; the grant flags let the camera app
            // write through the content Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, toContentUri(outputFile))
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                // Launch failure, such as no camera app, shows a toast and ends the request with
                // code 2.
                startActivityForResult(fragment, intent, CAMERA_REQUEST_CODE)
            } catch (ignore: Throwable) {
                ignore.printStackTrace()
                CustomToast.showToast(UnionManager.getInstance().appContext, "本机暂不支持相机拍照")
                reportError(2, "No camera app available.")
            }
        }
    }

    private fun openGallery(fragment: Fragment?) {
        if (fragment != null){
            // This device model is handled with GET_CONTENT first, falling back to PICK on failure
            if ("Xiaomi" == android.os.Build.MANUFACTURER && "M2011K2C" == android.os.Build.MODEL) {
                try {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image")
                    startActivityForResult(fragment, intent, ALBUM_REQUEST_CODE)
                    return
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }}
        // Reached for every other device and after the GET_CONTENT launch above throws.
        if (fragment != null) {
            val intent = Intent(Intent.ACTION_PICK)
            // The picked image comes back as a data Uri that getFileFromUri resolves.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                startActivityForResult(fragment, intent, ALBUM_REQUEST_CODE)
            } catch (ignore: Throwable) {
                ignore.printStackTrace()
                CustomToast.showToast(UnionManager.getInstance().appContext, "本机暂不支持相册选取图片")
                reportError(2, "No gallery app available.")
            }
        }
    }

    private fun startCrop(uri: Uri) {
        // Takes the fragment from fragmentRef rather than a parameter, so a collected or cleared
        // fragment silently skips the crop.
        fragmentRef?.get()?.let {
            val intent = Intent("com.android.camera.action.CROP")

            intent.setDataAndType(uri, "image/*")
            intent.putExtra("crop", "true")
            // Equal aspect values ask for a square crop.
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // Below API 30 the crop app writes straight into outputFile through a file Uri.
                // From API 30 on, createImageUri points outputFile at an app-owned crop file and
                // returns its file provider Uri. The CROP
                // result later uploads outputFile.path, so outputFile must name the crop
                // destination by then.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile))
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, UnionManager.getInstance().appContext.let { context ->
                    createImageUri(context)
                })
            }
            try {
                // A device with no app for this crop action lands in the catch and ends with code
                // 2.
                startActivityForResult(it, intent, CROP_REQUEST_CODE)
            } catch (ignore: Throwable) {
                ignore.printStackTrace()
                CustomToast.showToast(UnionManager.getInstance().appContext, "本机暂不支持裁剪图片")
                reportError(2, "No crop app available.")
            }
        }
    }

    /**
     * Reports at most once per request. Clearing callback and fragmentRef drops any later result
     * or error for the same request. Codes: 1 camera denied, 2 cancelled or no app for the step (its
     * toast already shown), 3 upload failed, 4 token request failed, 5 missing data or temp file, 6
     * storage denied or album copy failed.
     */
    private fun reportError(code: Int, message: String) {
        // A null callback here means the request has already ended, so the error is dropped.
        callback?.onError(code, message)
        callback = null
        fragmentRef = null
    }

    // Returns true when the request code belongs to this picker
    private fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        // Codes outside these three are left untouched and report false to the caller.
        if (requestCode == CAMERA_REQUEST_CODE || requestCode == ALBUM_REQUEST_CODE || requestCode == CROP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    CAMERA_REQUEST_CODE -> {
                        // The crop reads the photo from outputFile; on API 30 and up startCrop
                        // then moves outputFile to the separate crop file before launching.
                        startCrop(toContentUri(outputFile))

                    }
                    ALBUM_REQUEST_CODE -> {
                        // A missing Uri in the result ends with code 5 before any file access.
                        if (intent != null && intent.data != null) {
                            (intent.data!!).let { srcUri ->
                                getFileFromUri(srcUri)?.let {
                                    startCrop(toContentUri(it))
                                }?: run {
                                    reportError(6, "Unknown error")
                                }
                            }
                        } else {
                            reportError(5, "Unknown error")
                        }
                    }
                    CROP_REQUEST_CODE -> {
                        // Uploads whatever file outputFile names after the crop; cropper holds the
                        // task until its callback clears it.
                        cropper = ImageUploadTask(outputFile.path, cropCallback).apply {
                                start()
                            }
                    }
                    else -> {}
                }
            } else {
                // Any non-OK result at any of the three steps, including a plain cancel, ends the
                // request here.
                reportError(2, "User give up.")
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Starts a camera-based request; the callback later receives the cropped and uploaded file or
     * an error code.
     */
    fun takePhoto(fragment: Fragment, fileCallback: FileSelector.Callback2<File>) {
        callback = fileCallback
        fragmentRef = WeakReference(fragment)
        // Resets outputFile, because createImageUri may have moved it to the crop file during an
        // earlier crop.
        outputFile = File(UnionManager.getInstance().appContext.getExternalFilesDir(null), tempFileName)
        // The init block may have failed to create the file, so it is created again here before
        // the camera needs it.
        if (!outputFile.exists()) {
            if (!createTempFile()){
                reportError(5, "temp file is not exist.")
                return
            }
        }
        // Runtime permission checks exist only from API 23; older versions hold the permission
        // from installation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (appContext.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionController.checkPermission(fragment.activity, arrayOf(Manifest.permission.CAMERA), CameraPermissionListener)
                return
            }
        }
        openCamera(fragment)
    }

    /**
     * Starts a gallery-based request; outputFile is not reset here, since the album image is
     * copied to its own file first.
     */
    fun pickImage(fragment: Fragment, fileCallback: FileSelector.Callback2<File>) {
        callback = fileCallback
        fragmentRef = WeakReference(fragment)

        // Only below API 30 does the crop write into outputFile directly, so only there must the
        // file already exist.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!outputFile.exists()) {
                if (!createTempFile()){
                    reportError(5, "temp file is not exist.")
                    return
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the grant, the request resumes in StoragePermissionListener after the user
            // answers.
            if (appContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                PermissionController.checkPermission(fragment.activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), StoragePermissionListener)
                return
            }
        }
        openGallery(fragment)
    }

    private fun startActivityForResult(fragment: Fragment, intent: Intent, requestCode: Int) {
        // Every launch goes through this helper so that its result reaches handleActivityResult.
        PluginActivityResultFragment.launch(fragment, intent, requestCode, FragmentResultHandler())
    }
}
