/*
 * Starts a nickname update or an avatar pick and routes each result through WeakCallback, which
 * writes it into UserInfoCache before notifying the caller. fetchUrl feeds the string to
 * AccountProfileApi and observes the returned live data with a ResponseObserver; pickFile hands
 * the fragment to UnionAvatarPicker.
 */
package fennovio.optional.union

import jaldalix.android.support.v4.app.Fragment
import java.io.File
import java.lang.ref.WeakReference

object UnionFileRequester : FileSelector {

    override fun fetchUrl(imsgId: String?, callback: FileSelector.Callback2<String>?) {
        // Null or empty input returns silently, so the callback is never called.
        if (imsgId.isNullOrEmpty() || callback == null) {
            return
        }
        val weakCallback = WeakCallback.ofString(callback)
        val liveData = AccountProfileApi.updateNickname(imsgId)
        liveData.observeForever(ResponseObserver(weakCallback, imsgId))
    }

    override fun pickFile(fragment: Fragment?, type: Int, callback: FileSelector.Callback2<File>?) {
        if (null == fragment || callback == null) {
            return
        }
        val weakCallback = WeakCallback.ofFile(callback)
        // Type 0 calls pickImage and type 1 takePhoto; any other value starts nothing, so the
        // callback is never answered.
        if (type == 0) {
            UnionAvatarPicker.pickImage(fragment, weakCallback)
        } else if (type == 1) {
            UnionAvatarPicker.takePhoto(fragment, weakCallback)
        }
    }

    /**
     * Stores the picked avatar file or nickname in the user info cache,
     * then forwards the result to the weakly held callback.
     */
    class WeakCallback<T> private constructor(private val useFile: Boolean, callback: FileSelector.Callback2<T>) :
        FileSelector.Callback2<T> {

        /**
         * A weak reference does not keep the caller's callback reachable while a request is
         * pending.
         */
        private val callbackRef: WeakReference<FileSelector.Callback2<T>> = WeakReference(callback)

        override fun onSuccess(data: T) {
            if (useFile) {
                UserInfoCache.instance.updateAvatar((data as File))
            } else {
                UserInfoCache.instance.updateNickname((data as String))
            }
            // The cache is updated even when the caller's callback has already been collected;
            // only the forwarding is skipped.
            val iCallback = callbackRef.get()
            iCallback?.onSuccess(data)
        }

        override fun onError(code: Int, msg: String?) {
            val iCallback = callbackRef.get()
            iCallback?.onError(code, msg)
        }

        companion object Factory {
            fun ofFile(callback: FileSelector.Callback2<File>): WeakCallback<File> {
                return WeakCallback(true, callback)
            }

            fun ofString(callback: FileSelector.Callback2<String>): WeakCallback<String> {
                return WeakCallback(false, callback)
            }
        }

    }
}
