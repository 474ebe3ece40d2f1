/*
 * Keep dialog callback for the new dialog, with three actions. Safe-keep details open the
 * insurance detail page with the dialog's source tag and the provider's host info. Back returns
 * the activity to its entrance. The follow action toggles the follow icon and logs the result.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import com.android.ttcjpaysdk.base.service.ICJPayBindCardService
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayKeepDialogBean
import com.android.ttcjpaysdk.thirdparty.utils.CJPayInsurancePageUtils

class NewKeepDialogCallback(
    private val fragment: CJPayBindCardKeepDialogFragment,
    activity: CJPayCardBinActivity, private
    val dialogBean: CJPayKeepDialogBean,
    private val sourceType: ICJPayBindCardService.SourceType
) : CJPayBindCardKeepDialogFragment.KeepDialogACallback {

    private val activity = activity

    override fun onClickSafeKeepDetails() {
        CJPayInsurancePageUtils.gotoInsuranceDetail(
            fragment.context,
            "wallet_addbcard_keep_pop",
            CJPayBindCardProvider.hostInfo
        )
    }

    override fun onBack() {
        activity.backToEntrance()
    }

    override fun onFollowDyPayClickListener() {
        // Nothing happens when the wrapper supplies no follow icon.
        val followDyPayIcon = fragment.wrapper.getFollowDyPayIcon()
        if (followDyPayIcon != null) {
            (followDyPayIcon as? CJPayCircleCheckBox)?.changeCheckStatus()
            // This default stays when the icon is not a CJPayCircleCheckBox or is unchecked after
            // toggling.
            var uploadStr = "取消勾选"
            if ((followDyPayIcon as? CJPayCircleCheckBox)?.checkBox?.isChecked == true) {
                uploadStr = "勾选"
            }
            CJPayBindCardKeepDialogFragment.uploadWalletAddcardByteacountFollowClick(
                "",
                uploadStr
            );
        }
    }
}
