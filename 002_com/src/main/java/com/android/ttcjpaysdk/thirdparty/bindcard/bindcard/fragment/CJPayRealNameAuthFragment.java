/*
 * Shows a real-name-authorisation guide screen in the bind-card flow, with an agreement checkbox,
 * a tip row and a next-step button. initData reads a card-add bean, a quick-bind bank bean, an
 * independent-bind flag and bind-card info from the fragment's arguments. onClick later forwards
 * them to either the card-BIN activity or the two-elements auth activity, depending on the bank
 * bean's needAuthGuide. Until the checkbox is ticked, next-step only shows the tip row for 4000
 * ms, and mEnableClick allows one pending hide at a time. Four log helpers report analytics
 * events, sharing common params and setActivityInfo.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.thirdparty.view.CJPaySquareCheckBox;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.auth.CJPayTwoElementsAuthActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.BindCardVoucherLogUtil;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayRealNameAuthFragment extends CJPayBindCardBaseFragment implements View.OnClickListener {

    /**
     * Passed to every PatchProxy.proxy call here; when a call returns a non-null result, the
     * method returns early without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Card-add bean read from the arguments; it is handed unchanged to CJPayCardBinActivity and
     * may be null.
     */
    private CJPayCardAddBean mParamsBean;
    /**
     * Bank bean that chooses the next-step route and supplies voucher data to setActivityInfo;
     * null when the argument is absent or a String.
     */
    private QuickBindCardAdapterBean mQuickBindCardBean;

    private CJPaySquareCheckBox mIvAgreementCheckbox;
    private LinearLayout mLlAgreementTips;
    private TextView mTvAgreement;
    private CJPayCustomButton mTvNextStep;

    /**
     * True while next-step may show the tip row; it is false while a tip is showing, so only one
     * hide runnable is queued.
     */
    private boolean mEnableClick = true;

    /**
     * Read with a default of false, then unboxed for the card-BIN route but passed boxed to the
     * two-elements route.
     */
    private Boolean mFromIndependentBindCard = false;

    /**
     * Opaque bind-card info string, passed through to whichever activity next-step opens.
     */
    private String mBindCardInfo = "";

    @Override
    public int getContentViewLayoutId() {
        // A non-null proxy result supplies the layout id instead of the resource below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "60defff143ac9fcf0f48894a068abe6b");
        if (proxyResult != null) {
            return ((Integer) proxyResult.result).intValue();
        }
        // The R id is mapped through ZeusTransformUtils by its resource type and name before use.
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_real_name_auth_layout, "layout", "cj_pay_fragment_real_name_auth_layout");
    }

    @Override
    public void bindViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, "0d305debfe91c63be3df8913df909df4") != null) {
            return;
        }
        // The base binding runs first because mTvTitle is used next and is never assigned in this
        // class.
        super.bindViews(rootView);
        this.mTvTitle.setVisibility(View.VISIBLE);
        // The title string is looked up with the context wrapped for the plugin package, so the
        // plugin's own resources resolve.
        this.mTvTitle.setText(getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_auth_action, "string", "cj_pay_auth_action")));
        // initActions and onClick use these four fields without null checks, so the layout must
        // contain each of these ids.
        this.mIvAgreementCheckbox = (CJPaySquareCheckBox) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.iv_agreement_checkbox, "id", "iv_agreement_checkbox")), CJPaySquareCheckBox.class, "jaldalix.plugin.union");
        this.mLlAgreementTips = (LinearLayout) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.ll_agreement_tips, "id", "ll_agreement_tips")), LinearLayout.class, "jaldalix.plugin.union");
        this.mTvNextStep = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_next_step, "id", "tv_next_step")), CJPayCustomButton.class, "jaldalix.plugin.union");
        this.mTvAgreement = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_agreement, "id", "tv_agreement")), TextView.class, "jaldalix.plugin.union");
        // The page-impression event is reported as soon as the views are bound.
        logIdentifiedGuidePageImp();

    }

    /**
     * Left empty; views are found in bindViews and listeners are attached in initActions.
     */
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "72d48080d127ddfb453550d1bf66488b") != null) {
            return;
        }
        // A String stored under this key is skipped, leaving mParamsBean null.
        if (!ZeusTransformUtils.instanceOf(getSerializableParam(CJPayCardBinActivity.PARAMS_BIND_CARD), String.class)) {
            this.mParamsBean = (CJPayCardAddBean) ZeusTransformUtils.preCheckCast(getSerializableParam(CJPayCardBinActivity.PARAMS_BIND_CARD), CJPayCardAddBean.class, "jaldalix.plugin.union");
        }
        // Skipped the same way; a null bank bean routes next-step to card BIN and leaves
        // activity_info out of every log.
        if (!ZeusTransformUtils.instanceOf(getSerializableParam("param_bank_bean"), String.class)) {
            this.mQuickBindCardBean = (QuickBindCardAdapterBean) ZeusTransformUtils.preCheckCast(getSerializableParam("param_bank_bean"), QuickBindCardAdapterBean.class, "jaldalix.plugin.union");
        }
        this.mFromIndependentBindCard = getBooleanParam("param_is_independent_bind_card", false);
        this.mBindCardInfo = getStringParam("param_bind_card_info");
        // Logged after the fields are read, so setActivityInfo can already use mQuickBindCardBean
        // here.
        logIdentifiedGuideChoose();
    }

    @Override
    public void initActions(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, "f92cb27d2413f6d1efe5ffe9213e8547") != null) {
            return;
        }
        // Only the next-step button is routed to this fragment's onClick; the agreement text and
        // the checkbox get their own listeners below.
        this.mTvNextStep.setOnClickListener(this);
        this.mTvAgreement.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "68d503b50a980f41205228b8b8f8ab25") != null) {
                    return;
                }
                // Tapping the agreement text flips the box; only the change to checked hides the
                // tip and re-arms mEnableClick, while unchecking does nothing more.
                CJPayRealNameAuthFragment.this.mIvAgreementCheckbox.setChecked(!CJPayRealNameAuthFragment.this.mIvAgreementCheckbox.isChecked());
                if (CJPayRealNameAuthFragment.this.mIvAgreementCheckbox.isChecked()) {
                    CJPayRealNameAuthFragment.this.mEnableClick = true;
                    CJPayRealNameAuthFragment.this.mLlAgreementTips.setVisibility(View.GONE);
                    CJPayRealNameAuthFragment.this.logIdentifiedGuideAgreementChoose();
                }
            }
        });
        // Gives a direct tap on the box the same checked-state reaction as a tap on the agreement
        // text.
        this.mIvAgreementCheckbox.setOnCheckedChangeListener(new CJPaySquareCheckBox.OnCheckedChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c46b6d75f768deaf8330c10c1bacfa08") != null) {
                    return;
                }
                if (isChecked) {
                    CJPayRealNameAuthFragment.this.mEnableClick = true;
                    CJPayRealNameAuthFragment.this.mLlAgreementTips.setVisibility(View.GONE);
                    CJPayRealNameAuthFragment.this.logIdentifiedGuideAgreementChoose();
                }
            }
        });
    }

    @Override
    public String getSource() {
        return "绑卡";
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1fa58aae6c02d80da5e43ca08ed973fa") != null) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void inOrOutWithAnimation(boolean isEnterUpdate, boolean hasAnimation) {
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "d63b6a469a172f824296a547114c83af") != null) {
            return;
        }
        // Clicks rejected by CJPayBasicUtils.isClickValid are dropped entirely, including the log
        // event.
        if (CJPayBasicUtils.isClickValid()) {
            int id = v.getId();
            // Reported before the checkbox test, so taps blocked by an unticked agreement are
            // logged as next clicks too.
            logIdentifiedGuideNextClick();
            if (id == ZeusTransformUtils.mapRes(R.id.tv_next_step, "id", "tv_next_step") && this.mIvAgreementCheckbox.isChecked()) {
                // Route table: a null bean or needAuthGuide false opens card BIN with the unboxed
                // flag, mParamsBean and mBindCardInfo; needAuthGuide true opens two-elements auth
                // with the bean and the identify-code bill.
                if (this.mQuickBindCardBean == null || !this.mQuickBindCardBean.needAuthGuide) {
                    // If the fragment has no activity, nothing is launched and the method still
                    // returns below without showing the tip.
                    if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                        CJPayCardBinActivity.startCardBinActivity(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), this.mFromIndependentBindCard.booleanValue(), this.mParamsBean, this.mBindCardInfo);
                    }
                } else if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                    CJPayTwoElementsAuthActivity.jump2TwoElementsActivity(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), this.mFromIndependentBindCard, this.mQuickBindCardBean, CJPayQuickBindCardUtils.getIdentifyCodeBill(), this.mBindCardInfo);
                    // Only the two-elements route closes the current activity, 300 ms after
                    // launching the next one on the main looper; the card-BIN route leaves it
                    // open.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a356db3ceb5c07eb3d8bcdc50cfe12a2") != null) {
                                return;
                            }
                            // The activity is looked up again because, 300 ms later, the fragment
                            // may be detached or the activity already finishing.
                            if (HostPartUtils.getFragmentActivity(CJPayRealNameAuthFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPayRealNameAuthFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                HostPartUtils.getFragmentActivity(CJPayRealNameAuthFragment.this, "jaldalix.plugin.union").finish();
                            }
                        }
                    }, 300L);
                }
                // Returning here keeps a ticked next-step click from reaching the tip logic below.
                return;
            }
            // Reached when the click is not next-step or the box is unticked; while a tip is
            // showing, mEnableClick is false and further taps post nothing.
            if (this.mEnableClick) {
                this.mEnableClick = false;
                // The runnable below hides the tip again after 4000 ms.
                this.mLlAgreementTips.setVisibility(View.VISIBLE);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ed98a6ecaf580fb759cd07fa4fad1a57") != null) {
                            return;
                        }
                        // The tip is hidden and mEnableClick re-armed only while the activity is
                        // live; otherwise mEnableClick stays false. Example: a tap at 0 s shows
                        // the tip, a tap at 1 s is ignored, and at 4 s the tip hides and the next
                        // tap can show it again.
                        if (!(HostPartUtils.getFragmentActivity(CJPayRealNameAuthFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPayRealNameAuthFragment.this, "jaldalix.plugin.union").isFinishing())) {
                            CJPayRealNameAuthFragment.this.mLlAgreementTips.setVisibility(View.GONE);
                            CJPayRealNameAuthFragment.this.mEnableClick = true;
                        }
                    }
                }, 4000L);
            }
        }
    }

    /**
     * Page-impression event; unlike the other three events, it carries no "type" field.
     */
    private void logIdentifiedGuidePageImp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "58ad44a01f6954f4a42ba23709e83311") != null) {
            return;
        }
        // A null hostInfo makes the merchant and app ids empty strings rather than failing.
        JSONObject commonLogParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        JSONObject bindCardBizLogParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
        // Voucher info is added before the fixed fields; it may be absent (see setActivityInfo).
        setActivityInfo(bindCardBizLogParams);
        try {
            // A JSONException here is only printed, so the event is not reported at all.
            bindCardBizLogParams.put("twoelements_verify_status", 0);
            CJPayBindCardLogUtils.doReport("wallet_identified_guide_page_imp", commonLogParams, bindCardBizLogParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the identity-guide type choice with type 2; it is called once, from initData.
     */
    private void logIdentifiedGuideChoose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "269474594f7dc3f40bd42fb946974d04") != null) {
            return;
        }
        JSONObject commonLogParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        JSONObject bindCardBizLogParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
        setActivityInfo(bindCardBizLogParams);
        try {
            bindCardBizLogParams.put("type", 2);
            bindCardBizLogParams.put("twoelements_verify_status", 0);
            CJPayBindCardLogUtils.doReport("wallet_identified_guide_page_type_choose", commonLogParams, bindCardBizLogParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports that the agreement was ticked, from either the text tap or the checkbox listener.
     */
    private void logIdentifiedGuideAgreementChoose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e2c1a01845c4458c4272ddeea00bf76a") != null) {
            return;
        }
        JSONObject commonLogParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        JSONObject bindCardBizLogParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
        setActivityInfo(bindCardBizLogParams);
        try {
            bindCardBizLogParams.put("type", 2);
            bindCardBizLogParams.put("twoelements_verify_status", 0);
            CJPayBindCardLogUtils.doReport("wallet_identified_guide_page_aggrement_choose", commonLogParams, bindCardBizLogParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a next-step tap, whether or not the agreement is ticked.
     */
    private void logIdentifiedGuideNextClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fc6989423fa05410b190c7bad7353b19") != null) {
            return;
        }
        JSONObject commonLogParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        JSONObject bindCardBizLogParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
        setActivityInfo(bindCardBizLogParams);
        try {
            bindCardBizLogParams.put("type", 2);
            bindCardBizLogParams.put("twoelements_verify_status", 0);
            CJPayBindCardLogUtils.doReport("wallet_identified_guide_page_next_click", commonLogParams, bindCardBizLogParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds activity_info, built from the bank bean's voucher map and card type, to the given
     * params in place.
     */
    private void setActivityInfo(JSONObject logParams) {
        if (PatchProxy.proxy(new Object[]{logParams}, this, changeQuickRedirect, false, "f24cfdeac91ee9a1833273794e737644") != null) {
            return;
        }
        try {
            // Any exception, including one from a null mQuickBindCardBean, is swallowed, so the
            // event is still sent without activity_info.
            logParams.put("activity_info", BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(this.mQuickBindCardBean.voucher_info_map, this.mQuickBindCardBean.cardType));
        } catch (Exception e) {
        }
    }
}
