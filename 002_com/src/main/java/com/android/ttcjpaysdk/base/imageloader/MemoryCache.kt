/*
 * Keeps bitmaps in an in-process LRU cache whose budget and entry sizes are both counted in
 * kilobytes. Null or recycled bitmaps are never stored or returned.
 */
package com.android.ttcjpaysdk.base.imageloader

import android.graphics.Bitmap
import android.util.LruCache

class MemoryCache: Cache {
    /**
     * The budget is one eighth of the max heap: a 256 MB heap gives 262144 KB / 8 = 32768 KB.
     */
    private val lruCache = object: LruCache<String, Bitmap>(((Runtime.getRuntime().maxMemory()/1024).toInt())/8){
        override fun sizeOf(key: String, value: Bitmap): Int {
            return value.getByteCount()/1024
        }
    }

    override fun setBitmap(key: String?, value: Bitmap?) {
        if(value == null || value.isRecycled){
            return
        }
        lruCache.put(key, value)
    }
    override fun getBitmap(key: String?): Bitmap? {
        if(!key.isNullOrEmpty()){
            lruCache.get(key)?.let {
                if(!it.isRecycled){
                    return it
                }
            }
        }
        return null
    }
}
