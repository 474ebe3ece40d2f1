/*
 * Holds a set of configuration fields that Gson fills from a JSON object. Each annotated field
 * takes the value of the JSON key named in its annotation. toString gives a readable dump of most
 * fields unless a Robust patch supplies the string instead.
 */
package com.bytedance.ttgame.tob.optional.union.base.db.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class RequestCloudData {
    /**
     * Robust patch hook, shared by all instances. When PatchProxy.proxy returns a non-null result
     * for a method, that result is used and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int id;

    @SerializedName("logo_url")
    public String logoUrl;

    @SerializedName("protocol_url")
    public String protocolUrl;

    @SerializedName("policy_url")
    public String policyUrl;

    @SerializedName("protocol_check")
    public boolean protocolCheck;

    @SerializedName("authentication_url")
    public String authenticationUrl;

    @SerializedName("authentication_tip")
    public String authenticationTip;

    /**
     * The login entries are kept as integers. If the key is absent from the JSON, Gson leaves this
     * field null.
     */
    @SerializedName("login_list")
    public List<Integer> loginList;

    @SerializedName("one_key_conf")
    public String oneKeyConf;

    /**
     * identityType, antiAddiction and gameType are ints, so Gson leaves them at 0 when their keys
     * are absent; the boolean flags default to false.
     */
    @SerializedName("identity_type")
    public int identityType;

    @SerializedName("anti_addiction")
    public int antiAddiction;

    @SerializedName("pay_status")
    public boolean payStatus;

    @SerializedName("pay_list")
    public String payList;

    @SerializedName("log_status")
    public boolean logStatus;

    @SerializedName("game_type")
    public int gameType;

    @SerializedName("show_fast")
    public boolean showFast;

    @SerializedName("business_label")
    public String businessLabel;

    @SerializedName("pangolin_info")
    public String pangolinInfo;

    @SerializedName("children_privacy_protection_url")
    public String childrenPrivacyProtectionUrl;

    @SerializedName("contact_info")
    public String contactInfo;

    @SerializedName("ad_config")
    public String adConfig;

    @SerializedName("review_channel")
    public String reviewChannel;

    @SerializedName("review_attribution")
    public String reviewAttribution;

    @Override
    public String toString() {
        // Gives a loaded patch the first chance to build the string.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "b65432000308f9f0ecb2a8cdd56a648f");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        // authenticationUrl, authenticationTip and childrenPrivacyProtectionUrl are left out. Only
        // the first few string fields are wrapped in quotes, and three labels use the JSON key
        // spelling (contact_info, ad_config, review_channel). A null field prints as null.
        return "RequestCloudData{" +
                "id=" + id +
                ", logoUrl='" + logoUrl + '\'' +
                ", protocolUrl='" + protocolUrl + '\'' +
                ", policyUrl='" + policyUrl + '\'' +
                ", protocolCheck=" + protocolCheck +
                ", loginList=" + loginList +
                ", oneKeyConf='" + oneKeyConf + '\'' +
                ", identityType=" + identityType +
                ", antiAddiction=" + antiAddiction +
                ", payStatus=" + payStatus +
                ", payList=" + payList +
                ", logStatus=" + logStatus +
                ", gameType=" + gameType +
                ", showFast=" + showFast +
                ", businessLabel=" + businessLabel +
                ", pangolinInfo=" + pangolinInfo +
                ", contact_info=" + contactInfo +
                ", ad_config=" + adConfig +
                ", review_channel=" + reviewChannel +
                ", reviewAttribution=" + reviewAttribution +
                '}';
    }
}
