/*
 * Sets the backgrounds of the add-bank-card views to match the active theme. setViewBgWithStroke
 * always uses the drawable from a theme attribute. setViewBackgroundColor picks between a fixed
 * dark drawable resource and a light gradient built from the theme's button colors. The private
 * helpers apply the drawable through the setter that fits the API level, and build the two-color
 * gradient used in the light case.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.theme.CJPayThemeUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.support.v7.app.AppCompatDelegate
import jaldalix.plugin.union.R

object CJPayBankCardViewUtils {

    /**
     * With a null activity nothing is set. Both branches load the same drawable; only the setter
     * differs by API level.
     */
    fun setViewBgWithStroke(activity: Activity?, viewGroup: ViewGroup) {
        val wrapperActivity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wrapperActivity?.let {
                viewGroup.background = CJPayThemeUtils.getDrawable(ZeusTransformUtils.preCheckCast(wrapperActivity, Context::class.java, "jaldalix.plugin.union") as Context, ZeusTransformUtils.mapRes(R.attr.cj_pay_bg_add_card_no_card_btn, "attr", "cj_pay_bg_add_card_no_card_btn"))
            }
        } else {
            wrapperActivity?.let {
                viewGroup.setBackgroundDrawable(CJPayThemeUtils.getDrawable(ZeusTransformUtils.preCheckCast(wrapperActivity, Context::class.java, "jaldalix.plugin.union") as Context, ZeusTransformUtils.mapRes(R.attr.cj_pay_bg_add_card_no_card_btn, "attr", "cj_pay_bg_add_card_no_card_btn")))
            }
        }
    }

    /**
     * The dark choice is made in this order. If inheritTheme is set, it decides alone, so "light"
     * gives the light gradient even in system night mode. Otherwise, when following the system,
     * the default night mode decides. Otherwise the theme manager's themeType decides. Example:
     * empty inheritTheme, isFollowSystemTheme true and MODE_NIGHT_YES gives the dark drawable.
     */
    fun setViewBackgroundColor(activity: Activity?, view: View) {

        var drawable: Drawable? = null
        val activityWrapper: Activity? = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity?
        val inheritTheme = CJPayHostInfo.inheritTheme
        if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(inheritTheme, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            if (CJPayHostInfo.isFollowSystemTheme) {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    // If the activity is null, drawable stays null and setDrawable clears the
                    // view's background.
                    drawable = activityWrapper?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union")?.getDrawable(ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_add_bank_card_new, "drawable", "cj_pay_bg_add_bank_card_new")) }
                    CJPayBankCardViewUtils.setDrawable(view, drawable)
                } else {
                    CJPayBankCardViewUtils.setLightDrawable(view)
                }
            } else {
                // A null themeInfo fails this comparison, so it falls through to the light
                // gradient.
                if ("dark" == CJPayThemeManager.getInstance().themeInfo?.themeType) {
                    drawable = activityWrapper?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union")?.getDrawable(ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_add_bank_card_new, "drawable", "cj_pay_bg_add_bank_card_new")) }
                    CJPayBankCardViewUtils.setDrawable(view, drawable)
                } else {
                    CJPayBankCardViewUtils.setLightDrawable(view)
                }
            }
        } else {
            if ("dark" == inheritTheme) {
                drawable = activityWrapper?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union")?.getDrawable(ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_add_bank_card_new, "drawable", "cj_pay_bg_add_bank_card_new")) }
                CJPayBankCardViewUtils.setDrawable(view, drawable)
            } else {
                CJPayBankCardViewUtils.setLightDrawable(view)
            }
        }
    }

    /**
     * If themeInfo or buttonInfo is null, the view's background is left unchanged. The corner
     * radius is 2 passed to CJPayBasicUtils.dipToPX for the view's context.
     */
    private fun setLightDrawable(view: View) {
        CJPayThemeManager.getInstance().themeInfo?.buttonInfo?.let {
            CJPayBankCardViewUtils.setDrawable(view, ZeusTransformUtils.preCheckCast(CJPayBankCardViewUtils.getGradientDrawable(Color.parseColor(it.startBgColor), Color.parseColor(it.endBgColor),
                    CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 2F).toFloat()), Drawable::class.java, "jaldalix.plugin.union") as Drawable)
        }
    }

    /**
     * Uses the background property on API 21 and up, and setBackgroundDrawable below that. A null
     * drawable removes the background.
     */
    private fun setDrawable(view: View, it: Drawable?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.background = it
        } else {
            view.setBackgroundDrawable(it)
        }
    }

    /**
     * Two-stop gradient running from startColor at the left edge to endColor at the right edge,
     * with every corner rounded by radius.
     */
    private fun getGradientDrawable(startColor: Int, endColor: Int, radius: Float): GradientDrawable {
        val colors =  intArrayOf(startColor, endColor)
        return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
            cornerRadius = radius
        }
    }
}
