/*
 * Host contract: ids and animation resources for SDK setup, optional monitor and customer service,
 * and scheme opening.
 */
package fennovio.optional.union

import android.content.Context

interface HostPay {
    val monitor: UnionEventBase?
    val customerService: PayController?
    val appId: String
    val deviceId: String
    val animationResourceMap: Map<String, Int?>?

    fun openScheme(context: Context, scheme: String, callback: PayCallback)
}
