/*
 * Receives ad click events; both methods default to doing nothing.
 */
package jaldalix.optional.network

import android.view.View

interface AdEventListener {
    open fun onAdClicked(view: View?, type: Int) {}
    open fun onAdVideoBarClick() {}
}
