/*
 * Holds one card list entry as public fields that callers fill and read directly. Two checks
 * derive state from those fields: isCardAvailable uses status and isCardInactive uses card_level.
 * toJson writes most scalar fields into a JSONObject. It leaves out card, user_agreement,
 * campaign, tt_campaign and is_hide_merge_guide_section.
 */
package com.android.ttcjpaysdk.thirdparty.front.cardlist.data;

import com.android.ttcjpaysdk.thirdparty.data.CJPayCampaign;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayFrontCardlistInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String icon_url;
    public String mark;
    public String status;
    public String title;
    public String sub_title;
    public String sub_title_icon;
    public String bank_card_id;
    public String bank_name;
    public String card_no_mask;
    public String paymentType;
    public String need_pwd;
    public String need_send_sms;
    public String mobile_mask;
    public String card_type_name;

    /**
     * These three start as empty strings rather than null, so toJson always emits their keys
     * unless a caller sets them to null. With org.json, passing a null value to put drops the key.
     */
    public String perday_limit = "";
    public String perpay_limit = "";
    public String withdraw_msg = "";

    public String tt_mark;
    public String tt_title;
    public String tt_sub_title;
    public String tt_sub_title_icon;
    public String tt_icon_url;
    public String account;
    public CJPayCard card;
    // 卡可用级别
    public int card_level;
    // 用户服务协议
    public ArrayList<CJPayUserAgreement> user_agreement = new ArrayList<>();

    public CJPayCampaign campaign;
    // 此卡是否被选中，默认未被选中
    public boolean isChecked = false;
    // 是否隐藏 合作卡订单聚合的引导内容
    public boolean is_hide_merge_guide_section = false;
    public CJPayCampaign tt_campaign;

    /**
     * 此卡是否未激活
     */
    public boolean isCardInactive(){
        // Only card_level 2 counts as inactive. For example, 0, 1 and 3 all return false.
        return card_level == 2;
    }


    /**
     * 判断此卡是否可用，当status为1的时候，银行卡是可以支付的。
     */
    public boolean isCardAvailable() {
        // When the proxy returns a result, its boxed Boolean is returned in place of the status
        // check.
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"7540c9613b87ff9d3a440155afa19bf2");
        if(result != null){
            return (Boolean) result.result;
        }
        // The constant comes first in the equals call, so a null status gives false instead of
        // throwing. "1" returns true, while "0" or "01" return false.
        return "1".equals(status);
    }

    public JSONObject toJson(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"7fe4674feb454c8d1551d1b06330c22c");
        if(result != null){
            return (JSONObject) result.result;
        }
        // A fresh object is built on each call. Any field that is null here is absent from the
        // output, because put with a null value removes the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("icon_url", icon_url);
            jsonObject.put("status", status);
            jsonObject.put("title", title);
            jsonObject.put("sub_title", sub_title);
            jsonObject.put("sub_title_icon", sub_title_icon);
            jsonObject.put("mark", mark);
            jsonObject.put("bank_card_id", bank_card_id);
            jsonObject.put("bank_name", bank_name);
            jsonObject.put("card_no_mask", card_no_mask);
            jsonObject.put("isChecked", isChecked);
            jsonObject.put("paymentType", paymentType);
            jsonObject.put("need_pwd", need_pwd);
            jsonObject.put("need_send_sms", need_send_sms);
            jsonObject.put("mobile_mask", mobile_mask);
            jsonObject.put("card_level", card_level);
            jsonObject.put("tt_mark", tt_mark);
            jsonObject.put("tt_title", tt_title);
            jsonObject.put("tt_sub_title", tt_sub_title);
            jsonObject.put("tt_sub_title_icon", tt_sub_title_icon);
            jsonObject.put("tt_icon_url", tt_icon_url);
            jsonObject.put("account", account);
            jsonObject.put("card_type_name", card_type_name);
            jsonObject.put("perday_limit",perday_limit);
            jsonObject.put("perpay_limit",perpay_limit);
            jsonObject.put("withdraw_msg",withdraw_msg);
        } catch (JSONException e) {
            // On a JSONException the keys already put are kept, and the partly filled object is
            // still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

}
