package com.android.ttcjpaysdk.base.imageloader

import android.graphics.Bitmap

/**
 * One level of the image loader's cache: bitmaps by key (the image URL).
 */
interface Cache {
    fun setBitmap(key: String?, value: Bitmap?)

    fun getBitmap(key: String?): Bitmap?
}
