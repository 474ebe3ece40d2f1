// Stand-in for the A/B experiment SDK's settings access (com.bytedance.dataplatform): no
// experiment service here, so every setting reads as the caller's default.
package com.bytedance.dataplatform.config

import java.lang.reflect.Type

object Setting {
    @JvmStatic
    fun isSticky(): Boolean = false
}

/**
 * The value of a setting key: with no experiment service, the default given.
 */
fun <T> setting(key: String, type: Type, defaultValue: T, isSticky: Boolean): T? = defaultValue
