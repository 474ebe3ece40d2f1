/*
 * Polls for a trade result by calling a listener, one query at a time and at most maxRequestCount
 * times unless that count is -1. start() launches a one-shot thread that performs the first check.
 * run() proceeds only while running, under the limit and with no query in flight; it then counts
 * the attempt and hands an empty mutable map to onTradeQuery. Further queries happen only through
 * goOnQuerying(), which clears the in-flight flag and posts this runnable again after timeSpan
 * milliseconds. stop() clears the running flag, so any run posted later does nothing.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.os.Handler
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * timeSpan is the delay in milliseconds passed to postDelayed, and a maxRequestCount of -1 removes
 * the cap.
 */
class CJPayTradeQueryLiveHeart(private val timeSpan: Int,
                               private var maxRequestCount: Int = 5) : Runnable {

    companion object {
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

    private var mCurrentRequestCount: Int = 0
    private var mThread: Thread? = null
    /**
     * Checked by run(); stop() sets it false so that delayed posts already queued become no-ops.
     */
    private var mIsRunning: AtomicBoolean = AtomicBoolean(true)
    /**
     * Volatile because the first query runs on the background thread, while goOnQuerying can clear
     * the flag from another thread.
     */
    @Volatile
    var mIsQueryConnecting = false

    var onTradeQueryListener: OnTradeQueryListener? = null
        set(onTradeQueryListener) {
            val patchRedirect = com.meituan.robust.PatchProxy.proxy(arrayOf(onTradeQueryListener),this,changeQuickRedirect,false,"7753caae09e03f441569c5aad38808f6")
            if(patchRedirect != null) { return}
            field = ZeusTransformUtils.wrapperContextForParams(onTradeQueryListener,OnTradeQueryListener::class.java,"jaldalix.plugin.union") as OnTradeQueryListener?
        }

    interface OnTradeQueryListener {
        fun onTradeQuery(params: MutableMap<String, String>)
    }

    init {
        this.mIsRunning.set(true)
        // The thread is created but not started; only start() runs it, and only while it is still
        // NEW.
        this.mThread = Thread(ZeusTransformUtils.preCheckCast(this,Runnable::class.java,"jaldalix.plugin.union") as Runnable)
    }

    override fun run() {
        val patchRedirect = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "8ee0e2e9d23a759e42e3713381935e7b")
        if (patchRedirect != null) {
            return
        }
        // maxRequestCount 为 -1 时不限制查询次数
        if (mIsRunning.get()
                && (mCurrentRequestCount < maxRequestCount || maxRequestCount == -1)
                && !mIsQueryConnecting) {
            // Example with the default 5: runs at counts 0 through 4 each query and leave the
            // count at 5, after which run() does nothing and isLastRequest() is true.
            mCurrentRequestCount++
            askPayResult()
        }
    }

    fun start() {
        val patchRedirect = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "68e954b202921375275bf8a4797c085b")
        if (patchRedirect != null) {
            return
        }

        mIsRunning.set(true)
        // After stop() the thread reference is null, so a later start() only sets the flag and
        // queries resume only through goOnQuerying(); a repeated start() on an already started
        // thread also returns here.
        if (mThread?.state != Thread.State.NEW) {
            return
        }

        mThread?.start()
    }

    fun stop() {
        val patchRedirect = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "ae569f18c4799ee31cb73f7cf2f2f9a4")
        if (patchRedirect != null) {
            return
        }
        mIsRunning.set(false)
        mThread = ZeusTransformUtils.preCheckCast(null,Thread::class.java,"jaldalix.plugin.union") as Thread?
    }

    private fun askPayResult() {
        val patchRedirect = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "3cd4a177d34c1156a190ae9a4f1b6309")
        if (patchRedirect != null) {
            return
        }
        try {

            // A fresh empty map is made for each query, and nothing here reads it after the
            // listener returns.
            val params: MutableMap<String, String> = ZeusTransformUtils.preCheckCast(HashMap<String, String>(),MutableMap::class.java,"jaldalix.plugin.union") as MutableMap<String, String>
            // This is set before the listener runs, so a goOnQuerying call made inside onTradeQuery
            // keeps its reset, and its posted run proceeds.
            mIsQueryConnecting = true
            this.onTradeQueryListener?.onTradeQuery(params)

        } catch (e: Exception) {
            // When the listener throws, the flag goes back to false and nothing re-posts.
            mIsQueryConnecting = false
            e.printStackTrace()
        }
    }

    fun goOnQuerying() {
        val patchRedirect = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "2accc3a3b3e92e012393ccfe6eef315f")
        if (patchRedirect != null) {
            return
        }
        mIsQueryConnecting = false
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, and the later runs execute on that thread.
        Handler().postDelayed(ZeusTransformUtils.preCheckCast(this,Runnable::class.java,"jaldalix.plugin.union") as Runnable, timeSpan.toLong())
    }

    fun getMCurrentRequestCount(): Int {
        return mCurrentRequestCount
    }

    /**
     * Lets a caller reset or advance the count that run() and isLastRequest() compare against
     * maxRequestCount.
     */
    fun setMCurrentRequestCount(mCurrentRequestCount: Int) {
        this.mCurrentRequestCount = mCurrentRequestCount
    }

    /**
     * With maxRequestCount -1, this is always false, because there is no limit.
     */
    fun isLastRequest(): Boolean = maxRequestCount != -1 && mCurrentRequestCount >= maxRequestCount
}
