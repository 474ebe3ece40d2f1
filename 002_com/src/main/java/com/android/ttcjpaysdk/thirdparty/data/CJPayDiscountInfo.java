/*
 * Holds discount data from a response and looks up a campaign by its number in discounts_v2.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * **********************************************************************
 * 作用：优惠信息
 * **********************************************************************
 */
public class CJPayDiscountInfo implements CJPayObject {
    /**
     * Patch hook: a non-null PatchProxy result is returned directly, bypassing the lookup below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<CJPayDiscount> discounts = new ArrayList();
    /**
     * getTTCJPayCampaign searches only discounts_v2. The older discounts list is never consulted
     * there.
     */
    public ArrayList<CJPayCampaign> discounts_v2 = new ArrayList();
    public String msg = "";
    public String status = "";

    // 根据campaign_no获取优惠活动
    public CJPayCampaign getTTCJPayCampaign(String campaign_no) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{campaign_no}, this, changeQuickRedirect, false, "8a976f08d13a88e472df79917946c262");
        if (proxy != null) {
            return (CJPayCampaign) proxy.result;
        }
        if (this.discounts_v2 == null) {
            return null;
        } else {
            Iterator iterator = this.discounts_v2.iterator();

            CJPayCampaign cjPayCampaign;
            // Each element is passed through ZeusTransformUtils.preCheckCast and cast to
            // CJPayCampaign. The loop stops at the first one whose campaign_no equals the argument
            // under TextUtils.equals, which treats two nulls as equal. For example, with campaign
            // numbers A, B, B and argument B, the first B is returned. A null, empty or
            // non-matching list gives null.
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
            } while (!TextUtils.equals((cjPayCampaign = (CJPayCampaign) ZeusTransformUtils.preCheckCast(iterator.next(), CJPayCampaign.class, "jaldalix.plugin.union")).campaign_no, campaign_no));

            return cjPayCampaign;
        }
    }

}
