/*
 * Pairs a subscriber object with a mutable enabled flag and an optional lifecycle.
 */
package fennovio.optional.union

import jaldalix.android.arch.lifecycle.Lifecycle

class BridgeSubscriber(val subscriber: Any, enabled: Boolean = true, val lifecycle: Lifecycle? = null) {
    var enabled: Boolean = enabled
}
