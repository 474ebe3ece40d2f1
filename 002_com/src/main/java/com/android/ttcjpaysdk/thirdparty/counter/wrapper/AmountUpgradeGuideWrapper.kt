/*
 * Fills a password-related guide view from a protocol group bean by using inherited setup helpers.
 * It sets up the base buttons, then the agreement text, then the title and an optional subtitle. A
 * null bean leaves the view untouched.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

import jaldalix.plugin.union.R

class AmountUpgradeGuideWrapper(view: View) : PasswordRelatedGuideWrapper(view) {
    private val tvSubTitle: TextView = view.findViewById(R.id.pwd_related_guide_sub_title)

    fun initViews(guide: CJPayProtocolGroupContentsBean?) {
        if (guide != null) {
            initBaseViews(
                    guide.button_text,
                    null, false,
                    getContext().resources.getString(R.string.cj_pay_password_free_skip), true,
                    getContext().resources.getString(R.string.cj_pay_payment),
                    null, false)
            setCommon()
            // Passes 12f plus a Rect of 16dp left and right and 12dp top and bottom, each
            // converted to pixels for the current context.
            setAgreements(tvGuideAgreement, guide.protocol_group_names,
                    guide.guide_message, guide.protocol_list, 12f,
                    Rect(CJPayBasicUtils.dipToPX(getContext(), 16f), CJPayBasicUtils.dipToPX(getContext(), 12f),
                            CJPayBasicUtils.dipToPX(getContext(), 16f), CJPayBasicUtils.dipToPX(getContext(), 12f)))

            tvTitle.setText(guide.title)

            // Only the first sub_guide_desc entry is read. If the list is empty or its desc is
            // empty, tvSubTitle keeps its current visibility.
            if (guide.sub_guide_desc.size > 0) {
                if (!TextUtils.isEmpty(guide.sub_guide_desc[0].desc)) {
                    tvSubTitle.setText(filterAndBold(guide.sub_guide_desc[0].desc, R.color.cj_pay_color_gray_161823_opacity_75))
                    tvSubTitle.setVisibility(View.VISIBLE)
                }
            }
        }
    }
}
