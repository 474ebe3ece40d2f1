/*
 * Stateless helpers that lay out and fill the icon, title, recommendation mark and subtitle views
 * of a payment-method row. The size and margin helpers edit the existing layout params in place.
 * They cast the icon layout's params to RelativeLayout params and the icon, mask and subtitle
 * params to FrameLayout params, so those views must sit in such parents or the cast throws. Icon
 * loading writes the URL into both image views' tags before requesting the image, and the listener
 * applies a result only while the tag still equals that URL. The text helpers choose which of two
 * views to show and set max width, ellipsis and single-line mode on it.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

import jaldalix.plugin.union.R

/**
 * All members live in the companion object, so callers use them through the class name with no
 * instance and nothing is shared between calls.
 */
class CJPayViewHolderUtils {
    companion object {
        fun setIconSize(iconLayout: ViewGroup, iconView: View, iconMaskView: View, size: Int) {
            // A zero or negative size leaves all three views untouched rather than collapsing
            // them.
            if (size <= 0) {
                return
            }
            // The three views get the same square size, so the mask stays exactly over the icon.
            val iconLayoutParams = iconLayout.layoutParams
            iconLayoutParams.height = size
            iconLayoutParams.width = size

            val iconViewParams = iconView.layoutParams
            iconViewParams.height = size
            iconViewParams.width = size

            val maskIconViewParams = iconMaskView.layoutParams
            maskIconViewParams.height = size
            maskIconViewParams.width = size
        }

        fun updateIconSize(context: Context, paymentMethodInfo: PaymentMethodInfo, iconLayout: ViewGroup) {
            val layoutParams: RelativeLayout.LayoutParams = iconLayout.layoutParams as RelativeLayout.LayoutParams
            // Margins become 18dp top and bottom only when both lines have content. For example,
            // title "A", empty mark, empty sub_title and sub_title_icon "B" gives 18dp. An empty
            // title and mark gives 16dp on every side whatever the subtitle holds.
            if ((!TextUtils.isEmpty(paymentMethodInfo.title) || !TextUtils.isEmpty(paymentMethodInfo.mark))
                    && (!TextUtils.isEmpty(paymentMethodInfo.sub_title) || !TextUtils.isEmpty(paymentMethodInfo.sub_title_icon))) {
                layoutParams.setMargins(
                        CJPayBasicUtils.dipToPX(context, 16f),
                        CJPayBasicUtils.dipToPX(context, 18f),
                        CJPayBasicUtils.dipToPX(context, 16f),
                        CJPayBasicUtils.dipToPX(context, 18f)
                )
            } else {
                layoutParams.setMargins(
                        CJPayBasicUtils.dipToPX(context, 16f),
                        CJPayBasicUtils.dipToPX(context, 16f),
                        CJPayBasicUtils.dipToPX(context, 16f),
                        CJPayBasicUtils.dipToPX(context, 16f)
                )
            }
        }

        fun updateDouYinIconSize(context: Context, paymentMethodInfo: PaymentMethodInfo, iconLayout: ViewGroup, iconView: View, iconMaskView: View, subTitleView: View) {
            val layoutParams: RelativeLayout.LayoutParams = iconLayout.layoutParams as RelativeLayout.LayoutParams
            val iconViewParams: FrameLayout.LayoutParams = iconView.layoutParams as FrameLayout.LayoutParams
            val iconMaskViewParams: FrameLayout.LayoutParams = iconMaskView.layoutParams as FrameLayout.LayoutParams
            // With no sub_title, only the margins change, to 14dp vertical and 8dp right. The
            // other branch also moves the subtitle down 6dp, centres icon and mask vertically and
            // fixes the icon layout at 40dp high with 12dp vertical margins. This branch does not
            // undo those settings.
            if (TextUtils.isEmpty(paymentMethodInfo.sub_title)) {
                layoutParams.setMargins(
                        CJPayBasicUtils.dipToPX(context, 16f),
                        CJPayBasicUtils.dipToPX(context, 14f),
                        CJPayBasicUtils.dipToPX(context, 8f),
                        CJPayBasicUtils.dipToPX(context, 14f)
                )
            } else {
                (subTitleView.layoutParams as FrameLayout.LayoutParams).topMargin = CJPayBasicUtils.dipToPX(context, 6f)
                iconViewParams.gravity = Gravity.CENTER_VERTICAL
                iconMaskViewParams.gravity = Gravity.CENTER_VERTICAL

                layoutParams.height = CJPayBasicUtils.dipToPX(context, 40f)
                layoutParams.setMargins(
                        CJPayBasicUtils.dipToPX(context, 16f),
                        CJPayBasicUtils.dipToPX(context, 12f),
                        CJPayBasicUtils.dipToPX(context, 8f),
                        CJPayBasicUtils.dipToPX(context, 12f)
                )
            }
        }

        /**
         * Fixed margins with no data check: 12dp vertical, 16dp left and a 4dp right gap.
         */
        fun updateIESIconSize(context: Context, iconLayout: ViewGroup) {
            val layoutParams: RelativeLayout.LayoutParams = iconLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(
                    CJPayBasicUtils.dipToPX(context, 16f),
                    CJPayBasicUtils.dipToPX(context, 12f),
                    CJPayBasicUtils.dipToPX(context, 4f),
                    CJPayBasicUtils.dipToPX(context, 12f)
            )
        }

        /**
         * Fixed margins with no data check: 16dp top, bottom and left, and 8dp right.
         */
        fun updateNewIESIconSize(context: Context, iconLayout: ViewGroup) {
            val layoutParams: RelativeLayout.LayoutParams = iconLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(
                    CJPayBasicUtils.dipToPX(context, 16f),
                    CJPayBasicUtils.dipToPX(context, 16f),
                    CJPayBasicUtils.dipToPX(context, 8f),
                    CJPayBasicUtils.dipToPX(context, 16f)
            )
        }


        fun setIconUrl(iconView: ImageView, iconMaskView: ImageView, url: String?, isEnable: Boolean) {
            // Clearing the tags on an empty or null URL means no earlier pending load can match
            // them later, so an old image cannot reappear on this row.
            if (!TextUtils.isEmpty(url)) {
                iconView.tag = url
                iconMaskView.tag = url
                loadImage(url, iconView, iconMaskView, isEnable)
            } else {
                iconView.tag = null
                iconMaskView.tag = null
                iconView.setImageBitmap(null)
                iconMaskView.visibility = View.GONE
            }
        }

        fun loadImage(url: String?, view: ImageView, maskView: ImageView, isEnable: Boolean) {
            // The bitmap is cleared first, then the placeholder drawable shows until the listener
            // runs.
            view.setImageBitmap(null)
            view.setImageResource(R.drawable.cj_pay_bg_payment_icon_unable)
            ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderStatusListener {
                override fun loadSuccess(bmp: Bitmap?) {
                    // The URL is checked against the tag because the view may have been bound to
                    // another URL since the request. For example, after a row is bound to A and
                    // then to B, A's callback sees tag B and does nothing.
                    if (url == view.tag) {
                        view.setImageBitmap(bmp)
                        view.visibility = View.VISIBLE
                        // The mask shows only when the method is disabled, and only if its tag
                        // still matches too.
                        if (url == maskView.tag) {
                            if (isEnable) {
                                maskView.visibility = View.GONE
                            } else {
                                maskView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                override fun loadError(bmp: Bitmap?) {
                    // On failure the icon is hidden entirely rather than left with the
                    // placeholder.
                    if (url == view.tag) {
                        view.visibility = View.GONE
                        view.setImageBitmap(null)
                    }
                }
            })

        }

        /**
         * Caps the title's width so it leaves room for the mark on one line. Example in dp: screen
         * 360, mark measured at 150 is capped to 120, plus an 8 gap gives 128; with space 100 the
         * title max is 360 - 128 - 100 = 132. The mark is only measured with recommendView's paint
         * here, not shown. Both branches return false.
         */
        fun setTitleWithEllipsize(context: Context, titleView: TextView, recommendView: TextView, title: String?, mark: String?, space: Float, isEllipsizeMiddle: Boolean): Boolean {
            if (!TextUtils.isEmpty(title)) {
                var recommendWidth = 0
                if (!TextUtils.isEmpty(mark)) {
                    var tempWidth = recommendView.paint.measureText(mark).toInt()
                    if (tempWidth > CJPayBasicUtils.dipToPX(context, 120f)) {
                        tempWidth = CJPayBasicUtils.dipToPX(context, 120f)
                    }
                    recommendWidth = tempWidth + CJPayBasicUtils.dipToPX(context, 8f)
                }
                val titleWidth = CJPayBasicUtils.getScreenWidth(context) - recommendWidth - CJPayBasicUtils.dipToPX(context, space)
                titleView.text = title
                titleView.visibility = View.VISIBLE
                titleView.maxWidth = titleWidth
                if (isEllipsizeMiddle) {
                    titleView.ellipsize = TextUtils.TruncateAt.MIDDLE
                } else {
                    titleView.ellipsize = TextUtils.TruncateAt.END
                }
                titleView.isSingleLine = true
                return false
            } else {
                titleView.visibility = View.GONE
                return false
            }
        }

        fun setRecommendView(context: Context, view: TextView, mark: String?) {
            if (!TextUtils.isEmpty(mark)) {
                // This 120dp cap matches the cap setTitleWithEllipsize uses when it reserves room
                // for the mark.
                view.maxWidth = CJPayBasicUtils.dipToPX(context, 120f)
                view.ellipsize = TextUtils.TruncateAt.MIDDLE
                view.isSingleLine = true
                view.visibility = View.VISIBLE
                view.text = mark
            } else {
                view.visibility = View.GONE
            }
        }

        fun setSubTitleAndSubIcon(context: Context,
                                  subTitleView: TextView,
                                  subTitleIconView: TextView,
                                  subIconStr: String?,
                                  subTitleStr: String?,
                                  maxWidth: Int,
                                  isInsufficientCard: Boolean,
                                  balanceSubTitleStr: String?): Boolean {
            // The checks run in a fixed order, and the first match wins: insufficient card, then
            // balance text, then sub icon text, then subtitle. For example, not insufficient,
            // empty balance, subIcon "A" and subTitle "B" shows "A" in the icon view and hides the
            // subtitle.
            if (isInsufficientCard) {
                subTitleIconView.visibility = View.GONE
                subTitleView.visibility = View.VISIBLE
                subTitleView.maxWidth = maxWidth
                subTitleView.ellipsize = TextUtils.TruncateAt.END
                subTitleView.isSingleLine = true
                subTitleView.text = context.resources.getString(R.string.cj_pay_card_insufficient)
                return false
            }
            // Balance text replaces both the sub icon and the subtitle strings.
            if (!TextUtils.isEmpty(balanceSubTitleStr)) {
                subTitleIconView.visibility = View.GONE
                subTitleView.visibility = View.VISIBLE
                subTitleView.maxWidth = maxWidth
                subTitleView.ellipsize = TextUtils.TruncateAt.END
                subTitleView.isSingleLine = true
                subTitleView.text = balanceSubTitleStr
                return false
            }

            if (!TextUtils.isEmpty(subIconStr)) {
                subTitleView.visibility = View.GONE
                subTitleIconView.visibility = View.VISIBLE
                subTitleIconView.maxWidth = maxWidth
                // Icon text is cut in the middle, while every subtitle case is cut at the end.
                subTitleIconView.ellipsize = TextUtils.TruncateAt.MIDDLE
                subTitleIconView.isSingleLine = true
                subTitleIconView.text = subIconStr
                return false
            } else if (!TextUtils.isEmpty(subTitleStr)) {
                subTitleIconView.visibility = View.GONE
                subTitleView.visibility = View.VISIBLE
                subTitleView.maxWidth = maxWidth
                subTitleView.ellipsize = TextUtils.TruncateAt.END
                subTitleView.isSingleLine = true
                subTitleView.text = subTitleStr
                return false
            } else {
                subTitleView.visibility = View.GONE
                subTitleIconView.visibility = View.GONE
                return true
            }
        }

        /**
         * Both views get the same flag, so passing false also clears fake bold left from an
         * earlier binding of a reused row.
         */
        fun setTitleWithFakeBold(isFakeBold: Boolean, titleView: TextView, subTitleView: TextView) {
            //设置伪加粗
            titleView.paint.isFakeBoldText = isFakeBold
            subTitleView.paint.isFakeBoldText = isFakeBold
        }
    }
}
