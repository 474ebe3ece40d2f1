/*
 * Builds display styling and request parameters for a front card list payment screen, reading the
 * pre-trade response held statically in CJPayFrontCardlistMethodActivity. matchCampaign searches
 * that response's discounts for one of a requested type. updateLabelStyle reads the theme's
 * pay_type_mark_style to choose between a filled and a hollow label look. The label helpers fall
 * back to a fixed default color and corner radius when theme values are empty, out of range or
 * unparsable. All label helpers recolor the label's existing background, cast to GradientDrawable,
 * in place. getHttpRiskInfo wraps the host's risk parameters for outgoing requests.
 */
package com.android.ttcjpaysdk.thirdparty.front.cardlist.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCampaign;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.CJPayFrontCardlistProvider;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.activity.CJPayFrontCardlistMethodActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayFrontCardlistParamsBuildUtils {

    /**
     * Walks discounts_v2 in list order and returns the first campaign whose campaign_type equals
     * campaignType. Types 1 and 3 match on type alone. Types 2 and 4 also need a non-null card
     * whose bank_code equals the campaign's front_bank_code and whose card_type equals the
     * campaign's card_type. For example, campaignType 2 with a null card returns null even when a
     * type-2 campaign exists. Any campaignType other than 1 to 4 also returns null.
     */
    public static CJPayCampaign matchCampaign(CJPayCard cjPayCard, int campaignType) {
        // With no pre-trade response or an empty discount list there is nothing to match, so the
        // method returns null before looping.
        if (CJPayFrontCardlistMethodActivity.payPreTradeResponseBean == null || CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.discount_info.discounts_v2.size() == 0) {
            return null;
        }
        for (int i = 0; i < CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.discount_info.discounts_v2.size(); i++) {
            CJPayCampaign campaign = (CJPayCampaign) ZeusTransformUtils.preCheckCast(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.discount_info.discounts_v2.get(i), CJPayCampaign.class, "jaldalix.plugin.union");
            if (campaign.campaign_type == 3 && campaignType == 3) {
                return campaign;
            } else if (campaign.campaign_type == 2 && campaignType == 2
                    && cjPayCard != null && campaign.front_bank_code.equals(cjPayCard.bank_code) && campaign.card_type.equals(cjPayCard.card_type)) {
                return campaign;
            } else if (campaign.campaign_type == 1 && campaignType == 1) {
                return campaign;
            } else if (campaign.campaign_type == 4 && campaignType == 4
                    && cjPayCard != null && campaign.front_bank_code.equals(cjPayCard.bank_code)
                    && campaign.card_type.equals(cjPayCard.card_type)) {
                return campaign;
            }
        }
        return null;
    }

    /**
     * Paints the view with the theme's checkBoxInfo.bgColor. It falls back to the fixed default
     * when the theme, checkBoxInfo or the color string is missing or empty.
     */
    public static void updateViewByButtonColor(View view) {
        if (view == null) {
            return;
        }
        int defaultColor = Color.parseColor("#FE2C55");
        try {
            if (CJPayThemeManager.getInstance().getThemeInfo() != null
                    && CJPayThemeManager.getInstance().getThemeInfo().checkBoxInfo != null
                    && !TextUtils.isEmpty(CJPayThemeManager.getInstance().getThemeInfo().checkBoxInfo.bgColor)) {
                view.setBackgroundColor(Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().checkBoxInfo.bgColor));
            } else {
                view.setBackgroundColor(defaultColor);
            }
        } catch (Exception e) {
            view.setBackgroundColor(defaultColor);
        }
    }

    /**
     * For card labels, isCard routes to the themed filled or hollow helpers, and maxCornerRadius
     * caps the theme's corner radius in dp. Other labels get fixed grey styling. Style "2" gives
     * dark text on a grey fill with 4dp corners. Any other style, including null, gives grey text
     * and stroke on white with 2dp corners. The "2".equals(...) form keeps a null style from
     * throwing.
     */
    public static void updateLabelStyle(TextView label, Context context, boolean isCard, int maxCornerRadius) {
        Context mContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Without a pre-trade response the label keeps whatever style it already has.
        if (CJPayFrontCardlistMethodActivity.payPreTradeResponseBean == null
                || label == null || mContext == null) {
            return;
        }
        if (isCard) {
            if ("2".equals(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_style)) {// 填充样式
                updateFillLabel(label, mContext, maxCornerRadius);
            } else if ("1".equals(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_style)) {// 空心样式
                updateHollowLabel(label, mContext, maxCornerRadius);
            } else {// 默认空心样式
                updateHollowLabel(label, mContext, maxCornerRadius);
            }
        } else {
            if ("2".equals(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_style)) {// 填充样式
                updateLabel(label, mContext,
                        "#404040", "#c8cad0", "#c8cad0",
                        4);
            } else if ("1".equals(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_style)) {// 空心样式
                updateLabel(label, mContext,
                        "#c8cad0", "#c8cad0", "#ffffff",
                        2);
            } else {// 默认空心样式
                updateLabel(label, mContext,
                        "#c8cad0", "#c8cad0", "#ffffff",
                        2);
            }
        }
    }

    /**
     * @param label 更新的角标文本框
     * @param textColor 角标文本框的文字颜色
     * @param strokeColor 角标文本框的边缘色
     * @param FillColor 角标文本框内部填充颜色
     * @param cornerRadius 角标文本框的边缘圆角弧度 DP为单位
     */
    private static void updateLabel(TextView label, Context context,
                                    String textColor, String strokeColor, String FillColor,
                                    float cornerRadius) {
        Context mContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (label == null || mContext == null) {
            return;
        }
        // The existing background is changed rather than replaced, so the label must already carry
        // a GradientDrawable background.
        GradientDrawable gradientDrawable = (GradientDrawable) ZeusTransformUtils.preCheckCast(label.getBackground(), GradientDrawable.class, "jaldalix.plugin.union");
        label.setTextColor(Color.parseColor(textColor));
        // The border is always 0.5dp, converted to pixels with dipToPX for the given context.
        gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(mContext, 0.5f), Color.parseColor(strokeColor));
        gradientDrawable.setColor(Color.parseColor(FillColor));
        gradientDrawable.setCornerRadius(CJPayBasicUtils.dipToPX(mContext, cornerRadius));
    }

    private static void updateFillLabel(TextView label, Context context, int maxCornerRadius) {
        Context mContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (label == null || mContext == null) {
            return;
        }
        // The 4dp default is computed before the try block so the catch block can reuse it.
        int defaultCornerRadius = CJPayBasicUtils.dipToPX(mContext, 4);
        // Text is white because the fill below takes the mark color itself.
        label.setTextColor(Color.parseColor("#ffffff"));

        GradientDrawable gradientDrawable = (GradientDrawable) ZeusTransformUtils.preCheckCast(label.getBackground(), GradientDrawable.class, "jaldalix.plugin.union");
        try {
            // Fill and stroke both take pay_type_mark_color, so the border matches the fill.
            if (!TextUtils.isEmpty(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_color)) {
                gradientDrawable.setColor(Color.parseColor(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_color));
                gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(mContext, 0.5f), Color.parseColor(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_color));
            } else {
                gradientDrawable.setColor(Color.parseColor("#FE2C55"));
                gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(mContext, 0.5f), Color.parseColor("#FE2C55"));
            }
            if (!TextUtils.isEmpty(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_shape)) {
                // The shape value is a whole number of dp, accepted only from 0 to maxCornerRadius
                // inclusive. With maxCornerRadius 8, "3" gives a 3dp radius and "12" gives the 4dp
                // default. "abc" throws NumberFormatException and lands in the catch block.
                int pay_type_mark_shape = Integer.parseInt(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_shape);
                if (pay_type_mark_shape >= 0 && pay_type_mark_shape <= maxCornerRadius) {
                    gradientDrawable.setCornerRadius(CJPayBasicUtils.dipToPX(mContext, pay_type_mark_shape));
                } else {
                    gradientDrawable.setCornerRadius(defaultCornerRadius);
                }
            } else {
                gradientDrawable.setCornerRadius(defaultCornerRadius);
            }
        } catch (Exception e) {
            // Any failure resets fill, stroke and radius to the defaults together. This also
            // replaces a theme color that was applied before a later parse failed.
            gradientDrawable.setColor(Color.parseColor("#FE2C55"));
            gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(mContext, 0.5f), Color.parseColor("#FE2C55"));
            gradientDrawable.setCornerRadius(defaultCornerRadius);
        }
    }

    private static void updateHollowLabel(TextView label, Context context, int maxCornerRadius) {
        Context mContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (label == null || mContext == null) {
            return;
        }
        // Hollow labels default to a 2dp radius, smaller than the filled style's 4dp.
        int defaultCornerRadius = CJPayBasicUtils.dipToPX(mContext, 2);
        GradientDrawable gradientDrawable = (GradientDrawable) ZeusTransformUtils.preCheckCast(label.getBackground(), GradientDrawable.class, "jaldalix.plugin.union");

        // The white fill is set outside the try block, so it stays even when the catch block runs.
        gradientDrawable.setColor(Color.parseColor("#ffffff"));
        try {
            // In the hollow style the mark color goes to the text and the border, not the fill.
            if (!TextUtils.isEmpty(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_color)) {
                label.setTextColor(Color.parseColor(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_color));
                gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(mContext, 0.5f), Color.parseColor(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_color));
            } else {
                label.setTextColor(Color.parseColor("#FE2C55"));
                gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(mContext, 0.5f), Color.parseColor("#FE2C55"));
            }
            if (!TextUtils.isEmpty(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_shape)) {
                // The same 0 to maxCornerRadius rule as the filled style applies here, with
                // out-of-range values using the 2dp default.
                int pay_type_mark_shape = Integer.parseInt(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.cashdesk_show_conf.theme.pay_type_mark_shape);
                if (pay_type_mark_shape >= 0 && pay_type_mark_shape <= maxCornerRadius) {
                    gradientDrawable.setCornerRadius(CJPayBasicUtils.dipToPX(mContext, pay_type_mark_shape));
                } else {
                    gradientDrawable.setCornerRadius(defaultCornerRadius);
                }
            } else {
                gradientDrawable.setCornerRadius(defaultCornerRadius);
            }
        } catch (Exception e) {
            // The default color replaces both the text and the border color, since the hollow
            // style uses the mark color for both.
            label.setTextColor(Color.parseColor("#FE2C55"));
            gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(mContext, 0.5f), Color.parseColor("#FE2C55"));
            gradientDrawable.setCornerRadius(defaultCornerRadius);
        }
    }

    /**
     * A new CJPayRiskInfo is built on each call. Its riskInfoParamsMap is null when no host info
     * is registered with CJPayFrontCardlistProvider.
     */
    public static CJPayRiskInfo getHttpRiskInfo() {
        CJPayRiskInfo riskInfo = new CJPayRiskInfo();
        CJPayRiskInfo.RiskStrInfo riskStrInfo = new CJPayRiskInfo.RiskStrInfo();
        riskStrInfo.riskInfoParamsMap = (CJPayFrontCardlistProvider.hostInfo == null) ? null : CJPayFrontCardlistProvider.hostInfo.getRiskInfoParams();
        riskInfo.risk_str = riskStrInfo;
        return riskInfo;
    }
}
