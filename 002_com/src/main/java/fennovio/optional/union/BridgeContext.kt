package fennovio.optional.union

import android.app.Activity

/**
 * One call of a bridge method: the Activity of the page that called, and where the method puts
 * its answer.
 */
interface BridgeContext {
    val activity: Activity?

    var bridgeCallback: BridgeResult?
}
