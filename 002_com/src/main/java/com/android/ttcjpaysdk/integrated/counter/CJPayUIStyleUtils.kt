/*
 * Styles the payment counter's views and reports which layout the checkout response asks for. The
 * view helpers colour buttons, labels and icons. They use either the fixed colour #FE2C55 or the
 * theme read from CJPayThemeManager, and they change the view's existing GradientDrawable
 * background directly. The style checks read show_style or result_page_show_style from the
 * checkout response held in ShareData, so they answer false until that response and its
 * cashdesk_show_conf are set. The view helpers and isQueryOnlyWithoutUI first hand the call to
 * PatchProxy, and return at once when it yields a result.
 */
package com.android.ttcjpaysdk.integrated.counter

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Xfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.plugin.union.R

class CJPayUIStyleUtils {
    companion object {
        /**
         * Every PatchProxy.proxy call below receives this field; it is the hook through which a
         * patch can take over those methods.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun updateViewByButtonColor(view: View?) {
            // A non-null proxy result means the call was handled elsewhere, so the body is
            // skipped; the same guard opens each patched method below.
            if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, "9c0469b94c38f01e79776909ea3e7523") != null) {
                return
            }

            if (view == null) {
                return
            } else {
                // A null view is ignored; otherwise the whole background becomes a solid colour,
                // replacing whatever drawable the view had.
                view.setBackgroundColor(Color.parseColor("#FE2C55"))
            }
        }

        fun setViewEnable(view: TextView?, isEnable: Boolean, isShow: Boolean, maxCorner: Int) {
            // Booleans go to the proxy as bytes, 1 for true and 0 for false, so isEnable=true with
            // isShow=false is passed as 1 and 0.
            if (PatchProxy.proxy(arrayOf<Any?>(view, (if (isEnable) 1 else 0).toByte(), (if (isShow) 1 else 0).toByte(), maxCorner), this, changeQuickRedirect, false, "ddaac429e0e9040ae291179daa51f97d") != null) {
                return
            }

            if (view == null) {
                return
            }
            // Visibility and the enabled flag are set before the drawable is touched, so a hidden
            // button still gets its colours for when it is shown again.
            if (isShow) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }

            view.setEnabled(isEnable)
            view.setTextColor(Color.parseColor("#ffffff"))

            // The background must already be a GradientDrawable, because its fill and stroke are
            // changed directly rather than replaced.
            val drawable: GradientDrawable = ZeusTransformUtils.preCheckCast(view.background, GradientDrawable::class.java, "jaldalix.plugin.union") as GradientDrawable
            if (isEnable) {
                drawable.setColor(Color.parseColor("#FE2C55"))
                // When enabled, the fill and the 0.5dp stroke share one colour, so the border
                // blends into the fill.
                drawable.setStroke((CJPayBasicUtils.dipToPX(ZeusTransformUtils.wrapperContext(view.context, "jaldalix.plugin.union") as Context, 0.5f)), Color.parseColor("#FE2C55"))
            } else {
                // 控制禁用状态的不透明度
                val themeColor = "#FE2C55"
                // Splitting "#FE2C55" on "#" gives "" and "FE2C55", and index 1 is prefixed with
                // alpha 4D, giving "#4DFE2C55": 77 of 255, about 30% opacity.
                val alphaColor = "#4D${themeColor.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]}"

                drawable.setColor(Color.parseColor(alphaColor))
                drawable.setStroke((CJPayBasicUtils.dipToPX(ZeusTransformUtils.wrapperContext(view.context, "jaldalix.plugin.union") as Context, 0.5f)), Color.parseColor(alphaColor))
            }

            // All eight radii are zero, so the button ends with square corners whatever radius its
            // drawable had before.
            drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        }

        fun drawViewColor(context: Context, view: ImageView?, drawableRes: Int) {
            if (PatchProxy.proxy(arrayOf(context, view, drawableRes), this, changeQuickRedirect, false, "4676682971b63a0fab1777dabb3618a1") != null) {
                return
            }

            // The context is wrapped for the plugin package before it is used to load and tint the
            // icon.
            val mContext: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context

            val aid = CJPayHostInfo.aid
            try {
                val themeType = CJPayThemeManager.getInstance().themeInfo.themeType
                // In the dark theme the icon is redrawn in grey through setIconColor; any other
                // theme shows the drawable resource unchanged.
                if ("dark" == themeType && !themeType.isNullOrEmpty()) {
                    view?.setImageDrawable(setIconColor(mContext, Color.parseColor("#8A8B90"), drawableRes))
                } else {
                    view!!.setImageResource(drawableRes)
                }
            } catch (e: Exception) {
                // If reading the theme throws, the host aid decides instead: the two listed aids
                // get the grey icon and every other aid gets the plain resource.
                if (!aid.isNullOrEmpty() && ("1128" == aid || "2329" == aid)) {
                    view?.setImageDrawable(setIconColor(mContext, Color.parseColor("#8A8B90"), drawableRes))
                } else {
                    view!!.setImageResource(drawableRes)
                }
            }
        }

        /**
         * Returns a 24dp-square copy of a bitmap resource with its visible pixels recoloured,
         * keeping the icon's shape but replacing its colours.
         */
        fun setIconColor(context: Context, color: Int, drawableRes: Int): BitmapDrawable {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf(context, color, drawableRes), this, changeQuickRedirect, false, "8104605b4180961acb770cce99374d7c")
            if (result != null) {
                return result.result as BitmapDrawable
            }

            val mContext: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context

            // A colour of 0, which is fully transparent, is turned into white so the tint always
            // shows.
            val primaryColor: Int = if (color == 0) {
                Color.WHITE
            } else {
                color
            }

            val res: Resources = ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union")
            // The resource has to resolve to a BitmapDrawable, because its raw bitmap is copied in
            // the next steps.
            val bitmapDrawable = ZeusTransformUtils.preCheckCast(ContextCompat.getDrawable(mContext, drawableRes), BitmapDrawable::class.java, "jaldalix.plugin.union") as BitmapDrawable?
            val bitmap = bitmapDrawable!!.bitmap

            val width = CJPayBasicUtils.dipToPX(mContext, 24f)
            val height = CJPayBasicUtils.dipToPX(mContext, 24f)
            // The canvas is a fresh transparent ARGB_8888 square whose side is 24dp converted to
            // pixels by dipToPX.
            val drawableCopy = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val paintCopy = Canvas(drawableCopy)
            // The source is drawn unscaled at the top-left corner, so a larger bitmap is cut off
            // at the right and bottom, and a smaller one leaves transparent space.
            paintCopy.drawBitmap(bitmap, 0f, 0f, null)
            val paintDst = Paint()
            paintDst.color = primaryColor
            // SRC_ATOP keeps the alpha already drawn and takes the paint colour, so the
            // full-square rectangle colours only the icon's pixels; a half-transparent edge pixel
            // stays half-transparent.
            paintDst.xfermode = ZeusTransformUtils.preCheckCast(PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP), Xfermode::class.java, "jaldalix.plugin.union") as Xfermode
            paintCopy.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paintDst)
            // The drawable is built with the plugin's Resources, which set its target density.
            return BitmapDrawable(res, drawableCopy)
        }

        fun getAgreementColorFromSettings(context: Context): Int {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, "e6988912cf7d8818df2392858b5fa1cf")
            if (result != null) {
                return result.result as Int
            }

            val mContext: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context

            // Color.parseColor throws on a malformed setting, and the catch below then returns the
            // same resource colour as the default branch.
            return try {
                val themeType = CJPayThemeManager.getInstance().themeInfo.themeType
                val textColorSetting = CJPayThemeManager.getInstance().themeInfo.agreementTextInfo.textColor
                // The settings colour is used only when both the theme type and the text colour
                // are non-empty strings.
                if (!themeType.isNullOrEmpty() && !textColorSetting.isNullOrEmpty()) {
                    Color.parseColor(textColorSetting)
                } else {
                    ContextCompat.getColor(mContext, ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34"))
                }
            } catch (e: Exception) {
                ContextCompat.getColor(mContext, ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34"))
            }
        }

        fun updateLabelStyle(view: TextView?, context: Context?, isEnable: Boolean, maxCorner: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(view, context, (if (isEnable) 1 else 0).toByte(), maxCorner), this, changeQuickRedirect, false, "70cf3050d6d1223bace0789fb11c6b65") != null) {
                return
            }

            val mContext: Context? = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?

            if (ShareData.checkoutResponseBean == null || view == null || mContext == null) {
                return
            }
            // Nothing is styled until a checkout response exists; enabled labels get the filled
            // look and disabled ones a translucent grey look.
            if (isEnable) {
                updateFillLabel(view, mContext)
            } else {
                // Alpha 57 is 87 of 255, about 34% opacity, applied to the text, stroke and fill,
                // with a 2dp corner radius.
                updateLabel(view, mContext, "#57404040", "#57c8cad0", "#57c8cad0", 2f)
            }
        }

        private fun updateFillLabel(view: TextView?, context: Context?) {
            if (PatchProxy.proxy(arrayOf(view, context), this, changeQuickRedirect, false, "1d37c718cc53300f5b2758808fad99c6") != null) {
                return
            }

            val mContext: Context? = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?

            if (view == null || mContext == null) {
                return
            }
            val corner: Int = CJPayBasicUtils.dipToPX(mContext, 2f)

            // Only a GradientDrawable background is recoloured; with any other background,
            // padding, gravity and height still change.
            val background: Drawable? = view.background
            val drawable: GradientDrawable? = if (background is GradientDrawable) background else null
            view.gravity = Gravity.CENTER_VERTICAL
            val padding: Int = CJPayBasicUtils.dipToPX(mContext, 4f)
            view.setPadding(padding, 0, padding, 0)

            val layoutParams: ViewGroup.LayoutParams = view.layoutParams
            // The view's existing layout params are changed directly, so the view must already
            // have them; the height becomes 16dp.
            layoutParams.height = CJPayBasicUtils.dipToPX(mContext, 16f)

            if (drawable != null) {
                // The fill uses alpha 0F, 15 of 255 or about 6%, and the stroke is 0dp wide, so
                // the label shows as a faint red tint behind red text.
                drawable.setColor(Color.parseColor("#0FFE2C55"))
                try {
                    view.setTextColor(Color.parseColor("#FE2C55"))

                    drawable.setStroke((CJPayBasicUtils.dipToPX(mContext, 0.0f)), Color.parseColor("#FE2C55"))

                    drawable.cornerRadius = corner.toFloat()
                } catch (e: Exception) {
                    view.setTextColor(Color.parseColor("#FE2C55"))

                    drawable.setStroke((CJPayBasicUtils.dipToPX(mContext, 0.0f)), Color.parseColor("#FE2C55"))

                    drawable.cornerRadius = corner.toFloat()
                }
            }
        }

        /**
         * Draws a hollow label: white fill, red 0.5dp border, red text, 2dp corners and 4dp side
         * padding, with a default height of 16dp.
         */
        fun setHollowLabel(view: TextView?, context: Context?, maxCorner: Int, height: Float = 16f) {
            if (PatchProxy.proxy(arrayOf<Any?>(view, context, maxCorner, height), this, changeQuickRedirect, false, "c85b05ed25f2d445a4a27ee630209314") != null) {
                return
            }

            val mContext: Context? = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?

            if (view == null || mContext == null) {
                return
            }
            val corner: Int = CJPayBasicUtils.dipToPX(mContext, 2f)
            val background: Drawable? = view.background
            val drawable: GradientDrawable? = if (background is GradientDrawable) background else null
            val layoutParams: ViewGroup.LayoutParams = view.layoutParams
            val padding: Int = CJPayBasicUtils.dipToPX(mContext, 4f)
            view.setPadding(padding, 0, padding, 0)

            view.gravity = Gravity.CENTER_VERTICAL
            // The height argument is in dp and is converted before it is set, so the default 16f
            // gives a 16dp label.
            layoutParams.height = CJPayBasicUtils.dipToPX(mContext, height)
            if (drawable != null) {
                drawable.setColor(Color.parseColor("#ffffff"))
                try {
                    view.setTextColor(Color.parseColor("#FE2C55"))

                    drawable.setStroke((CJPayBasicUtils.dipToPX(mContext, 0.5f)), Color.parseColor("#FE2C55"))

                    drawable.cornerRadius = (corner.toFloat())
                } catch (e: Exception) {
                    view.setTextColor(Color.parseColor("#FE2C55"))

                    drawable.setStroke((CJPayBasicUtils.dipToPX(mContext, 0.5f)), Color.parseColor("#FE2C55"))

                    drawable.cornerRadius = (corner.toFloat())
                }
            }
        }

        /**
         * Each colour string goes through Color.parseColor, so it must be #RRGGBB or #AARRGGBB;
         * corner is in dp and converted to pixels.
         */
        private fun updateLabel(view: TextView?, context: Context?, textColor: String?, strokeColor: String, bgColor: String, corner: Float) {
            if (PatchProxy.proxy(arrayOf(view, context, textColor, strokeColor, bgColor, corner), this, changeQuickRedirect, false, "10f254c46f8f2b8f9cdac75c439cce5f") != null) {
                return
            }

            val mContext: Context? = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?

            if (view == null || mContext == null) {
                return
            }
            val background: Drawable? = view.background
            val drawable: GradientDrawable? = if (background is GradientDrawable) background else null
            // The text colour is set even when the background is not a GradientDrawable; only the
            // stroke, fill and radius depend on it.
            view.setTextColor(Color.parseColor(textColor))
            if (drawable != null) {
                drawable.setStroke((CJPayBasicUtils.dipToPX(mContext, 0.5f)), Color.parseColor(strokeColor))
                drawable.setColor(Color.parseColor(bgColor))
                drawable.cornerRadius = (CJPayBasicUtils.dipToPX(mContext, corner)).toFloat()
            }
        }

        /**
         * Each style check compares one field of cashdesk_show_conf; a missing response, data or
         * config makes the ?. chain yield null, which never equals the number, so the check is
         * false. show_style 6 marks the new Dy pay style.
         */
        fun isNewDyPayStyle(): Boolean {
            val checkoutResponseBean = ShareData.checkoutResponseBean
            return checkoutResponseBean?.data?.cashdesk_show_conf?.show_style == 6
        }

        fun isDouyinStyle(): Boolean {
            val checkoutResponseBean = ShareData.checkoutResponseBean
            return checkoutResponseBean?.data?.cashdesk_show_conf?.show_style == 4
        }

        fun isIESStyle(): Boolean {
            val checkoutResponseBean = ShareData.checkoutResponseBean
            return checkoutResponseBean?.data?.cashdesk_show_conf?.show_style == 3
        }

        fun isGStyle(): Boolean {
            val checkoutResponseBean = ShareData.checkoutResponseBean
            return checkoutResponseBean?.data?.cashdesk_show_conf?.show_style == 2
        }

        fun isFullScreenStyle(): Boolean {
            val checkoutResponseBean = ShareData.checkoutResponseBean
            return checkoutResponseBean?.data?.cashdesk_show_conf?.show_style == 1
        }

        fun isNormalStyle(): Boolean {
            val checkoutResponseBean = ShareData.checkoutResponseBean
            return checkoutResponseBean?.data?.cashdesk_show_conf?.show_style == 0
        }

        /**
         * The result-page checks read result_page_show_style instead, and value 5 is the IES
         * two-result style. The private ones are used only by isQueryOnlyWithoutUI.
         */
        private fun isIESTwoResultStyle(): Boolean {
            val checkoutResponseBean = ShareData.checkoutResponseBean
            return checkoutResponseBean?.data?.cashdesk_show_conf?.result_page_show_style == 5
        }

        fun isDouyinResultStyle(): Boolean {
            val checkoutResponseBean = ShareData.checkoutResponseBean
            return checkoutResponseBean?.data?.cashdesk_show_conf?.result_page_show_style == 4
        }

        private fun isIESResultStyle(): Boolean {
            val checkoutResponseBean = ShareData.checkoutResponseBean
            return checkoutResponseBean?.data?.cashdesk_show_conf?.result_page_show_style == 3
        }

        private fun isGResultStyle(): Boolean {
            val checkoutResponseBean = ShareData.checkoutResponseBean
            return checkoutResponseBean?.data?.cashdesk_show_conf?.result_page_show_style == 2
        }

        fun isFullScreenResultStyle(): Boolean {
            val checkoutResponseBean = ShareData.checkoutResponseBean
            return checkoutResponseBean?.data?.cashdesk_show_conf?.result_page_show_style == 1
        }

        /**
         * Decides from the selected payment method and the show config whether the payment is only
         * queried, without showing any UI.
         */
        fun isQueryOnlyWithoutUI(): Boolean {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "2e39649b6f904c465b2d9409561a5d9a")
            if (result != null) {
                return result.result as Boolean
            }
            val type = ShareData.getSelectMethod()
            // A missing selected method, checkout response or show config gives false.
            if (type == null || ShareData.checkoutResponseBean == null || ShareData.checkoutResponseBean.data.cashdesk_show_conf == null) {
                return false
            }
            // For "wx" or "alipay", any listed style or a remaining time of exactly 0 seconds
            // gives true; for example "alipay" with remain_time_s 0 returns true even in the
            // normal style.
            if ((type == "wx" || type == "alipay") && (isGResultStyle() || isIESResultStyle() || isIESTwoResultStyle() || isNewDyPayStyle() || ShareData.checkoutResponseBean.data.cashdesk_show_conf.remain_time_s == 0L)) {
                return true
            }
            // "qrcode" counts only with the G result style, so "qrcode" with
            // result_page_show_style 3 returns false, and any other method does too.
            return type == "qrcode" && isGResultStyle()
        }
    }
}
