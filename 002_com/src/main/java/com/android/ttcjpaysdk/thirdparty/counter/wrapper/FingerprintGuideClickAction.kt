/*
 * Adds a next-time click callback to the base guide click actions.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

interface FingerprintGuideClickAction : BaseGuideClickAction {
    fun nextTimeClick()
}
