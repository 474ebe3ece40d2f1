package com.android.ttcjpaysdk.thirdparty.counter.wrapper

/**
 * The taps a guide page after payment hands to its fragment: back, the agreement, the button.
 */
interface BaseGuideClickAction {
    fun backClick()

    fun agreementClick()

    fun btnClick()
}
