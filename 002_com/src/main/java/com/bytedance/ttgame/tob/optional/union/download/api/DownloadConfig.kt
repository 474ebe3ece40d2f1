/*
 * Holds the settings for one download: a required context and url, plus an optional file name,
 * file path, MD5 value, URL list and MIME type. Callers create a Builder with the context and url,
 * chain its setters, then call build, which copies each builder value into this class's mutable
 * properties. Optional values that were never set stay null. Later builder changes do not reach a
 * config that is already built, but the URL list array is shared by reference.
 */
package com.bytedance.ttgame.tob.optional.union.download.api

import android.content.Context

class DownloadConfig private constructor(builder: Builder) {
    var context: Context= builder.context
        set(value) {
            field = value
        }
    var url: String = builder.url
    var fileName: String ?= builder.mFileName
    var filePath: String ?= builder.mFilePath
    var md5Value: String ?= builder.mMD5Value
    var urlList: Array<String>?= builder.mUrlList
    var mimeType: String ?= builder.mMimeType

    class Builder(context: Context, url: String) {
        val context: Context = context
        val url: String = url
        var mMD5Value: String ?= null
            private set
        var mFileName: String ?= null
            private set
        var mFilePath: String ?= null
            private set
        var mUrlList: Array<String>? = null
            private set
        var mMimeType: String ?= null
            private set

        /**
         * Each setter returns the same builder so that calls can be chained before build.
         */
        fun setFileName(fileName: String) : Builder {
            this.mFileName= fileName
            return this
        }

        fun setMD5(md5Value: String) : Builder {
            this.mMD5Value = md5Value
            return this
        }

        fun setFilePath(filePath: String) : Builder{
            this.mFilePath = filePath
            return this
        }

        fun setUrlList(urlList: Array<String>) : Builder{
            this.mUrlList = urlList
            return this
        }

        fun setMimeType(mimeType: String) : Builder{
            this.mMimeType = mimeType
            return this
        }

        fun build() : DownloadConfig{
            return DownloadConfig(this)
        }
    }
}
