/*
 * Builds a password-free guide screen from a CJPayProtocolGroupContentsBean, with two looks chosen
 * by the bean's is_guide_after_pay_new_style flag. initViews stores that flag in newStyle and
 * hands the texts and the close icon to initBaseViews. It then calls the parent's setCommon, which
 * reads the overridden getTitleColor, getTitleSize, isTitleBold and getBtnHeight. Because those
 * getters all read newStyle, the flag has to be stored before setCommon runs. The agreements, the
 * title text and, for the new style only, the security tips are filled in last.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.content.Context
import android.graphics.Rect
import android.view.View

import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class PasswordFreeGuideWrapper constructor(view: View) : PasswordRelatedGuideWrapper(view) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Starts as false, so until initViews runs with a non-null guide every getter below returns
     * the old-style value.
     */
    private var newStyle: Boolean = false

    /**
     * A null guide changes no view and leaves newStyle false.
     */
    fun initViews(guide: CJPayProtocolGroupContentsBean?) {
        // A non-null result from PatchProxy.proxy means the call was handled there, so the rest of
        // the body is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(guide), this, changeQuickRedirect, false, "82a32a6c603aba819630dd65604c9f76") != null) {
            return
        }
        if (guide != null) {
            // This is set first because initBaseViews, setCommon and the getters below all depend
            // on it.
            this.newStyle = guide.is_guide_after_pay_new_style
            val title = guide!!.button_text
            // newStyle and its negation go into several initBaseViews arguments. The skip and
            // payment strings are read from the wrapped context's resources.
            initBaseViews(title, ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close"), !newStyle, ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(
                    ZeusTransformUtils.mapRes(R.string.cj_pay_password_free_skip, "string", "cj_pay_password_free_skip")), newStyle, ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(
                    ZeusTransformUtils.mapRes(R.string.cj_pay_payment, "string", "cj_pay_payment")), null, newStyle)

            // setCommon pulls its title and button styling from this class's overrides, so it
            // reflects the newStyle value stored above.
            setCommon()
            // The agreement text size is 12 for the new style and 13 otherwise. The Rect (left,
            // top, right, bottom) is always 16dp on the sides, with 12dp top and bottom for the
            // new style. For example, the old style gives Rect(16dp, 16dp, 16dp, 16dp), converted
            // to pixels.
            setAgreements(tvGuideAgreement, guide!!.protocol_group_names, guide!!.guide_message, guide!!.protocol_list, (if (newStyle) 12 else 13).toFloat(), Rect(CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16f), CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, (if (newStyle) 12 else 16).toFloat()),
                    CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16f), CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, (if (newStyle) 12 else 16).toFloat())))
            // Setting the text after setCommon does not undo the color, size and bold already
            // applied to tvTitle.
            tvTitle.setText(ZeusTransformUtils.preCheckCast(guide!!.title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
            if (newStyle) {
                // For the new style only, the guide's sub_guide_desc is shown as security tips,
                // with a 6dp value converted to pixels.
                setSecurityTips(guide.sub_guide_desc, CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 6f))
            }
        }
    }

    /**
     * Picks the 90%-opacity gray color for the new style and the black_34 color for the old style.
     * A value returned by the proxy is used in place of either.
     */
    override fun getTitleColor(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "645efdee37f21dd8efa79ca58be8db6e")
        if (result != null) {
            return result.result as Int
        }
        return ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(
                ZeusTransformUtils.mapRes(if (newStyle) R.color.cj_pay_color_gray_161823_opacity_90 else R.color.cj_pay_color_black_34, "color", if (newStyle) "cj_pay_color_gray_161823_opacity_90" else "cj_pay_color_black_34"))
    }

    /**
     * setCommon applies this in sp units, so the title is 22sp for the new style and 18sp for the
     * old style.
     */
    override fun getTitleSize(): Float {
        return if (newStyle) 22f else 18f
    }

    /**
     * When this returns true, setCommon fake-bolds the title, so only the new style gets bold
     * text.
     */
    override fun isTitleBold(): Boolean {
        return newStyle
    }

    /**
     * The button is 44dp for the new style and 40dp for the old style, returned in pixels for
     * setCommon's layout height.
     */
    override fun getBtnHeight(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "85b4de9ed13757424f0d2b0a28c7f3c0")
        if (result != null) {
            return result.result as Int
        }
        return CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, (if (newStyle) 44 else 40).toFloat())
    }
}
