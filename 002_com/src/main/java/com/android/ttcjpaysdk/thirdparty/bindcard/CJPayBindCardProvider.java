/*
 * Entry points of the bind-card service: each start method wraps its Activity and callback for the
 * "jaldalix.plugin.union" plugin, stores the parsed host info in a static field, records source
 * values in CJPayBindCardLogUtils and then hands off to CJPayBindCardManager or starts
 * CJPayIndependentMainActivity. getQuickBindCardFragment instead turns a JSON support-bank
 * response into adapter beans and a Bundle of arguments for a new CJPayQuickBindCardFragment, or
 * returns null when no bank is listed. release clears the new-card callback and resets the log
 * source, bind-with-pay flag and bind source type. Every method except getPackageName first offers
 * the call to the patch proxy.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayNewCardCallback;
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack;
import com.android.ttcjpaysdk.base.service.annotation.CJPayModuleEntryReport;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayIndependentMainActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBankInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySupportBankBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayQuickBindCardFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * desc : 绑卡服务provider接口
 */

public class CJPayBindCardProvider implements ICJPayBindCardService {
    // 热修复补丁重定向
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, yet written through this.hostInfo by every start method and by
     * getQuickBindCardFragment, so all instances share it and it holds the host info from the most
     * recent call; release does not clear it.
     */
    public static CJPayHostInfo hostInfo;

    /**
     * Each entry point wraps activity and callback for the "jaldalix.plugin.union" plugin before
     * passing them on. Wrapping happens after the patch check, so a patch receives the unwrapped
     * arguments.
     */
    @CJPayModuleEntryReport
    @Override
    public void startBindCardProcess(Activity activity,
                                     JSONObject bindCardResponse, SourceType bindCardSource, String bindSource, String bindSourceDetail, JSONObject hostInfo, ICJPayServiceCallBack iCJPayCallBack) {
        // A non-null proxy result means a patch handled the call, and the method returns without
        // doing anything else.
        if (PatchProxy.proxy(new Object[]{activity, bindCardResponse, bindCardSource, bindSource, bindSourceDetail, hostInfo, iCJPayCallBack}, this, changeQuickRedirect, false, "605fea3e195385059aa31f0db0b5542e") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        iCJPayCallBack = (ICJPayServiceCallBack) ZeusTransformUtils.wrapperContextForParams(iCJPayCallBack, ICJPayServiceCallBack.class, "jaldalix.plugin.union");
        // The JSON parameter named hostInfo shadows this static field, so the field is reached
        // through this; CJPayHostInfo.toBean turns the JSON into the bean.
        this.hostInfo = CJPayHostInfo.toBean(hostInfo);
        // The log source is overwritten only when bindSource has text, so an empty or null value
        // keeps the source set earlier, for example by setSourceForMyCards.
        if (!TextUtils.isEmpty(bindSource)){
            CJPayBindCardLogUtils.setSource(bindSource);
        }
        // bindSource itself is not forwarded; the manager gets only bindSourceDetail along with
        // the response, source type and callback.
        CJPayBindCardManager.fetchBindCardParams(activity, bindCardResponse, bindCardSource, bindSourceDetail, iCJPayCallBack);
    }

    @CJPayModuleEntryReport
    @Override
    public void startFrontBindCardProcess(Activity activity,
                                          JSONObject bindCardResponse, String phoneNumber, SourceType bindCardsource, int bindSourceType,
                                          JSONObject hostInfo, boolean needAuthGuide, ICJPayServiceCallBack iCJPayCallBack) {
        // Primitive arguments are boxed for the patch proxy's Object array, with each boolean sent
        // as a Byte of 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{activity, bindCardResponse, phoneNumber, bindCardsource, new Integer(bindSourceType), hostInfo, new Byte(needAuthGuide ? (byte) 1 : (byte) 0), iCJPayCallBack}, this, changeQuickRedirect, false, "ac9c9797c3ec2a20ee8de8054251461b") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        iCJPayCallBack = (ICJPayServiceCallBack) ZeusTransformUtils.wrapperContextForParams(iCJPayCallBack, ICJPayServiceCallBack.class, "jaldalix.plugin.union");
        this.hostInfo = CJPayHostInfo.toBean(hostInfo);
        // The front flow passes the phone number, a fixed true flag, an empty source detail and
        // needAuthGuide; no log source is set here, so the one left by an earlier call stays in
        // effect.
        CJPayBindCardManager.fetchBindCardParams(activity, bindCardResponse, phoneNumber, true, bindCardsource, "", needAuthGuide, iCJPayCallBack);
        // The bind source type is recorded only after the fetch call has returned, so anything the
        // manager logs synchronously during that call sees the previous type.
        CJPayBindCardLogUtils.setBindSourceType(bindSourceType);
    }

    @CJPayModuleEntryReport
    @Override
    public void startMyBankCardBindCardProcess(Activity activity,
                                               boolean hasRealName, String bindSource, String bindSourceDetail, SourceType cjSource,
                                               JSONObject hostInfo, ICJPayServiceCallBack iCJPayCallBack) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(hasRealName ? (byte) 1 : (byte) 0), bindSource, bindSourceDetail, cjSource, hostInfo, iCJPayCallBack}, this, changeQuickRedirect, false, "cc6642b4f3ce05ba841c4843e45bdf6e") != null) {
            return;
        }

        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        iCJPayCallBack = (ICJPayServiceCallBack) ZeusTransformUtils.wrapperContextForParams(iCJPayCallBack, ICJPayServiceCallBack.class, "jaldalix.plugin.union");
        this.hostInfo = CJPayHostInfo.toBean(hostInfo);
        // Unlike startBindCardProcess, the source is set even when bindSource is empty or null.
        CJPayBindCardLogUtils.setSource(bindSource);
        CJPayBindCardManager.fetchMyBankCardBindCardParams(activity, hasRealName, true, bindSource, bindSourceDetail, cjSource, iCJPayCallBack);
    }

    @CJPayModuleEntryReport
    @Override
    public void startIndependentBindCardProcess(Activity activity,
                                                boolean hasRealName, String smchId, String smAppId, String bindSource, SourceType cjSource,
                                                JSONObject hostInfo) {
        // This entry takes no callback, so only the activity is wrapped.
        if (PatchProxy.proxy(new Object[]{activity, new Byte(hasRealName ? (byte) 1 : (byte) 0), smchId, smAppId, bindSource, cjSource, hostInfo}, this, changeQuickRedirect, false, "59be36b1fb093f7c7f90660b8a9796b9") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.hostInfo = CJPayHostInfo.toBean(hostInfo);
        CJPayBindCardLogUtils.setBindCardBizLogParams(cjSource);
        // The log source here is smchId rather than bindSource; bindSource only goes to the
        // activity launch.
        CJPayBindCardLogUtils.setSource(smchId);
        CJPayIndependentMainActivity.Companion.startIndependentMainActivity(activity, hasRealName, smchId, smAppId, bindSource);
    }

    @CJPayModuleEntryReport
    @Override
    public Fragment getQuickBindCardFragment(Activity activity,
                                             JSONObject oneKeyBindCardInfo, SourceType cjSource,
                                             boolean isHasRealName, boolean isNeedCardInfo, boolean isHasPwd, String mobileMask, String smchId, boolean needAuthGuide,
                                             JSONObject hostInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, oneKeyBindCardInfo, cjSource, new Byte(isHasRealName ? (byte) 1 : (byte) 0), new Byte(isNeedCardInfo ? (byte) 1 : (byte) 0), new Byte(isHasPwd ? (byte) 1 : (byte) 0), mobileMask, smchId, new Byte(needAuthGuide ? (byte) 1 : (byte) 0), hostInfo}, this, changeQuickRedirect, false, "5b6be738854525df9f3eca59cf6d2020");
        if (result != null) {
            return (Fragment) result.result;
        }
        // Only the activity is wrapped; it is used below to look up the plugin's string resources
        // for the card-type labels.
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.hostInfo = CJPayHostInfo.toBean(hostInfo);
        // The fragment is created before the response is parsed, but it is thrown away when no
        // bank entries result.
        CJPayQuickBindCardFragment quickBindCardFragment = new CJPayQuickBindCardFragment();
        // The JSON is parsed into a CJPaySupportBankBean and checked by preCheckCast; a null bean
        // is caught by the null checks below, which then lead to an empty list and a null return.
        CJPaySupportBankBean cjSupportBanksResponse = (CJPaySupportBankBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(oneKeyBindCardInfo, CJPaySupportBankBean.class), CJPaySupportBankBean.class, "jaldalix.plugin.union");
        List<QuickBindCardAdapterBean> quickBindCardAdapterList = new ArrayList<>();
        QuickBindCardAdapterBean bindCardAdapterBean;
        // 获取一键绑卡数据列表
        if (cjSupportBanksResponse != null && cjSupportBanksResponse.one_key_banks != null && cjSupportBanksResponse.one_key_banks.size() > 0) {
            for (int i = 0; i < cjSupportBanksResponse.one_key_banks.size(); i++) {
                bindCardAdapterBean = new QuickBindCardAdapterBean();
                // One adapter bean is made per bank, in list order, with name, code, icon url,
                // icon background and card type copied from the same list element.
                bindCardAdapterBean.bankName = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(cjSupportBanksResponse.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).bank_name;
                bindCardAdapterBean.bankCode = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(cjSupportBanksResponse.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).bank_code;
                bindCardAdapterBean.bankIconUrl = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(cjSupportBanksResponse.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).icon_url;
                bindCardAdapterBean.iconBackground = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(cjSupportBanksResponse.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).icon_background;
                bindCardAdapterBean.cardType = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(cjSupportBanksResponse.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).card_type;
                String desc = "";
                // The label follows card_type: "DEBIT" gets the debit-only string, "CREDIT" the
                // credit-only string, and any other value, null included, keeps the empty string,
                // so such a bank shows no label.
                if ("DEBIT".equals(((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(cjSupportBanksResponse.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).card_type)) {
                    desc = ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_quick_bind_card_item_support_debit_only, "string", "cj_pay_quick_bind_card_item_support_debit_only"));
                } else if ("CREDIT".equals(((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(cjSupportBanksResponse.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).card_type)) {
                    desc = ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_quick_bind_card_item_support_credit_only, "string", "cj_pay_quick_bind_card_item_support_credit_only"));
                }
                bindCardAdapterBean.descLable = desc;
                quickBindCardAdapterList.add(bindCardAdapterBean);
            }
        }

        // 如果列表上没有数据，则不展示一键绑卡
        if (quickBindCardAdapterList.size() == 0) {
            // Callers must handle a null return, which means the quick bind card section is not
            // shown; no log params are set in that case.
            return null;
        }
        // Business log params are set only once at least one bank is there to show.
        CJPayBindCardLogUtils.setBindCardBizLogParams(cjSource);
        Bundle data = new Bundle();
        data.putSerializable("quick_bind_card_data_list", (Serializable) quickBindCardAdapterList);
        data.putSerializable("has_real_name", isHasRealName);
        data.putSerializable("is_need_card_info", isNeedCardInfo);
        data.putSerializable("is_has_pwd", isHasPwd);
        // cjSource is dereferenced here, so it must be non-null whenever the list is non-empty, or
        // a NullPointerException is thrown.
        data.putSerializable("one_key_bind_card_from_type", cjSource.mType);
        data.putSerializable("one_key_bind_card_mobile_mask", mobileMask);
        data.putSerializable("one_key_bind_card_smchid", smchId);
        data.putSerializable("one_key_bind_card_show_buttom_desc", false);
        data.putSerializable("one_key_bind_card_need_auth_guide",needAuthGuide);

        // The card-bin description and icon are read from card_bind_copywriting_info but put only
        // when one_key_copywriting_info is also present; otherwise both keys are absent from the
        // bundle.
        if (cjSupportBanksResponse != null && cjSupportBanksResponse.one_key_copywriting_info != null && cjSupportBanksResponse.card_bind_copywriting_info != null) {
            data.putSerializable(CJPayBindCardConstant.CARD_BIN_DISPLAY_DESC, cjSupportBanksResponse.card_bind_copywriting_info.display_desc);
            data.putSerializable(CJPayBindCardConstant.CARD_BIN_DISPLAY_ICON_URL, cjSupportBanksResponse.card_bind_copywriting_info.display_icon);
        }

        // Subtitle and title are added separately, each only when non-empty, so the fragment may
        // receive either, both or neither.
        if (cjSupportBanksResponse!= null && cjSupportBanksResponse.one_key_copywriting_info != null && !TextUtils.isEmpty(cjSupportBanksResponse.one_key_copywriting_info.sub_title)) {
            data.putSerializable("one_key_bind_card_subtitle", cjSupportBanksResponse.one_key_copywriting_info.sub_title);
        }
        if (cjSupportBanksResponse!= null && cjSupportBanksResponse.one_key_copywriting_info != null && !TextUtils.isEmpty(cjSupportBanksResponse.one_key_copywriting_info.title)) {
            data.putSerializable("one_key_bind_card_title", cjSupportBanksResponse.one_key_copywriting_info.title);
        }

        // Always false here, so the fragment is told that this is not an independent bind card.
        data.putSerializable(CJPayBindCardConstant.PARAM_IS_INDEPENDENT_BIND_CARD, false);
        quickBindCardFragment.setArguments(data);
        return quickBindCardFragment;
    }

    @Override
    public void setPayNewCardCallback(ICJPayNewCardCallback newCardCallback) {
        if (PatchProxy.proxy(new Object[]{newCardCallback}, this, changeQuickRedirect, false, "a557baf68e801b559f9bfe2f22b180c6") != null) {
            return;
        }
        // The callback is wrapped for the plugin before the manager stores it; release calls this
        // method with null to clear it.
        newCardCallback = (ICJPayNewCardCallback) ZeusTransformUtils.wrapperContextForParams(newCardCallback, ICJPayNewCardCallback.class, "jaldalix.plugin.union");
        CJPayBindCardManager.setPayNewCardCallback(newCardCallback);
    }

    @Override
    public void setSourceForMyCards(String bindSource) {
        if (PatchProxy.proxy(new Object[]{bindSource}, this, changeQuickRedirect, false, "c59d7f4f537f12236e76a59e04085ee1") != null) {
            return;
        }
        CJPayBindCardLogUtils.setSource(bindSource);
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c0e90ea3cd3e6f1691204783b819e1e8") != null) {
            return;
        }
        // Going through setPayNewCardCallback means the null also passes the patch check and the
        // wrapping step before it reaches the manager.
        setPayNewCardCallback(null);
        // The log source, bind-with-pay flag and bind source type go back to empty, false and 0;
        // business log params and hostInfo are left as they are.
        CJPayBindCardLogUtils.setSource("");
        CJPayBindCardLogUtils.setIsBindCardWithPay(false);
        CJPayBindCardLogUtils.setBindSourceType(0);
    }

    @Override
    public String getPackageName() {
        // Returns a fixed package string and, unlike the other methods, skips the patch proxy
        // check.
        return "com.android.ttcjpaysdk.thirdparty.bindcard";
    }
}
