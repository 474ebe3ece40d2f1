package com.android.ttcjpaysdk.base.settings.abtest

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.bytedance.dataplatform.config.Setting
import com.bytedance.dataplatform.config.setting
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.lang.reflect.Type

/**
 * Provides the helpers behind the experiment keys: a probe for the AB SDK, an exposure call by
 * key, and a typed read of fallbacks from the settings config. CJPayExperimentValue uses the
 * settings read when it is built. It reaches the probe through tryGetWithNoClassDefCatch when it
 * is read.
 */
object CJPayABExperimentUtils {

    @JvmStatic
    fun exposureWithKey(key: String) {
        // A missing SDK, a throw, or a null result from setting (which !! turns into a throw) all
        // end as null, and that null is dropped here.
        tryGetWithNoClassDefCatch {
            setting(key, ZeusTransformUtils.preCheckCast(Any::class.java, Type::class.java, "jaldalix.plugin.union") as Type, Any(), Setting.isSticky())!!
        }
    }

    fun <T> getABValueFromSettings(key: String, type: Class<T>, defaultValue: T): T {
        return defaultValue.run {
            // An absent key returns defaultValue. A present key is read by type, so Int and
            // Boolean must be passed as primitive classes. Types other than String, Int, Boolean
            // or a CJPayObject subtype also get defaultValue.
            if (CJPaySettingsManager.getInstance().libraConfigFromSettings.has(key)) {
                when (type) {
                    String::class.java -> CJPaySettingsManager.getInstance().libraConfigFromSettings.optString(key) as T
                    Int::class.javaPrimitiveType -> CJPaySettingsManager.getInstance().libraConfigFromSettings.optInt(key) as T
                    Boolean::class.javaPrimitiveType -> CJPaySettingsManager.getInstance().libraConfigFromSettings.optBoolean(key) as T
                    CJPayObject::class.java -> CJPayJsonParser.fromJson(CJPaySettingsManager.getInstance().libraConfigFromSettings.optJSONObject(key), type)
                    else -> if (CJPayObject::class.java.isAssignableFrom(type)) CJPayJsonParser.fromJson(CJPaySettingsManager.getInstance().libraConfigFromSettings.optJSONObject(key), type) else defaultValue
                }
            } else {
                defaultValue
            }
        }
    }

    fun checkABSDKInstalled():Boolean {
        return try {
            // Any Exception while loading this class by name counts as the SDK not being
            // installed.
            ZeusTransformUtils.forName("com.bytedance.dataplatform.ABExtraProvider", "jaldalix.plugin.union")
            true
        }catch (ignored:Exception){
            false
        }
    }
}
