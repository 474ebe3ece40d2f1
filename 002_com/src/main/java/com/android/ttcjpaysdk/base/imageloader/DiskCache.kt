/*
 * Stores bitmaps as PNG files under the app cache directory in a CJPayImageLoader folder, named by
 * the MD5 hex of the image key. getBitmap first trims the folder to the 20 most recently modified
 * files, then decodes the file for the key. If reading throws, that file is deleted.
 * checkAndClearDisk also removes files older than one day before the same count trim. Every file
 * operation catches and prints its exceptions instead of throwing.
 */
package com.android.ttcjpaysdk.base.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils

import com.android.ttcjpaysdk.base.CJPayHostInfo

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class DiskCache: Cache {

    private var cachePath: String? = null
    private val maxFileCount = 20
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms, one day.
     */
    private val maxKeepTime = 1000 * 60 * 60 * 24 //一天，单位：毫秒
    init {
        try {
            cachePath = CJPayHostInfo.applicationContext?.cacheDir?.absolutePath + "/CJPayImageLoader"
        } catch (e: Exception) {

        }
    }

    override fun setBitmap(key: String?, value: Bitmap?) {
        // A recycled bitmap is never written. A null one writes nothing, but the folder may still
        // be created.
        if(value?.isRecycled == true){
            return
        }
        try {
            val cacheKey: String = md5Encrypt(key)
            val file = File(cachePath, cacheKey)
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            // use closes the stream even if compress throws, and the outer catch then absorbs the
            // error.
            value?.let { bmp -> FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getBitmap(key: String?): Bitmap? {
        var cacheKey: String? = null
        // Trimming runs before every read, so the requested file may itself be deleted if it is
        // among the oldest.
        checkFileMaxNum()
        try {
            cacheKey = md5Encrypt(key)
            val file = File(cachePath, cacheKey)
            if (file.exists()) {
                // decodeStream returns null for undecodable data. That case falls through to
                // return null without deleting the file. Only an exception leads to deletion.
                FileInputStream(file).use { BitmapFactory.decodeStream(it) }.let {
                    if(it?.isRecycled == false){
                        return it
                    }
                }
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            if(cacheKey != null) {
                deleteFile("${cachePath}/${cacheKey}")
            }
        }
        return null
    }

    private fun deleteFile(filePath: String): Boolean {
        val file = File(filePath)
        if (file.isFile && file.exists()) {
            return file.delete()
        }
        return false
    }

    private fun md5Encrypt(key: String?): String {
        if(TextUtils.isEmpty(key)){
            return ""
        }
        try {
            val md5 = MessageDigest.getInstance("MD5")
            // Each digest byte is masked to 0..255 and written as two hex digits, e.g. -1 → "ff"
            // and 10 → "0a", giving 32 characters.
            val result = md5.digest(key!!.toByteArray())
            val sb = StringBuilder()
            for (b in result) {
                var hex: String = Integer.toHexString(b.toInt() and 0xFF)
                if (hex.length == 1) {
                    hex = "0$hex"
                }
                sb.append(hex)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

    fun checkAndClearDisk() {
        // The age sweep runs first, so the count limit applies only to files that survived it.
        checkFileTimeOut()
        checkFileMaxNum()
    }

    /*
 * 检查缓存文件夹中的文件最后修改时间是否过期，保留1天内的缓存，超过保质期的要进行清理
 */
    private fun checkFileTimeOut() {
        try {
            val fileDir = File(cachePath)
            if (fileDir.isDirectory && fileDir.exists()) {
                val files = fileDir.listFiles()
                for (fileName in files) {
                    val file = fileName
                    val currentTime: Long = System.currentTimeMillis()
                    val lastModifyTime: Long = file.lastModified()
                    // Age is measured from the last modification, which setBitmap refreshes
                    // whenever it rewrites a key.
                    if (currentTime - lastModifyTime > maxKeepTime) {
                        file.delete()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
     * 按照文件最后一次修改时间，删除最早之前的文件
     */
    private fun checkFileMaxNum() {
        try {
            val fileDir = File(cachePath)
            if (fileDir.isDirectory && fileDir.exists()) {
                val files = ArrayList(fileDir.listFiles().toList())
                val sortedFileList = listFileSortByModifyTime(files)
                // The list is oldest first, so with 25 files the loop deletes indices 0–4 and
                // keeps the 20 newest.
                if (sortedFileList != null && sortedFileList.size > maxFileCount) {
                    var i = 0
                    val size = sortedFileList.size - maxFileCount
                    while (i < size) {
                        sortedFileList[i].delete()
                        i++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
     * 按照文件最后一次修改时间进行排序
     * */
    private fun listFileSortByModifyTime(list: ArrayList<File>?): ArrayList<File>? {
        if (list != null && list.size > 0) {
            // Ascending by lastModified, so the oldest file comes first.
            Collections.sort(list, object : Comparator<File> {
                override fun compare(file: File, newFile: File): Int {
                    return if (file.lastModified() < newFile.lastModified()) {
                        -1
                    } else if (file.lastModified() == newFile.lastModified()) {
                        0
                    } else {
                        1
                    }
                }
            })
        }
        return list
    }

}
