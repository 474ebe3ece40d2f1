/*
 * Mutable result handed to download callbacks, carrying status, progress, current URL, file path
 * and error details.
 */
package com.bytedance.ttgame.tob.optional.union.download.api

import com.ss.android.downloadad.api.download.AdDownloadModel

class DownloadResult {
    var status: Int? = null
    var progress: Int = 0
    var currentUrl: String? = ""
    var filePath: String? = ""
    var errorMsg: String? = ""
    var errorCode: Int = 0

    companion object {
        @JvmStatic
        fun wrapAdModel(model: AdDownloadModel?): DownloadResult? {
            if (model == null) return null
            return DownloadResult().apply {
                this.currentUrl = model.downloadUrl
                this.filePath = model.filePath
            }
        }
    }
}
