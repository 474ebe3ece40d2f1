/*
 * Click handler for the old exit dialog's "no" button. It dismisses the dialog and leaves the user
 * on the page, then logs a keep-pop click with type 6. The event carries the dialog's description
 * and the button's label, both read from string resources.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.view.View
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity
import jaldalix.plugin.union.R

class OldKeepDialogNoClickListener(activity: CJPayCardBinActivity) : View.OnClickListener {

    private val activity = activity

    override fun onClick(v: View?) {
        activity.dismissCommonDialog()

        val uploadStr =
            activity.resources.getString(R.string.cj_pay_add_new_bank_card_exit_dialog_confirm_desc)
        val buttonStr =
            activity.resources.getString(R.string.cj_pay_add_new_bank_card_exit_dialog_confirm_no)
        CJPayBindCardKeepDialogFragment.uploadBCardInsuranceTitleEvent(
            "wallet_addbcard_keep_pop_click",
            6,
            uploadStr,
            buttonStr
        )
    }
}
