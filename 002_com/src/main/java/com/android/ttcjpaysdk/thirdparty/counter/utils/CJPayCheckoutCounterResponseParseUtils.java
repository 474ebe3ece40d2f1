/*
 * Turns server JSON responses for the checkout counter into response beans.
 * parseCheckoutCounterResponse walks the main counter payload section by section and maps each
 * known block onto the bean, with some blocks mapped field by field and others handed whole to
 * CJPayJsonParser. Every card object in that payload goes through buildCard, which maps it and
 * then sets its background gradient from getBankCardBgColors. The trade-confirm, trade-query,
 * send-SMS and card-sign parsers each map the whole response onto their own bean type.
 * parseTradeConfirmResponse also writes fresh process info into the checkout bean held statically
 * by CJPayCheckoutCounterActivity.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayBalance;
import com.android.ttcjpaysdk.thirdparty.data.CJPayBioOpenGuide;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCheckoutCounterResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayMerchantInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayResultPageShowConf;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySendSmsResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUnionPassParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJPayCheckoutCounterResponseParseUtils {
    /**
     * Static hook handed to every PatchProxy.proxy call in this class, together with the call's
     * arguments and a per-method id string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The caller must pass a non-null response, because the first step calls
     * response.optJSONObject without a check. Missing blocks leave the bean's defaults in place.
     * Fields that are read directly fall back to the org.json opt defaults: an empty string, 0 or
     * false.
     */
    public static CJPayCheckoutCounterResponseBean parseCheckoutCounterResponse(JSONObject response) {
        // When PatchProxy hands back a result, that object is returned and nothing below runs. The
        // same guard opens each method in this class.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { response }, null,
                changeQuickRedirect, true,
                "7b70d55834baaca743bbf59637d651f8");
        if (proxy != null) {
            return (CJPayCheckoutCounterResponseBean) proxy.result;
        }
        // The code below writes straight into nested objects such as cashdesk_show_conf.theme and
        // paytype_info.quick_pay.cards, so a new bean must already contain them.
        CJPayCheckoutCounterResponseBean retBean = new CJPayCheckoutCounterResponseBean();
        JSONObject cashdeskShowJson = response.optJSONObject("cashdesk_show_conf");
        if (cashdeskShowJson != null) {
            retBean.cashdesk_show_conf.confirm_btn_desc = cashdeskShowJson.optString("confirm_btn_desc");
            retBean.cashdesk_show_conf.whether_show_left_time = cashdeskShowJson.optBoolean("whether_show_left_time");
            retBean.cashdesk_show_conf.left_time = cashdeskShowJson.optLong("left_time");
            retBean.cashdesk_show_conf.show_style = cashdeskShowJson.optInt("show_style");
            JSONObject userAgreementJson = cashdeskShowJson.optJSONObject("user_agreement");
            if (userAgreementJson != null) {
                // user_agreement is passed to the parser as a JSON string. bio_open_guide and
                // pass_params are passed as JSONObject instances.
                retBean.cashdesk_show_conf.user_agreement = (CJPayUserAgreement) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(userAgreementJson.toString(), CJPayUserAgreement.class), CJPayUserAgreement.class, "jaldalix.plugin.union");
            }
            JSONObject bioOpenGuideJson = cashdeskShowJson.optJSONObject("bio_open_guide");
            if (bioOpenGuideJson != null) {
                retBean.cashdesk_show_conf.bio_open_guide = (CJPayBioOpenGuide) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(bioOpenGuideJson, CJPayBioOpenGuide.class), CJPayBioOpenGuide.class, "jaldalix.plugin.union");
            }
            // theme is read with optString, so a nested object comes back as its JSON text and a
            // string holding JSON is returned unchanged. Either way it is parsed again below, and
            // a missing key gives "" and skips the block.
            String theme = cashdeskShowJson.optString("theme");
            if (!TextUtils.isEmpty(theme)) {
                try {
                    // If the text is not valid JSON, this constructor throws before any theme
                    // field is set, so the theme keeps its defaults.
                    JSONObject themeObject = new JSONObject(theme);
                    retBean.cashdesk_show_conf.theme.button_color = themeObject.optString("button_color");
                    retBean.cashdesk_show_conf.theme.font_color = themeObject.optString("font_color");
                    retBean.cashdesk_show_conf.theme.button_shape = themeObject.optString("button_shape");
                    retBean.cashdesk_show_conf.theme.amount_color = themeObject.optString("amount_color");
                    retBean.cashdesk_show_conf.theme.pay_type_msg_color = themeObject.optString("pay_type_msg_color");
                    retBean.cashdesk_show_conf.theme.pay_type_mark_style = themeObject.optString("pay_type_mark_style");
                    retBean.cashdesk_show_conf.theme.pay_type_mark_color = themeObject.optString("pay_type_mark_color");
                    retBean.cashdesk_show_conf.theme.pay_type_mark_shape = themeObject.optString("pay_type_mark_shape");
                    retBean.cashdesk_show_conf.theme.trade_name_color = themeObject.optString("trade_name_color");
                } catch (JSONException e) {
                    // A malformed theme is only logged. Parsing goes on with the remaining
                    // sections of the response.
                    e.printStackTrace();
                }
            }
        }
        JSONObject merchantInfoJson = response.optJSONObject("merchant_info");
        if (merchantInfoJson != null) {
            retBean.merchant_info = (CJPayMerchantInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(merchantInfoJson.toString(), CJPayMerchantInfo.class), CJPayMerchantInfo.class, "jaldalix.plugin.union");
        }

        JSONObject payTypeInfoJson = response.optJSONObject("paytype_info");
        if (payTypeInfoJson != null) {
            JSONObject balanceJson = payTypeInfoJson.optJSONObject("balance");
            if (balanceJson != null) {
                retBean.paytype_info.balance = (CJPayBalance) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(balanceJson.toString(), CJPayBalance.class), CJPayBalance.class, "jaldalix.plugin.union");
            }

            JSONObject quickPayJson = payTypeInfoJson.optJSONObject("quick_pay");
            if (quickPayJson != null) {
                // Each card is mapped through buildCard, which also sets its start and end
                // colours. Entries that come back null are skipped, so the list can be shorter
                // than the array.
                JSONArray cardsJson = quickPayJson.optJSONArray("cards");
                if (cardsJson != null) {
                    for (int i = 0; i < cardsJson.length(); i++) {
                        JSONObject cardJson = (JSONObject) ZeusTransformUtils.preCheckCast(cardsJson.opt(i), JSONObject.class, "jaldalix.plugin.union");
                        if (cardJson != null) {
                            retBean.paytype_info.quick_pay.cards.add(buildCard(cardJson));
                        }
                    }
                }
                // Discount banks use the same buildCard path as cards, so they also get gradient
                // colours.
                JSONArray discountBanksJson = quickPayJson.optJSONArray("discount_banks");
                if (discountBanksJson != null) {
                    for (int i = 0; i < discountBanksJson.length(); i++) {
                        JSONObject cardJson = (JSONObject) ZeusTransformUtils.preCheckCast(discountBanksJson.opt(i), JSONObject.class, "jaldalix.plugin.union");
                        if (cardJson != null) {
                            retBean.paytype_info.quick_pay.discount_banks.add(buildCard(cardJson));
                        }
                    }
                }
                // These quick_pay strings become "" when their keys are absent, never null.
                retBean.paytype_info.quick_pay.mark = quickPayJson.optString("mark");
                retBean.paytype_info.quick_pay.msg = quickPayJson.optString("msg");
                retBean.paytype_info.quick_pay.status = quickPayJson.optString("status");
                retBean.paytype_info.quick_pay.enable_bind_card = quickPayJson.optString("enable_bind_card");
                retBean.paytype_info.quick_pay.enable_bind_card_msg = quickPayJson.optString("enable_bind_card_msg");
                retBean.paytype_info.quick_pay.discount_bind_card_msg = quickPayJson.optString("discount_bind_card_msg");
                retBean.paytype_info.quick_pay.tt_mark = quickPayJson.optString("tt_mark");
                retBean.paytype_info.quick_pay.tt_title = quickPayJson.optString("tt_title");
                retBean.paytype_info.quick_pay.tt_sub_title = quickPayJson.optString("tt_sub_title");
                retBean.paytype_info.quick_pay.tt_icon_url = quickPayJson.optString("tt_icon_url");
            }
            // Read even when quick_pay is absent, so a default channel can name a channel with no
            // parsed details.
            retBean.paytype_info.default_pay_channel = payTypeInfoJson.optString("default_pay_channel");
            // Only "balance" and "quickpay" are kept. Order and duplicates are preserved, and any
            // other value is dropped. For example, ["quickpay","other","balance"] gives
            // ["quickpay","balance"].
            JSONArray payChannelsJson = payTypeInfoJson.optJSONArray("pay_channels");
            if (payChannelsJson != null) {
                for (int i = 0; i < payChannelsJson.length(); i++) {
                    if ("balance".equals(payChannelsJson.optString(i))) {
                        retBean.paytype_info.pay_channels.add("balance");
                    } else if ("quickpay".equals(payChannelsJson.optString(i))) {
                        retBean.paytype_info.pay_channels.add("quickpay");
                    }
                }
            }
            // A missing show_channel_num gives 0.
            retBean.paytype_info.show_channel_num = payTypeInfoJson.optInt("show_channel_num");
        }

        JSONObject processInfoJson = response.optJSONObject("process_info");
        if (processInfoJson != null) {
            // process_info, trade_info, user_info, result_page_show_conf and pass_params are each
            // mapped whole by CJPayJsonParser, and only when the block is an object.
            retBean.process_info = (CJPayProcessInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(processInfoJson.toString(), CJPayProcessInfo.class), CJPayProcessInfo.class, "jaldalix.plugin.union");
        }

        JSONObject tradeInfoJson = response.optJSONObject("trade_info");
        if (tradeInfoJson != null) {
            retBean.trade_info = (CJPayTradeInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(tradeInfoJson.toString(), CJPayTradeInfo.class), CJPayTradeInfo.class, "jaldalix.plugin.union");
        }

        JSONObject userInfoJson = response.optJSONObject("user_info");
        if (userInfoJson != null) {
            retBean.user_info = (CJPayUserInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(userInfoJson.toString(), CJPayUserInfo.class), CJPayUserInfo.class, "jaldalix.plugin.union");
        }

        JSONObject resultPageShowJson = response.optJSONObject("result_page_show_conf");
        if (resultPageShowJson != null) {
            retBean.result_page_show_conf = (CJPayResultPageShowConf) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(resultPageShowJson.toString(), CJPayResultPageShowConf.class), CJPayResultPageShowConf.class, "jaldalix.plugin.union");
        }
        JSONObject passParams = response.optJSONObject("pass_params");
        if (passParams != null) {
            retBean.pass_params = (CJPayUnionPassParams) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(passParams, CJPayUnionPassParams.class), CJPayUnionPassParams.class, "jaldalix.plugin.union");
        }

        // code and msg are read last and become "" when absent.
        retBean.code = response.optString("code");
        retBean.msg = response.optString("msg");

        return retBean;
    }

    /**
     * Maps one card object and adds its gradient colours. A null cardJson yields a new CJPayCard,
     * which still goes through the colour lookup.
     */
    public static CJPayCard buildCard(JSONObject cardJson) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { cardJson }, null,
                changeQuickRedirect, true,
                "11d82d3c82bc40aef616fde275e1bae8");
        if (proxy != null) {
            return (CJPayCard) proxy.result;
        }
        CJPayCard card = new CJPayCard();
        if (cardJson != null) {
            // The mapped card replaces the empty one created above, so any fields the JSON omits
            // take the parser's defaults.
            card = (CJPayCard) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(cardJson.toString(), CJPayCard.class), CJPayCard.class, "jaldalix.plugin.union");
        }
        // The lookup switches on bank_code, and a String switch throws NullPointerException on
        // null, so the card must carry a bank code. Index 0 fills start_color and index 1 fills
        // end_color.
        String[] bgColors = getBankCardBgColors(card.bank_code);
        card.start_color = bgColors[0];
        card.end_color = bgColors[1];

        return card;
    }

    /**
     * Picks a two-colour gradient for a bank code by exact, case-sensitive match against both the
     * named codes and the numeric codes. A new array is returned on each call, so callers can keep
     * it. For example, "CEB_DEBIT" gives {"#953cb0","#a44ac0"}.
     */
    private static String[] getBankCardBgColors(String bankCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { bankCode }, null,
                changeQuickRedirect, true,
                "599eb49813905c81b71fc3190c6353c4");
        if (proxy != null) {
            return (String[]) proxy.result;
        }
        String[] bgColor = new String[2];
        // A null bankCode throws here before any case is tested.
        switch (bankCode) {
            case "BOS_CREDIT":
            case "BOS_DEBIT":
            case "CCB_CREDIT":
            case "CCB_DEBIT":
            case "CIB_CREDIT":
            case "CIB_DEBIT":
            case "SPDB_CREDIT":
            case "SPDB_DEBIT":
            case "COMM_CREDIT":
            case "COMM_DEBIT":
            case "105":
            case "301":
            case "309":
            case "310":
            case "321":
            case "325":
                // First group: named codes and numeric codes that share one gradient pair.
                bgColor[0] = "#1771bd";
                bgColor[1] = "#1c78c5";
                break;
            case "ABC_CREDIT":
            case "ABC_DEBIT":
            case "PSBC_CREDIT":
            case "PSBC_DEBIT":
            case "CMBC_CREDIT":
            case "CMBC_DEBIT":
            case "103":
            case "305":
            case "403":
                // Second group, with its own pair.
                bgColor[0] = "#009559";
                bgColor[1] = "#07a267";
                break;
            case "HXB_CREDIT":
            case "HXB_DEBIT":
            case "BOB_CREDIT":
            case "BOB_DEBIT":
            case "CZB_CREDIT":
            case "CZB_DEBIT":
            case "ICBC_CREDIT":
            case "ICBC_DEBIT":
            case "BOC_CREDIT":
            case "BOC_DEBIT":
            case "GDB_CREDIT":
            case "GDB_DEBIT":
            case "CITIC_CREDIT":
            case "CITIC_DEBIT":
            case "CMB_CREDIT":
            case "CMB_DEBIT":
            case "102":
            case "104":
            case "302":
            case "304":
            case "306":
            case "308":
            case "313":
            case "316":
            case "323":
                // This pair is the same as the default, so the codes listed in this group get the
                // same colours as unknown codes.
                bgColor[0] = "#dd4a51";
                bgColor[1] = "#e95259";
                break;
            case "CEB_CREDIT":
            case "CEB_DEBIT":
            case "303":
                // Only one named pair and one numeric code map to this gradient.
                bgColor[0] = "#953cb0";
                bgColor[1] = "#a44ac0";
                break;
            case "PAB_CREDIT":
            case "PAB_DEBIT":
            case "NBCB_CREDIT":
            case "NBCB_DEBIT":
            case "307":
            case "322":
                // The last explicit group. Anything not matched so far falls to the default below.
                bgColor[0] = "#e77225";
                bgColor[1] = "#eb7c2d";
                break;
            default:
                // Unknown or new codes, including an empty string, get the same pair as the third
                // group.
                bgColor[0] = "#dd4a51";
                bgColor[1] = "#e95259";
                break;
        }
        return bgColor;
    }

    /**
     * A null response returns an empty bean. Otherwise the whole response is mapped onto
     * CJPayTradeConfirmResponseBean, with a side effect on shared checkout state.
     */
    public static CJPayTradeConfirmResponseBean parseTradeConfirmResponse(JSONObject response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { response }, null,
                changeQuickRedirect, true, "1a9d008abe2cad06b24dc8193f6d3adf");
        if (proxy != null) {
            return (CJPayTradeConfirmResponseBean) proxy.result;
        }
        CJPayTradeConfirmResponseBean retBean = new CJPayTradeConfirmResponseBean();
        if (response != null) {
            // The mapped bean replaces the empty one, so the non-null branch returns whatever the
            // parser builds.
            retBean = (CJPayTradeConfirmResponseBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(response.toString(), CJPayTradeConfirmResponseBean.class), CJPayTradeConfirmResponseBean.class, "jaldalix.plugin.union");

            JSONObject processInfoJson = response.optJSONObject("process_info");
            // Writes the new process info into the checkout bean stored statically on
            // CJPayCheckoutCounterActivity. This only happens when that bean has already been set,
            // for example by a stored result of parseCheckoutCounterResponse; otherwise the
            // process info goes only into the returned bean, if that bean has such a field.
            if (processInfoJson != null && CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
                CJPayCheckoutCounterActivity.checkoutResponseBean.process_info = (CJPayProcessInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(processInfoJson.toString(), CJPayProcessInfo.class), CJPayProcessInfo.class, "jaldalix.plugin.union");
            }
        }

        return retBean;
    }

    /**
     * Maps a trade query response. Null input gives an empty bean instead of throwing.
     */
    public static CJPayCounterTradeQueryResponseBean parseTradeQueryResponse(JSONObject response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { response }, null,
                changeQuickRedirect, true, "684068322733791033365f5b81e65eb5");
        if (proxy != null) {
            return (CJPayCounterTradeQueryResponseBean) proxy.result;
        }

        CJPayCounterTradeQueryResponseBean retBean = new CJPayCounterTradeQueryResponseBean();
        if (response == null) {
            return retBean;
        }

        // The whole response object is mapped in one step. No field is read by hand.
        retBean = (CJPayCounterTradeQueryResponseBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(response.toString(), CJPayCounterTradeQueryResponseBean.class), CJPayCounterTradeQueryResponseBean.class, "jaldalix.plugin.union");

        return retBean;
    }

    /**
     * Same pattern for the SMS-send response: an empty bean for null, otherwise a direct mapping.
     */
    public static CJPaySendSmsResponseBean parseSendSmsResponse(JSONObject response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { response }, null,
                changeQuickRedirect, true, "8e8ae8c3aedce76a30772fa73150b353");
        if (proxy != null) {
            return (CJPaySendSmsResponseBean) proxy.result;
        }

        CJPaySendSmsResponseBean retBean = new CJPaySendSmsResponseBean();
        if (response == null) {
            return retBean;
        }

        // Fields the JSON leaves out keep whatever defaults the parser and bean give them.
        retBean = (CJPaySendSmsResponseBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(response.toString(), CJPaySendSmsResponseBean.class), CJPaySendSmsResponseBean.class, "jaldalix.plugin.union");

        return retBean;
    }

    /**
     * Same pattern for the card-sign response. A null input returns an empty
     * CJPayCardSignResponseBean.
     */
    public static CJPayCardSignResponseBean payCardSignResponseBean(JSONObject response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { response }, null,
                changeQuickRedirect, true, "e7fabd8113fd2b56d7896e2002f5a550");
        if (proxy != null) {
            return (CJPayCardSignResponseBean) proxy.result;
        }

        CJPayCardSignResponseBean retBean = new CJPayCardSignResponseBean();
        if (response == null) {
            return retBean;
        }

        // The JSON text is parsed onto CJPayCardSignResponseBean, and that result replaces the
        // empty bean.
        retBean = (CJPayCardSignResponseBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(response.toString(), CJPayCardSignResponseBean.class), CJPayCardSignResponseBean.class, "jaldalix.plugin.union");

        return retBean;
    }

}
