/*
 * Forwards scene names to an MSManager only when the MS SDK class can be loaded through the plugin
 * loader. report drops empty scenes or an empty host aid. It then resolves the volatile tri-state
 * flag once, lazily creates the manager for the host aid, and calls report on it. After the probe
 * stores 0, every later call returns at once. All throwables are swallowed.
 */
package com.android.ttcjpaysdk.base.serverevent.mssdk

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.bytedance.mobsec.metasec.ml.MSManager
import com.bytedance.mobsec.metasec.ml.MSManagerUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * Reports scenes to the MS SDK when it is available.
 */
object CJPayMSSDKManager {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    // -1: not checked yet, 0: not installed, 1: installed
    @Volatile
    private var isMSSDKInstalled = -1

    /**
     * Created on the first report that gets past the checks and then reused, so it stays tied to
     * the aid current at that moment.
     */
    private var msManager: MSManager? = null

    /**
     * Returns 1 when ZeusTransformUtils.forName loads MSManagerUtils for the named plugin, and 0
     * on any Exception. A non-null PatchProxy result is returned as an Int instead.
     */
    private fun checkMSSDKInstalled(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "8d27af514a58109bc89441c30755eef1")
        if (result != null) {
            return result.result as Int
        }
        return try {
            ZeusTransformUtils.forName("com.bytedance.mobsec.metasec.ml.MSManagerUtils", "jaldalix.plugin.union")
            1
        } catch (e: Exception) {
            0
        }
    }

    @JvmStatic
    fun report(sceneName: String?) {
        if (PatchProxy.proxy(arrayOf(sceneName), null, changeQuickRedirect, true, "028a383f932eb22c70dec0e4d8ca7328") != null) {
            return
        }
        try {
            val isSceneNameEmpty = sceneName.isNullOrEmpty()
            // These checks run before the probe, so an empty scene or aid never triggers class
            // loading.
            if (isSceneNameEmpty || isMSSDKInstalled == 0 || CJPayHostInfo.aid.isNullOrEmpty()) {
                return
            }
            // The probe runs only while the flag is still -1, and its result is cached for all
            // later calls.
            if (isMSSDKInstalled == -1) {
                isMSSDKInstalled = checkMSSDKInstalled()
                if (isMSSDKInstalled == 0) {
                    return
                }
            }

            if (msManager == null) {
                msManager = MSManagerUtils.get(CJPayHostInfo.aid)
            }
            // Catching Throwable also drops linkage errors raised by the MS SDK classes, not just
            // exceptions.
            msManager?.report(sceneName)
        } catch (e: Throwable) {
        }
    }
}
