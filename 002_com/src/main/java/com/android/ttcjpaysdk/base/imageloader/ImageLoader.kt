package com.android.ttcjpaysdk.base.imageloader

import android.app.Activity
import android.graphics.Bitmap
import android.widget.ImageView

/**
 * Loads an image by URL from the memory cache, else the disk cache, else the network; a bitmap
 * fetched from a slower level is kept in the faster ones.
 */
class ImageLoader private constructor() {
    private val memoryCache = MemoryCache()
    private val diskCache = DiskCache()
    private val netCache = NetCache()

    interface OnImageLoaderListener {
        fun loadFinished(bitmap: Bitmap?)
    }

    interface OnImageLoaderStatusListener {
        fun loadSuccess(bitmap: Bitmap?)

        fun loadError(bitmap: Bitmap?)
    }

    fun loadImage(url: String?, listener: OnImageLoaderListener?) {
        load(url) { listener?.loadFinished(it) }
    }

    fun loadImage(url: String?, listener: OnImageLoaderStatusListener?) {
        load(url) { if (it != null) listener?.loadSuccess(it) else listener?.loadError(null) }
    }

    fun loadImage(activity: Activity?, url: String?, imageView: ImageView?) {
        load(url) { bitmap ->
            if (bitmap != null && activity?.isFinishing != true) {
                imageView?.setImageBitmap(bitmap)
            }
        }
    }

    private fun load(url: String?, result: (Bitmap?) -> Unit) {
        val cached = memoryCache.getBitmap(url)
        if (cached != null) {
            result(cached)
            return
        }
        val onDisk = diskCache.getBitmap(url)
        if (onDisk != null) {
            memoryCache.setBitmap(url, onDisk)
            result(onDisk)
            return
        }
        netCache.getBitmap(url, object : NetCache.OnNetworkListener {
            override fun onResult(bitmap: Bitmap?) {
                if (bitmap != null) {
                    memoryCache.setBitmap(url, bitmap)
                    diskCache.setBitmap(url, bitmap)
                }
                result(bitmap)
            }
        })
    }

    companion object {
        private val loader by lazy { ImageLoader() }

        fun getInstance(): ImageLoader = loader
    }
}
