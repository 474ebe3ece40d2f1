/*
 * Picks the titles and texts for the payment screens from the brand promotion settings. Each
 * getter reads the settings manager on every call, so a changed setting takes effect the next time
 * it is called. When the configured text is non-empty it takes priority; otherwise the caller's
 * fallback value is returned unchanged, even if that value is null.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager

class CJPayBrandPromotionUtils {
    companion object{

        /**
         * For example, if cashier_title is "" and title is "Pay", the result is "Pay". If
         * cashier_title is "Brand", the result is "Brand" whatever title holds.
         */
        fun getMiddleTitle(title: String?): String? {
            val cashierTitle = CJPaySettingsManager.getInstance().brandPromotion.cashier_title
            return if (cashierTitle.isNotEmpty()) cashierTitle else title
        }

        fun getFullSetPasswordTitle(passwordTitle: String?): String? {
            val fullTitle = CJPaySettingsManager.getInstance().brandPromotion.full_set_password_title
            return if (fullTitle.isNotEmpty()) fullTitle else passwordTitle
        }

        fun getFullSetPasswordTitleAgain(passwordTitle: String?): String? {
            val fullTitle = CJPaySettingsManager.getInstance().brandPromotion.full_set_password_title_again
            return if (fullTitle.isNotEmpty()) fullTitle else passwordTitle
        }

        /**
         * This getter reads the half-screen input password setting, unlike the full-screen
         * password getters above it.
         */
        fun getInputPasswordTitle(middleTitle: String?): String? {
            val inputTitle = CJPaySettingsManager.getInstance().brandPromotion.half_input_password_title
            return if (inputTitle.isNotEmpty()) inputTitle else middleTitle
        }

        fun getVerifyPasswordTitle(title: String?): String? {
            val verifyTitle = CJPaySettingsManager.getInstance().brandPromotion.full_verify_password_title
            return if (verifyTitle.isNotEmpty()) verifyTitle else title
        }

        /**
         * This getter has no fallback parameter: when add_card_title is empty it returns an empty
         * string, so callers must supply their own default.
         */
        fun getAddNewCardTitle(): String {
            val addNewCartTitle = CJPaySettingsManager.getInstance().brandPromotion.add_card_title
            return addNewCartTitle.takeIf { it.isNotEmpty() } ?: ""
        }

        fun getAddNewCardText(newCardText: String?): String? {
            val addNewCartText = CJPaySettingsManager.getInstance().brandPromotion.add_card_h1
            return if (addNewCartText.isNotEmpty()) addNewCartText else newCardText
        }

        fun getOneKeyCashierTitle(oneKeyTitle: String?): String? {
            val quickCashierTitle = CJPaySettingsManager.getInstance().brandPromotion.one_key_quick_cashier_title
            return if (quickCashierTitle.isNotEmpty()) quickCashierTitle else oneKeyTitle
        }
    }
}
