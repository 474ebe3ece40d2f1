/*
 * Turns a cashier pre-trade JSON response into a CJPayPreTradeResponseBean for the front card
 * list. Two entry points accept different layouts. parseFrontCardlistJsonObject reads the
 * payment-method fields from the top level of the response, and parseFrontCardlistResponse reads
 * them from a nested "paytype_info" object. Apart from that they fill the same bean fields in the
 * same way. Both pass each card entry to buildCard, and they turn the other nested objects into
 * typed beans by serializing each one back to a string and parsing it with CJPayJsonParser. Every
 * method first asks PatchProxy, using the shared changeQuickRedirect field, and returns the result
 * it gives when that is non-null. No other state is kept, so the methods can be called in any
 * order.
 */
package com.android.ttcjpaysdk.thirdparty.front.cardlist.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.thirdparty.data.CJPayBalance;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayDiscountInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayMerchantInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreTradeResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayResultPageShowConf;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only; nothing here is instantiated or holds per-call state.
 */
public class CJPayFrontCardlistResponseParseUtils {
    /**
     * Passed to every PatchProxy.proxy call in this class. It is the single shared value those
     * calls depend on.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps a card type or bank id string to a pair of hex colors, {first, second}, for a card
     * background. Example: "ICBC_DEBIT" falls in the red group and returns {"#dd4a51", "#e95259"}.
     * "CEB_CREDIT" returns {"#953cb0", "#a44ac0"}. A null cardType throws NullPointerException at
     * the switch, because Java switches on a String call its hashCode.
     */
    private static String[] getBankCardBgColors(String cardType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardType}, null, changeQuickRedirect, true,
                "47c45dac6e3c5d7a98dbeb577d96eca3");
        // A non-null proxy result replaces the whole lookup below.
        if (proxyResult != null) {
            return (String[]) proxyResult.result;
        }
        // A fresh two-slot array is built on each call, so callers may change the returned array.
        String[] result = new String[2];
        switch (cardType) {
            case "BOS_CREDIT":
            case "CCB_CREDIT":
            case "CIB_DEBIT":
            case "SPDB_CREDIT":
            case "BOS_DEBIT":
            case "CIB_CREDIT":
            case "CCB_DEBIT":
            case "COMM_CREDIT":
            case "SPDB_DEBIT":
            case "COMM_DEBIT":
            //以下是bank_id
            case "105":
            // From here on each label is matched as an exact string. "0105" or " 105" would not
            // match "105" and would get the default colors.
            case "301":
            case "309":
            case "310":
            case "321":
            case "325":
                result[0] = "#1771bd";
                result[1] = "#1c78c5";
                break;
            case "HXB_CREDIT":
            case "BOB_DEBIT":
            case "CZB_DEBIT":
            case "BOB_CREDIT":
            case "HXB_DEBIT":
            case "ICBC_DEBIT":
            case "BOC_DEBIT":
            case "ICBC_CREDIT":
            case "CZB_CREDIT":
            case "GDB_DEBIT":
            case "GDB_CREDIT":
            case "BOC_CREDIT":
            case "CITIC_CREDIT":
            case "CMB_DEBIT":
            case "CITIC_DEBIT":
            case "CMB_CREDIT":
            case "102":
            case "104":
            case "302":
            case "304":
            case "306":
            case "308":
            case "313":
            case "316":
            case "323":
                result[0] = "#dd4a51";
                result[1] = "#e95259";
                break;
            case "ABC_CREDIT":
            case "PSBC_DEBIT":
            case "CMBC_DEBIT":
            case "ABC_DEBIT":
            case "CMBC_CREDIT":
            case "PSBC_CREDIT":
            case "103":
            case "305":
            case "403":
                result[0] = "#009559";
                result[1] = "#07a267";
                break;
            case "CEB_CREDIT":
            case "CEB_DEBIT":
            case "303":
                result[0] = "#953cb0";
                result[1] = "#a44ac0";
                break;
            case "PAB_CREDIT":
            case "PAB_DEBIT":
            case "NBCB_CREDIT":
            case "NBCB_DEBIT":
            case "307":
            case "322":
                result[0] = "#e77225";
                result[1] = "#eb7c2d";
                break;
            // An unknown key such as "XYZ_DEBIT" gets the same pair as the red group, so a caller
            // always receives two non-null colors.
            default:
                result[0] = "#dd4a51";
                result[1] = "#e95259";
        }
        return result;
    }

    /**
     * Converts one card JSON object into a CJPayCard by round-tripping it through its string form
     * into CJPayJsonParser. Both parse methods use it for each entry of "cards" and
     * "discount_banks".
     */
    public static CJPayCard buildCard(JSONObject cardObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardObject}, null, changeQuickRedirect, true,
                "7f9bd95381a13d33825c6739071d2cd8");
        if (proxyResult != null) {
            return (CJPayCard) proxyResult.result;
        }
        CJPayCard card = new CJPayCard();

        // A null input yields an empty default card rather than null, so the list loops can add
        // the result without checking it.
        if (cardObject == null) {
            return card;
        }
        // Card fields come entirely from CJPayJsonParser's mapping of the JSON keys. The result
        // goes through preCheckCast before the cast to CJPayCard.
        return (CJPayCard) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(cardObject.toString(), CJPayCard.class), CJPayCard.class, "jaldalix.plugin.union");
    }

    /**
     * Parses the flat layout, in which "balance", "quick_pay", "default_pay_channel",
     * "pay_channels" and "show_channel_num" sit directly on the response. The response must be
     * non-null, since the first optJSONObject call would throw NullPointerException otherwise.
     * Bean parts whose keys are missing keep whatever the bean was given on construction.
     */
    public static CJPayPreTradeResponseBean parseFrontCardlistJsonObject(JSONObject response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true,
                "6c10b738b78973fb2abbe00a84a65f36");
        if (proxyResult != null) {
            return (CJPayPreTradeResponseBean) proxyResult.result;
        }
        CJPayPreTradeResponseBean bean = new CJPayPreTradeResponseBean();
        // Reused as a scratch holder for each nested object read below. Each block reassigns it
        // before testing it, so a value left over from an earlier block is never used.
        JSONObject jsonObject = null;
        // A missing or non-object "cashdesk_show_conf" skips the whole block, including the theme.
        // Inside the block, absent keys become "", false, 0L or 0 because of the opt* defaults.
        JSONObject cashdeskObject = response.optJSONObject("cashdesk_show_conf");
        if (cashdeskObject != null) {
            bean.cashdesk_show_conf.confirm_btn_desc = cashdeskObject.optString("confirm_btn_desc");
            bean.cashdesk_show_conf.whether_show_left_time = cashdeskObject.optBoolean("whether_show_left_time");
            bean.cashdesk_show_conf.left_time = cashdeskObject.optLong("left_time");
            bean.cashdesk_show_conf.show_style = cashdeskObject.optInt("show_style");
            jsonObject = cashdeskObject.optJSONObject("user_agreement");
            if (jsonObject != null) {
                bean.cashdesk_show_conf.user_agreement = (CJPayUserAgreement) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObject.toString(), CJPayUserAgreement.class), CJPayUserAgreement.class, "jaldalix.plugin.union");
            }
            // optString returns a nested object's text form, so "theme" is re-parsed here whether
            // the server sends it as an object or as a JSON string. An empty or missing value
            // skips parsing. Malformed text throws at construction, before any theme field is set.
            String themeJson = cashdeskObject.optString("theme");
            if (!TextUtils.isEmpty(themeJson)) {
                try {
                    JSONObject themeObj = new JSONObject(themeJson);
                    bean.cashdesk_show_conf.theme.button_color = themeObj.optString("button_color");
                    bean.cashdesk_show_conf.theme.font_color = themeObj.optString("font_color");
                    bean.cashdesk_show_conf.theme.button_shape = themeObj.optString("button_shape");
                    bean.cashdesk_show_conf.theme.amount_color = themeObj.optString("amount_color");
                    bean.cashdesk_show_conf.theme.pay_type_msg_color = themeObj.optString("pay_type_msg_color");
                    bean.cashdesk_show_conf.theme.pay_type_mark_style = themeObj.optString("pay_type_mark_style");
                    bean.cashdesk_show_conf.theme.pay_type_mark_color = themeObj.optString("pay_type_mark_color");
                    bean.cashdesk_show_conf.theme.pay_type_mark_shape = themeObj.optString("pay_type_mark_shape");
                    bean.cashdesk_show_conf.theme.trade_name_color = themeObj.optString("trade_name_color");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Like each typed sub-bean below, merchant_info is replaced only when its key holds a JSON
        // object. Otherwise the bean's default is left untouched.
        jsonObject = response.optJSONObject("merchant_info");
        if (jsonObject != null) {
            bean.merchant_info = (CJPayMerchantInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObject.toString(), CJPayMerchantInfo.class), CJPayMerchantInfo.class, "jaldalix.plugin.union");
        }

        // paytype_info - 支付方式列表
        // paytype_info - balance - 余额支付
        jsonObject = response.optJSONObject("balance");
        if (jsonObject != null) {
            bean.paytype_info.balance = (CJPayBalance) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObject.toString(), CJPayBalance.class), CJPayBalance.class, "jaldalix.plugin.union");
        }

        // Cards and discount banks are appended to the lists already on the bean, in array order.
        // Entries that come back null from opt(i) are skipped.
        JSONObject quickPayObject = response.optJSONObject("quick_pay");
        if (quickPayObject != null) {
            JSONArray cardsArray = quickPayObject.optJSONArray("cards");
            if (cardsArray != null) {
                for (int i = 0; i < cardsArray.length(); i++) {
                    JSONObject cardObject = (JSONObject) ZeusTransformUtils.preCheckCast(cardsArray.opt(i), JSONObject.class, "jaldalix.plugin.union");
                    if (cardObject != null) {
                        bean.paytype_info.quick_pay.cards.add(buildCard(cardObject));
                    }
                }
            }
            JSONArray discountCardsArray = quickPayObject.optJSONArray("discount_banks");
            if (discountCardsArray != null) {
                for (int i = 0; i < discountCardsArray.length(); i++) {
                    JSONObject cardObject = (JSONObject) ZeusTransformUtils.preCheckCast(discountCardsArray.opt(i), JSONObject.class, "jaldalix.plugin.union");
                    if (cardObject != null) {
                        bean.paytype_info.quick_pay.discount_banks.add(buildCard(cardObject));
                    }
                }
            }
            // These text fields are set whenever "quick_pay" exists. Each key that is absent
            // becomes "".
            bean.paytype_info.quick_pay.mark = quickPayObject.optString("mark");
            bean.paytype_info.quick_pay.msg = quickPayObject.optString("msg");
            bean.paytype_info.quick_pay.status = quickPayObject.optString("status");
            bean.paytype_info.quick_pay.enable_bind_card = quickPayObject.optString("enable_bind_card");
            bean.paytype_info.quick_pay.enable_bind_card_msg = quickPayObject.optString("enable_bind_card_msg");
            bean.paytype_info.quick_pay.discount_bind_card_msg = quickPayObject.optString("discount_bind_card_msg");
            bean.paytype_info.quick_pay.tt_mark = quickPayObject.optString("tt_mark");
            bean.paytype_info.quick_pay.tt_title = quickPayObject.optString("tt_title");
            bean.paytype_info.quick_pay.tt_sub_title = quickPayObject.optString("tt_sub_title");
            bean.paytype_info.quick_pay.tt_icon_url = quickPayObject.optString("tt_icon_url");
        }

        // Set unconditionally in this layout, so a missing key still overwrites the default with
        // "".
        bean.paytype_info.default_pay_channel = response.optString("default_pay_channel");

        // Only the exact strings "balance" and "quickpay" are kept, in array order, and repeats
        // are kept too. Example: ["quickpay","wx","balance","balance"] becomes
        // ["quickpay","balance","balance"]. A non-string entry fails both checks because optString
        // returns its text form.
        JSONArray payChannelsArray = response.optJSONArray("pay_channels");
        if (payChannelsArray != null) {
            for (int i = 0; i < payChannelsArray.length(); i++) {
                if ("balance".equals(payChannelsArray.optString(i))) {
                    bean.paytype_info.pay_channels.add("balance");
                } else if ("quickpay".equals(payChannelsArray.optString(i))) {
                    bean.paytype_info.pay_channels.add("quickpay");
                }
            }
        }

        // Missing or non-numeric values give 0.
        bean.paytype_info.show_channel_num = response.optInt("show_channel_num");

        jsonObject = response.optJSONObject("process_info");
        if (jsonObject != null) {
            bean.process_info = (CJPayProcessInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObject.toString(), CJPayProcessInfo.class), CJPayProcessInfo.class, "jaldalix.plugin.union");
        }

        jsonObject = response.optJSONObject("user_info");
        if (jsonObject != null) {
            bean.user_info = (CJPayUserInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObject.toString(), CJPayUserInfo.class), CJPayUserInfo.class, "jaldalix.plugin.union");
        }

        jsonObject = response.optJSONObject("discount_info");
        if (jsonObject != null) {
            bean.discount_info = (CJPayDiscountInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObject.toString(), CJPayDiscountInfo.class), CJPayDiscountInfo.class, "jaldalix.plugin.union");
        }

        JSONObject resultPageShowConf = response.optJSONObject("result_page_show_conf");
        if (resultPageShowConf != null) {
            bean.result_page_show_conf = (CJPayResultPageShowConf) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(resultPageShowConf.toString(), CJPayResultPageShowConf.class), CJPayResultPageShowConf.class, "jaldalix.plugin.union");
        }

        // The status fields are read last and default to "" when absent. The bean is returned even
        // for an error code, so callers must check code themselves.
        bean.code = response.optString("code");
        bean.msg = response.optString("msg");
        return bean;
    }

    /**
     * Parses the nested layout, in which the payment-method fields live under "paytype_info". The
     * rest follows the same steps as parseFrontCardlistJsonObject. The response must be non-null.
     */
    public static CJPayPreTradeResponseBean parseFrontCardlistResponse(JSONObject response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true,
                "8623452864f9e75b80a96fd6c720879b");
        if (proxyResult != null) {
            return (CJPayPreTradeResponseBean) proxyResult.result;
        }
        CJPayPreTradeResponseBean bean = new CJPayPreTradeResponseBean();
        JSONObject jsonObject = null;
        JSONObject cashdeskObject = response.optJSONObject("cashdesk_show_conf");
        if (cashdeskObject != null) {
            bean.cashdesk_show_conf.confirm_btn_desc = cashdeskObject.optString("confirm_btn_desc");
            bean.cashdesk_show_conf.whether_show_left_time = cashdeskObject.optBoolean("whether_show_left_time");
            bean.cashdesk_show_conf.left_time = cashdeskObject.optLong("left_time");
            bean.cashdesk_show_conf.show_style = cashdeskObject.optInt("show_style");
            jsonObject = cashdeskObject.optJSONObject("user_agreement");
            if (jsonObject != null) {
                bean.cashdesk_show_conf.user_agreement = (CJPayUserAgreement) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObject.toString(), CJPayUserAgreement.class), CJPayUserAgreement.class, "jaldalix.plugin.union");
            }
            String themeJson = cashdeskObject.optString("theme");
            if (!TextUtils.isEmpty(themeJson)) {
                try {
                    JSONObject themeObj = new JSONObject(themeJson);
                    bean.cashdesk_show_conf.theme.button_color = themeObj.optString("button_color");
                    bean.cashdesk_show_conf.theme.font_color = themeObj.optString("font_color");
                    bean.cashdesk_show_conf.theme.button_shape = themeObj.optString("button_shape");
                    bean.cashdesk_show_conf.theme.amount_color = themeObj.optString("amount_color");
                    bean.cashdesk_show_conf.theme.pay_type_msg_color = themeObj.optString("pay_type_msg_color");
                    bean.cashdesk_show_conf.theme.pay_type_mark_style = themeObj.optString("pay_type_mark_style");
                    bean.cashdesk_show_conf.theme.pay_type_mark_color = themeObj.optString("pay_type_mark_color");
                    bean.cashdesk_show_conf.theme.pay_type_mark_shape = themeObj.optString("pay_type_mark_shape");
                    bean.cashdesk_show_conf.theme.trade_name_color = themeObj.optString("trade_name_color");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        jsonObject = response.optJSONObject("merchant_info");
        if (jsonObject != null) {
            bean.merchant_info = (CJPayMerchantInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObject.toString(), CJPayMerchantInfo.class), CJPayMerchantInfo.class, "jaldalix.plugin.union");
        }

        // paytype_info - 支付方式列表
        JSONObject payTypeObject = response.optJSONObject("paytype_info");
        // Without "paytype_info", balance, quick_pay, default_pay_channel, pay_channels and
        // show_channel_num all keep their defaults. This differs from the flat parser, which
        // always writes default_pay_channel and show_channel_num.
        if (payTypeObject != null) {
            // paytype_info - balance - 余额支付
            jsonObject = payTypeObject.optJSONObject("balance");
            if (jsonObject != null) {
                bean.paytype_info.balance = (CJPayBalance) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObject.toString(), CJPayBalance.class), CJPayBalance.class, "jaldalix.plugin.union");
            }

            JSONObject quickPayObject = payTypeObject.optJSONObject("quick_pay");
            if (quickPayObject != null) {
                JSONArray cardsArray = quickPayObject.optJSONArray("cards");
                if (cardsArray != null) {
                    for (int i = 0; i < cardsArray.length(); i++) {
                        JSONObject cardObject = (JSONObject) ZeusTransformUtils.preCheckCast(cardsArray.opt(i), JSONObject.class, "jaldalix.plugin.union");
                        if (cardObject != null) {
                            bean.paytype_info.quick_pay.cards.add(buildCard(cardObject));
                        }
                    }
                }
                JSONArray discountCardsArray = quickPayObject.optJSONArray("discount_banks");
                if (discountCardsArray != null) {
                    for (int i = 0; i < discountCardsArray.length(); i++) {
                        JSONObject cardObject = (JSONObject) ZeusTransformUtils.preCheckCast(discountCardsArray.opt(i), JSONObject.class, "jaldalix.plugin.union");
                        if (cardObject != null) {
                            bean.paytype_info.quick_pay.discount_banks.add(buildCard(cardObject));
                        }
                    }
                }
                bean.paytype_info.quick_pay.mark = quickPayObject.optString("mark");
                bean.paytype_info.quick_pay.msg = quickPayObject.optString("msg");
                bean.paytype_info.quick_pay.status = quickPayObject.optString("status");
                bean.paytype_info.quick_pay.enable_bind_card = quickPayObject.optString("enable_bind_card");
                bean.paytype_info.quick_pay.enable_bind_card_msg = quickPayObject.optString("enable_bind_card_msg");
                bean.paytype_info.quick_pay.discount_bind_card_msg = quickPayObject.optString("discount_bind_card_msg");
                bean.paytype_info.quick_pay.tt_mark = quickPayObject.optString("tt_mark");
                bean.paytype_info.quick_pay.tt_title = quickPayObject.optString("tt_title");
                bean.paytype_info.quick_pay.tt_sub_title = quickPayObject.optString("tt_sub_title");
                bean.paytype_info.quick_pay.tt_icon_url = quickPayObject.optString("tt_icon_url");
            }

            // Present "paytype_info" with no "default_pay_channel" still yields "", and a missing
            // "show_channel_num" below yields 0.
            bean.paytype_info.default_pay_channel = payTypeObject.optString("default_pay_channel");

            // The filter matches the flat parser. Example: ["balance","alipay"] becomes
            // ["balance"].
            JSONArray payChannelsArray = payTypeObject.optJSONArray("pay_channels");
            if (payChannelsArray != null) {
                for (int i = 0; i < payChannelsArray.length(); i++) {
                    if ("balance".equals(payChannelsArray.optString(i))) {
                        bean.paytype_info.pay_channels.add("balance");
                    } else if ("quickpay".equals(payChannelsArray.optString(i))) {
                        bean.paytype_info.pay_channels.add("quickpay");
                    }
                }
            }

            bean.paytype_info.show_channel_num = payTypeObject.optInt("show_channel_num");
        }

        jsonObject = response.optJSONObject("process_info");
        if (jsonObject != null) {
            bean.process_info = (CJPayProcessInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObject.toString(), CJPayProcessInfo.class), CJPayProcessInfo.class, "jaldalix.plugin.union");
        }

        jsonObject = response.optJSONObject("user_info");
        if (jsonObject != null) {
            bean.user_info = (CJPayUserInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObject.toString(), CJPayUserInfo.class), CJPayUserInfo.class, "jaldalix.plugin.union");
        }

        jsonObject = response.optJSONObject("discount_info");
        if (jsonObject != null) {
            bean.discount_info = (CJPayDiscountInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObject.toString(), CJPayDiscountInfo.class), CJPayDiscountInfo.class, "jaldalix.plugin.union");
        }

        JSONObject resultPageShowConf = response.optJSONObject("result_page_show_conf");
        if (resultPageShowConf != null) {
            bean.result_page_show_conf = (CJPayResultPageShowConf) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(resultPageShowConf.toString(), CJPayResultPageShowConf.class), CJPayResultPageShowConf.class, "jaldalix.plugin.union");
        }

        // Read from the top level of the response, not from "paytype_info".
        bean.code = response.optString("code");
        bean.msg = response.optString("msg");
        return bean;
    }
}
