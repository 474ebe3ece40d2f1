/*
 * Reports the outcome of a follow request as a follow result event: "1" when follow_status is "1"
 * or "2", and "0" for any other status or on failure.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import com.android.ttcjpaysdk.base.network.ICJPayCallback
import org.json.JSONObject

class FollowDyPayCallback : ICJPayCallback {
    override fun onResponse(json: JSONObject) {
        // optString returns an empty string for a missing key, so a response without follow_status
        // reports "0".
        val result = json.optString("follow_status")
        if (result == "1" || result == "2") {
            CJPayBindCardKeepDialogFragment.uploadWalletAddcardByteacountFollowResult("1")
        } else {
            CJPayBindCardKeepDialogFragment.uploadWalletAddcardByteacountFollowResult("0")
        }
    }

    override fun onFailure(json: JSONObject) {
        CJPayBindCardKeepDialogFragment.uploadWalletAddcardByteacountFollowResult("0")
    }
}
