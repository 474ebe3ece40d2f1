/*
 * Base class with an empty, overridable hook for reporting a pay event with payment, SDK and
 * optimize JSON.
 */
package fennovio.optional.union

import org.json.JSONObject

open class UnionEventBase {

     open fun reportPayEvent(
        eventName: String?,
        payParams: JSONObject?,
        sdkParams: JSONObject?,
        optimize: JSONObject?
    ) {

    }
}
