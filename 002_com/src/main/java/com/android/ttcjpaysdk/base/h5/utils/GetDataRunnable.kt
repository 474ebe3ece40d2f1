package com.android.ttcjpaysdk.base.h5.utils

class GetDataRunnable(key: String, callback: IGetDataCallback?) : Runnable {

    var key: String = ""
        set(value) {
            field = value
        }
    private var isFinish = false

    var callback: IGetDataCallback? = null
        set(value) {
            field = value
        }

    init {
        this.key = key
        this.callback = callback
    }

    override fun run() {
        // Poll until the prefetch request for this key has finished
        while (!isFinish) {
            // Blocks this thread, rechecking every 50 ms, while the tag for key is false (the
            // request is in flight); a true tag, or one removed meanwhile, ends the wait.
            if (CJPayPreFetchDataManager.requestTagMap[key] == false) {
                Thread.sleep(50)
            } else {
                callback?.onGetData(CJPayPreFetchDataManager.cacheDataMap[key])
                isFinish = true
                break
            }
        }
    }
}
