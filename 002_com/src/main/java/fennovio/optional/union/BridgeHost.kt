package fennovio.optional.union

import android.app.Activity

/**
 * Gives bridge code its hosting Activity, which may be null, and a result callback.
 */
interface BridgeHost {

    fun getActivity(): Activity?

    fun setBridgeCallback(callback: BridgeResult)

    /**
     * The identity-check page's verify result (bytedcert.verifyResult); hosts that show no such
     * page ignore it.
     */
    fun onVerifyResult(result: Int, mode: String?, type: String?, token: String?, mobile: String?) {
    }
}
