/*
 * Closes the fragment's activity unless it is already finishing, then runs the fade transition
 * animation for it.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils

class UploadTwoElementsRunnable(
    private val outer: UploadTwoElementsCallback
) : Runnable {

        override fun run() {
            outer.fragment.activity?.apply {
                if (this.isFinishing == false) {
                    this.finish()
                }
            }
            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(outer.fragment.activity)
        }
}
