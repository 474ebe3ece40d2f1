/*
 * Click handler for the old exit dialog's "yes" button. It dismisses the dialog and sends the
 * activity back to its entrance. It then logs a keep-pop click with type 6, using the description
 * and button label from string resources.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.view.View
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity
import jaldalix.plugin.union.R

class OldKeepDialogYesClickListener(activity: CJPayCardBinActivity) : View.OnClickListener {

    private val activity = activity

    override fun onClick(v: View?) {
        activity.dismissCommonDialog()
        // The activity is still used to read the strings below, so logging happens after this
        // navigation call.
        activity.backToEntrance()

        val uploadStr =
            activity.resources.getString(R.string.cj_pay_add_new_bank_card_exit_dialog_confirm_desc)
        val buttonStr =
            activity.resources.getString(R.string.cj_pay_add_new_bank_card_exit_dialog_confirm_yes)
        CJPayBindCardKeepDialogFragment.uploadBCardInsuranceTitleEvent(
            "wallet_addbcard_keep_pop_click",
            6,
            uploadStr,
            buttonStr
        )
    }
}
