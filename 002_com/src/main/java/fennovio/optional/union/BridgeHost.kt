package fennovio.optional.union

import android.app.Activity

/**
 * Gives bridge code its hosting Activity, which may be null, and a result callback.
 */
interface BridgeHost {

    fun getActivity(): Activity?

    fun setBridgeCallback(callback: BridgeResult)
}
