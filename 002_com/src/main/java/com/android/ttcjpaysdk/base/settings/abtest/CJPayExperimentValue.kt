/*
 * Wraps one experiment key with its value type and two fallbacks. value() asks the AB SDK for the
 * key without stickiness, and uses defaultValue2 if the SDK is missing, throws or yields null.
 */
package com.android.ttcjpaysdk.base.settings.abtest

import com.bytedance.dataplatform.config.ExperimentKey
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.lang.reflect.Type

data class CJPayExperimentValue<T>(
    val key: String,
    val type: Class<T>,
    val defaultValue1: T,
    val defaultValue2: T
) {

    /**
     * Both fallbacks come from the same settings read. For example, with no config entry,
     * cjpay_quickbind_front gives "0" for each.
     */
    constructor(key: String, type: Class<T>, defaultValue: T) :
            this(
                key,
                type,
                CJPayABExperimentUtils.getABValueFromSettings(key, type, defaultValue),
                CJPayABExperimentUtils.getABValueFromSettings(key, type, defaultValue)
            )

    fun value(isExposure: Boolean = true): T {
        return tryGetWithNoClassDefCatch(originalCall = {
            ExperimentKey(
                key,
                ZeusTransformUtils.preCheckCast(type, Type::class.java, "jaldalix.plugin.union") as Type,
                defaultValue1,
            ).setSticky(false).getValue(isExposure)
        }) ?: defaultValue2
    }

}
