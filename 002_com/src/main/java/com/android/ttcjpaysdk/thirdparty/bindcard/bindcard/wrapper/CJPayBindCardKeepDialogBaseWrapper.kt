/*
 * Exposes the keep dialog's exit, continue and follow icon views, each possibly null.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.view.View

interface CJPayBindCardKeepDialogBaseWrapper {

    fun getExitBtn(): View?

    fun getContinueBtn(): View?

    fun getFollowDyPayIcon(): View?
}
