/*
 * Event holding a string map that is passed through ZeusTransformUtils before it is stored in
 * params.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.volcengine.zeus.transform.ZeusTransformUtils

class CJPaySelectCountryNameEvent(params: Map<String, String>): BaseEvent() {
    /**
     * The cast checks only that the result is a Map, because generic key and value types are not
     * verified at runtime.
     */
    val params: Map<String, String> = ZeusTransformUtils.wrapperContextForParams(params, Map::class.java, "jaldalix.plugin.union") as Map<String, String>
}
