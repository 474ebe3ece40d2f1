/*
 * Downloads an image from a URL through CJPayNetworkManager, decodes it into a Bitmap and hands
 * the result to an OnNetworkListener. A decoded bitmap is posted to the main looper, but failures
 * and null streams are reported directly from the download callback's thread. A blank or
 * unparseable URL returns without starting a download or calling the listener.
 */
package com.android.ttcjpaysdk.base.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayDownloadFileCallback

import java.io.InputStream

import okhttp3.HttpUrl

class NetCache {
    interface OnNetworkListener {
        fun onResult(bitmap: Bitmap?)
    }

    fun getBitmap(url: String?, onNetworkListener: OnNetworkListener?) {
        if (!TextUtils.isEmpty(url) && HttpUrl.parse(url) != null) {
            CJPayNetworkManager.downloadFile(url, object : ICJPayDownloadFileCallback {
                override fun onFailure() {
                    onNetworkListener?.onResult(null)
                }

                override fun onResponse(pInputStream: InputStream?) {
                    if (pInputStream == null) {
                        onNetworkListener?.onResult(null)
                    } else {
                        // decodeStream returns null for undecodable data, so the listener can
                        // still receive null on the main thread.
                        val bitmap = BitmapFactory.decodeStream(pInputStream)
                        // deliver the result on the main thread
                        Handler(Looper.getMainLooper()).post(Runnable {
                            onNetworkListener?.onResult(bitmap)
                        })
                        // Decoding has already consumed the stream before this close, so closing
                        // after queuing the post is harmless.
                        pInputStream.close()
                    }

                }
            }, true)
        }
    }
}
