/*
 * Immutable record of one download task: its id, URL key, second URL, status, input file name, and
 * downloaded and total sizes.
 */
package com.bytedance.ttgame.tob.optional.union.download.api

data class DownloadData(
    val id: Int,
    val urlKey: String,
    val secondUrl: String,
    val downLoadStatus: Int,
    val inputFileName: String,
    val downloadedSize: Long,
    val totalSize: Long){
    /**
     * Compares all seven constructor properties, as the generated data-class equality would, so
     * the generated hashCode over the same fields stays consistent with it.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        else if(other is DownloadData){
            return this.id == other.id
                    && this.urlKey == other.urlKey
                    && this.secondUrl == other.secondUrl
                    && this.downLoadStatus == other.downLoadStatus
                    && this.inputFileName == other.inputFileName
                    && this.downloadedSize == other.downloadedSize
                    && this.totalSize == other.totalSize
        }
        return false
    }
}
