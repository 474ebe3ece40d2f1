/*
 * Styles a payment-type label TextView according to the theme in the checkout response that
 * CJPayCheckoutCounterActivity holds statically, so that response must be loaded before any call.
 * updateLabelStyle is the only public entry: from isEnable and the theme's pay_type_mark_style it
 * picks a filled look, a hollow look or a greyed-out look. The three private helpers change the
 * text color directly. They restyle the background only when it is a GradientDrawable, and they
 * change that existing drawable in place rather than replacing it. A valid pay_type_mark_shape
 * from the theme overrides the default corner radius when it falls within 0..maxCorner dp.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity

object FrontContinuePayUIUtils {
    /**
     * Returns silently when context, view or the static checkoutResponseBean is null. maxCorner is
     * the largest radius, in dp, that the theme may request. The "1" branch and the else branch
     * below are identical, so every enabled style other than "2" gets the hollow look.
     */
    fun updateLabelStyle(view: TextView?, context: Context?, isEnable: Boolean, maxCorner: Int) {
        val nonNullContext = context ?: return

        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null || view == null) return

        if (isEnable) {
            when (CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_style) {
                "2" -> {
                    updateFillLabel(view, nonNullContext, maxCorner)
                }
                "1" -> {
                    updateHollowLabel(view, nonNullContext, maxCorner)
                }
                else -> {
                    updateHollowLabel(view, nonNullContext, maxCorner)
                }
            }
        } else {
            // Disabled labels use fixed grey colors and ignore the theme's color and shape. Style
            // "2" gets dark text on a grey fill with 4dp corners, and every other style gets grey
            // text and a grey stroke on a white fill with 2dp corners.
            when (CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_style) {
                "2" -> {
                    updateLabel(view, nonNullContext, "#404040", "#c8cad0", "#c8cad0", 4f)
                }
                "1" -> {
                    updateLabel(view, nonNullContext, "#c8cad0", "#c8cad0", "#ffffff", 2f)
                }
                else -> {
                    updateLabel(view, nonNullContext, "#c8cad0", "#c8cad0", "#ffffff", 2f)
                }
            }
        }
    }

    /**
     * Filled style: white text, with the fill and a 0.5dp stroke in the theme's mark color, and
     * corners that default to 4dp.
     */
    private fun updateFillLabel(labelTextView: TextView?, context: Context?, maxCorner: Int) {
        val nonNullContext = context ?: return
        if (labelTextView == null) {
            return
        }
        val defaultCornerSize = CJPayBasicUtils.dipToPX(nonNullContext, 4f)
        labelTextView.setTextColor(Color.parseColor("#ffffff"))
        var cornerSize = defaultCornerSize.toFloat()

        val drawable = labelTextView.getBackground()
        val gradientDrawable = drawable as? GradientDrawable
        if (gradientDrawable != null) {
            // Color.parseColor throws IllegalArgumentException on a malformed color, and
            // Integer.parseInt throws NumberFormatException on a non-numeric shape. The catch then
            // restores the fallback color and the default radius, while the white text color set
            // earlier stays in place.
            try {
                // An empty mark color from the theme falls back to the fixed red-pink color, used
                // for both fill and stroke.
                if (!TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_color)) {
                    gradientDrawable.setColor(Color.parseColor(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_color))
                    gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(nonNullContext, 0.5f), Color.parseColor(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_color))
                } else {
                    gradientDrawable.setColor(Color.parseColor("#fe2c55"))
                    gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(nonNullContext, 0.5f), Color.parseColor("#fe2c55"))
                }
                if (!TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_shape)) {
                    val pay_type_mark_shape = CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_shape
                    val pay_type_mark_shapeInt = Integer.parseInt(pay_type_mark_shape)
                    // The shape is read as a radius in dp. For example, with maxCorner 8, a shape
                    // of "6" gives a 6dp radius, while "12" or "-1" keep the 4dp default.
                    if (pay_type_mark_shapeInt in 0..maxCorner) {
                        cornerSize = CJPayBasicUtils.dipToPX(nonNullContext, pay_type_mark_shapeInt.toFloat()).toFloat()
                    }
                }
                gradientDrawable.cornerRadius = cornerSize
            } catch (e: Exception) {
                gradientDrawable.setColor(Color.parseColor("#fe2c55"))
                gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(nonNullContext, 0.5f), Color.parseColor("#fe2c55"))
                gradientDrawable.cornerRadius = defaultCornerSize.toFloat()
            }
        }
    }

    /**
     * Hollow style: red-pink text on a faint tinted fill, with corners that default to 2dp.
     * Gravity, 4dp horizontal padding and a 16dp height are applied even when the background is
     * not a GradientDrawable, and the height change needs the view to already have layout params.
     */
    private fun updateHollowLabel(labelTextView: TextView?, context: Context?, maxCorner: Int) {
        val nonNullContext = context ?: return
        if (labelTextView == null) {
            return
        }
        val defaultCornerSize = CJPayBasicUtils.dipToPX(nonNullContext, 2f)
        var cornerSize = defaultCornerSize.toFloat()
        val labelDrawable = labelTextView.background
        val gradientDrawable = labelDrawable as? GradientDrawable
        labelTextView.gravity = Gravity.CENTER_VERTICAL
        val paddingRight = CJPayBasicUtils.dipToPX(nonNullContext, 4f)
        labelTextView.setPadding(paddingRight, 0, paddingRight, 0)
        labelTextView.getLayoutParams().height = CJPayBasicUtils.dipToPX(nonNullContext, 16f)
        if (gradientDrawable != null) {
            // The tinted fill is set outside the try block, so it stays in place even when the
            // catch block runs.
            gradientDrawable.setColor(Color.parseColor("#0ffe2c55"))
            try {
                labelTextView.setTextColor(Color.parseColor("#FE2C55"))
                gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(nonNullContext, 0f), Color.parseColor("#FE2C55"))
                // Uses the same shape rule as the filled style: a parsed value within 0..maxCorner
                // replaces the default, and any other value keeps it.
                if (!TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_shape)) {
                    val pay_type_mark_shape = CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_shape
                    val pay_type_mark_shapeInt = Integer.parseInt(pay_type_mark_shape)
                    if (pay_type_mark_shapeInt in 0..maxCorner) {
                        cornerSize = CJPayBasicUtils.dipToPX(nonNullContext, pay_type_mark_shapeInt.toFloat()).toFloat()
                    }
                }
                gradientDrawable.cornerRadius = cornerSize
            } catch (e: Exception) {
                labelTextView.setTextColor(Color.parseColor("#FE2C55"))
                gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(nonNullContext, 0f), Color.parseColor("#FE2C55"))
                gradientDrawable.cornerRadius = defaultCornerSize.toFloat()
            }
        }
    }

    /**
     * Shared setter for the disabled looks: text, stroke (always 0.5dp wide), fill colors and
     * radius all come from the arguments. There is no try here, so callers must pass color strings
     * that parse.
     */
    private fun updateLabel(labelTextView: TextView?, context: Context?, colorString: String, strokeColorString: String, bgColorString: String, radiusDp: Float) {
        val nonNullContext = context ?: return
        if (labelTextView == null) {
            return
        }
        val labelDrawable = labelTextView.getBackground()
        val gradientDrawable = labelDrawable as? GradientDrawable
        labelTextView.setTextColor(Color.parseColor(colorString))
        if (gradientDrawable != null) {
            gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(nonNullContext, 0.5f), Color.parseColor(strokeColorString))
            gradientDrawable.setColor(Color.parseColor(bgColorString))
            gradientDrawable.cornerRadius = CJPayBasicUtils.dipToPX(nonNullContext, radiusDp).toFloat()
        }
    }
}
