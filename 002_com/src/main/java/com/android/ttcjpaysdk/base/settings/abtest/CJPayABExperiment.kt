/*
 * Runs a value lookup only when the AB SDK class can be found, and turns both a missing SDK and
 * any Throwable from the call into null.
 */
package com.android.ttcjpaysdk.base.settings.abtest

import com.volcengine.zeus.transform.ZeusTransformUtils
import kotlin.jvm.functions.Function0

fun <T> tryGetWithNoClassDefCatch(originalCall: () -> T): T? =
    (ZeusTransformUtils.wrapperContextForParams(originalCall, Function0::class.java, "jaldalix.plugin.union") as () -> T).run {
        if (CJPayABExperimentUtils.checkABSDKInstalled()) {
            try {
                invoke()
            } catch (e: Throwable) {
                null
            }
        } else {
            null
        }
    }
