/*
 * A runtime-retained annotation holding a setting's description and optional "value:meaning"
 * choices, for functions, getters or fields.
 */
package com.android.ttcjpaysdk.base.settings.abtest

@Target(allowedTargets = [AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FIELD])
@Retention(AnnotationRetention.RUNTIME)
annotation class CJPaySettingPanel(
    /**
     * 配置/实验的说明
     */
    val value: String,
    /**
     * 配置的可选列表，非必须，数组的值需要有1个英文冒号，冒号左侧是真正的配置值，右侧是对该配置值的说明
     */
    vararg val option: String = []
)
