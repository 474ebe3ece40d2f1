package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.view.View

/**
 * Views of a keep dialog layout; followDyPayIcon is null when the layout has no follow option.
 */
interface CJPayBindCardKeepDialogBaseWrapper {

    val exitBtn: View

    val continueBtn: View

    val followDyPayIcon: View?
}
