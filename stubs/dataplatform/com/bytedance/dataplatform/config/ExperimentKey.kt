// Stand-in for the A/B experiment SDK's experiment key (com.bytedance.dataplatform): no user is
// in any experiment here, so a key's value is its default.
package com.bytedance.dataplatform.config

import java.lang.reflect.Type

class ExperimentKey<T>(private val key: String, private val type: Type, private val defaultValue: T) {
    private var sticky = false

    fun setSticky(sticky: Boolean): ExperimentKey<T> {
        this.sticky = sticky
        return this
    }

    fun getValue(isExposure: Boolean): T? = defaultValue
}
