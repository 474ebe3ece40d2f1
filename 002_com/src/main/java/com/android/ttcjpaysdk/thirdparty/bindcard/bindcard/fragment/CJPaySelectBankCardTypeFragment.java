/*
 * Runs the one-step bank card binding page: the user picks debit or credit for a bank chosen
 * earlier, sees the protocols fetched for that choice, and taps next to create a sign order. The
 * order response decides the next step: live face detection and comparison, password verification,
 * or going straight to the bank's signing page through an installed bank app, a mini app scheme or
 * an H5 post form. The signing result comes back through EventManager events and onResume, which
 * start a CJPayOneKeyQueryLiveHeart poll; the static TradeQueryHandler feeds each poll result into
 * bindData. bindData then sends a signed card to password setup, the front bind callback or the
 * new card page. Fields carry state between these steps, so memberBizOrderNo and sign from a
 * successful sign order must be set before polling starts.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayMiniAppCallbackEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayQuickBindCardCallbackEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPaySignBindCardSuccessEvent;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardBaseActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardSmsFullActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySelectBankCardTypeActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayVerifyLiveDetectBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardType;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeyQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignBankUrlResponseBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignOrderResponseBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsSignBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.BindCardVoucherLogUtil;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayOneKeyQueryLiveHeart;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.SelectBandCardTypeWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.SelectBankCardReadAndAgreeWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordSetPasswordActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordVerPasswordActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.pay.CJPayNewCardActivity;
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyParam;
import com.android.ttcjpaysdk.thirdparty.data.CJPayVoucherInfo;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPaySelectBankCardTypeFragment extends CJPayBindCardBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Protocol groups from the last agreement fetch that matched the selected card type and listed
     * at least one protocol; initAgreementWrapper and openAgreement read it, so agreement links
     * only work after such a fetch.
     */
    private CJPayProtocolGroupContentsBean mCJPayProtocolGroupContentsBean;
    /**
     * Integrated counter service looked up in initData; each mini app callback event hands
     * mCallbackOberver back to it through setIntegratedObserver.
     */
    ICJPayIntegratedCounterService mIntegratedCounterService;
    /**
     * Created in initData; the network methods return early while it is null, and releaseQuery
     * cancels its pending requests.
     */
    private CJPayBindCardPresenter mBindCardPresenter;
    /**
     * Last sign order response that passed isResponseOK; its bank_url, post_data, sign, order
     * number and face_verify_info feed face detection, the bank page, SMS signing and logging, so
     * those paths expect a successful sign order to have come first.
     */
    private CJPayOneKeySignOrderResponseBean mCJPayOneKeySignOrderResponse;
    private SelectBandCardTypeWrapper selectBandCardTypeWrapper;
    /**
     * Bank chosen on the previous page, read from the param_one_key_banks argument in initData; it
     * stays null when that argument is a String, and the agreement, sign order and bindData paths
     * then stop early.
     */
    private QuickBindCardAdapterBean mQuickBindCardBean;
    /**
     * Poller created lazily in querySignContractResult and reused for later rounds; releaseQuery
     * stops it.
     */
    private CJPayOneKeyQueryLiveHeart mTradeQueryLiveHeart;
    /**
     * Handler that receives the poller's messages; created once in querySignContractResult, and
     * releaseQuery drops its queued messages.
     */
    private TradeQueryHandler mTradeQueryHandler;
    /**
     * Agreements of the group last opened in openAgreement; their count decides between single
     * agreement and list mode.
     */
    private ArrayList<CJPayCardProtocolBean> mDisplayAgreements;
    /**
     * Observer the integrated counter service held when initData ran, put back on the service each
     * time a mini app callback event arrives.
     */
    private Object mCallbackOberver;
    /**
     * Guards querySignContractResult against starting a round while one is running; set when a
     * round starts and cleared by bindData on every result.
     */
    private boolean mIsQueryStart = false;
    /**
     * True while an agreement request is in flight, so quick type taps don't stack requests; both
     * callbacks clear it and refetch if the selected type changed meanwhile.
     */
    private boolean fetchOneKeyAgreement = false;
    /**
     * Static, so it is shared by every instance of this fragment; it holds the last non-null poll
     * response of the current polling round and is the fallback bindData uses when a poll returns
     * null.
     */
    private static CJPayOneKeyQueryResponseBean mCJPayOneKeyQueryResponseBean;
    /**
     * Order number from the last OK sign order; used as out_trade_no for face comparison, as
     * signOrderNo of the sign bean, and given to the poller. Empty until the first sign order
     * succeeds.
     */
    private String memberBizOrderNo = "";
    /**
     * Sign from the last OK sign order, given to the poller with memberBizOrderNo when a query
     * round starts.
     */
    private String sign = "";
    /**
     * Card type the user has selected; this class only ever writes "DEBIT" or "CREDIT" here.
     * setSelectedType and the row clicks write it, and agreement fetching, the sign order, SMS
     * signing and logging read it.
     */
    public String cardType = "DEBIT";
    /**
     * Set after the bank app is opened by scheme; onResume clears it and starts polling, so coming
     * back from that app triggers the result query.
     */
    private boolean mIsCMBAppSign = false;
    /**
     * Set when goToQuickBindCard takes the mini app path; onResume clears it and turns off the
     * next button's loading state.
     */
    private boolean mIsMiniAppSign = false;
    /**
     * Read from param_is_independent_bind_card, default false; passed on to the password
     * activities and decides whether notifyFrontBindCard reports result code 4100 to
     * CJPayCallBackCenter.
     */
    private Boolean mFromIndependentBindCard = false;
    /**
     * JSON text from param_bind_card_info, nested as bind_card_info inside the exts value sent
     * with sign order and bank URL requests.
     */
    private String mBindCardInfo = "";

    @Override
    public int getContentViewLayoutId() {
        // Resolves the layout through ZeusTransformUtils.mapRes, passing its resource type and
        // entry name along with the R id, the same way every resource lookup in this class works.
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_select_bind_card_type_layout, "layout", "cj_pay_fragment_select_bind_card_type_layout");
    }

    @Override
    public String getSource() {
        return "绑卡";
    }

    @Override
    public void inOrOutWithAnimation(boolean needIn, boolean needOut) {

    }

    @Override
    public void bindViews(View view) {
        // Registers mObserver here and unregisters it in onDestroyView, so events are handled only
        // while the view exists; the card type wrapper built last must exist before initViews and
        // initActions, which use it directly.
        super.bindViews(view);
        mTvTitle.setVisibility(View.VISIBLE);
        // The title text is set only when the host activity is available; otherwise the title is
        // shown with whatever text the layout gives it.
        if(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union")!=null){
            mTvTitle.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_select_bind_card_type, "string", "cj_pay_select_bind_card_type")));
        }
        EventManager.INSTANCE.register(mObserver);
        initSelectBandCardTypeWrapper(view);
    }

    /**
     * Requests the protocol list for the selected bank and card type. Without network it clears
     * the in-flight flag and returns; it also returns while the presenter or bank bean is missing
     * or a request is already running. Example: a DEBIT request is in flight and the user taps
     * CREDIT; the tap's call returns at once because the flag is set, the DEBIT reply then sees
     * "DEBIT" differs from "CREDIT", is discarded, and a CREDIT request is sent.
     */
    private void fetchOneKeyAgreement() {
        if (!CJPayBasicUtils.isNetworkAvailable((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
            fetchOneKeyAgreement = false;
            return;
        }
        if (mBindCardPresenter == null || fetchOneKeyAgreement || mQuickBindCardBean == null) return;

        // Captured so the callbacks can tell whether the reply still belongs to the current
        // selection.
        final String requestedCardType = cardType;
        ICJPayNetWorkCallback<CJPayProtocolGroupContentsBean> callBack = new ICJPayNetWorkCallback<CJPayProtocolGroupContentsBean>() {
            @Override
            public void onSuccess(CJPayProtocolGroupContentsBean cjPayProtocolGroupContentsBean) {
                fetchOneKeyAgreement = false;
                // The flag is cleared first so the recursive call is not blocked by the request
                // that just finished.
                if (!TextUtils.equals(requestedCardType, cardType)) {
                    fetchOneKeyAgreement();
                    return;
                }
                // Only a non-null reply with at least one protocol replaces the stored groups and
                // rebuilds the agreement view; an empty list leaves the previous agreements on
                // screen.
                if (cjPayProtocolGroupContentsBean != null && cjPayProtocolGroupContentsBean.protocol_list.size() > 0) {
                    mCJPayProtocolGroupContentsBean = cjPayProtocolGroupContentsBean;
                    String agreementMessage = cjPayProtocolGroupContentsBean.guide_message;
                    if (selectBandCardTypeWrapper != null && selectBandCardTypeWrapper.mLayoutRootView != null) {
                        initAgreementWrapper(selectBandCardTypeWrapper.mLayoutRootView, agreementMessage);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failed request is retried only when the selection changed during it; a failure
                // for the current type just ends the fetch.
                fetchOneKeyAgreement = false;
                if (!TextUtils.equals(requestedCardType, cardType)) {
                    fetchOneKeyAgreement();
                }
            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put("biz_order_type", "one_key_sign");
        // mQuickBindCardBean is non-null here; a missing bank bean returns early above.
        params.put("bank_code", mQuickBindCardBean.bankCode);
        params.put("card_type", cardType);

        // The flag is set after the request has been handed to the presenter and is cleared again
        // by whichever callback runs.
        mBindCardPresenter.queryoneKeyBanksProtocol(params, callBack);
        fetchOneKeyAgreement = true;
    }

    /**
     * Creates the sign order when next is tapped. It needs the host activity, a context, network,
     * the presenter and the bank bean, and does nothing if any is missing. The next button shows
     * loading while the request runs, and every callback path turns loading off again.
     */
    private void fetchOneKeySignOrder() {
        if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") == null || (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") == null) return;
        if (!CJPayBasicUtils.isNetworkAvailable((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
            return;
        }
        if (mBindCardPresenter == null || mQuickBindCardBean == null) return;

        ICJPayNetWorkCallback<CJPayOneKeySignOrderResponseBean> callBack = new ICJPayNetWorkCallback<CJPayOneKeySignOrderResponseBean>() {
            @Override
            public void onSuccess(CJPayOneKeySignOrderResponseBean cjPayOneKeySignOrderResponseBean) {
                // On an OK order, its number and sign are stored for polling, then live detection
                // takes priority, then a password check, and otherwise the bank signing page opens
                // right away.
                if (cjPayOneKeySignOrderResponseBean != null && cjPayOneKeySignOrderResponseBean.isResponseOK()) {
                    mCJPayOneKeySignOrderResponse = cjPayOneKeySignOrderResponseBean;
                    memberBizOrderNo = cjPayOneKeySignOrderResponseBean.member_biz_order_no;
                    sign = cjPayOneKeySignOrderResponseBean.sign;

                    if (cjPayOneKeySignOrderResponseBean.face_verify_info.need_live_detection) {
                        goToLiveBodyDetect();
                        // The alive check event is logged with 1 for the live detection path and 0
                        // for the direct bank path; the password path logs nothing here.
                        upLoadAddCardOneStepAliveCheck("wallet_addbcard_onestepbind_alivecheck", 1);
                    } else {
                        // 需要密码校验
                        if ("password".equals(cjPayOneKeySignOrderResponseBean.additional_verify_type)) {
                            gotoPassword();
                        } else {
                            goToQuickBindCard(mCJPayOneKeySignOrderResponse.bank_url, mCJPayOneKeySignOrderResponse.post_data);
                            upLoadAddCardOneStepAliveCheck("wallet_addbcard_onestepbind_alivecheck", 0);
                        }
                    }

                } else if (cjPayOneKeySignOrderResponseBean != null && "1".equals(cjPayOneKeySignOrderResponseBean.button_info.button_status)) {
                    // Clears the connecting state set by a query round, as the flow stops at the
                    // dialog.
                    setIsQueryConnecting(false);
                    if (HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union") != null && ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"), CJPaySelectBankCardTypeActivity.class)) {
                        CJPaySelectBankCardTypeActivity cjPaySelectBankCardTypeActivity = (CJPaySelectBankCardTypeActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"), CJPaySelectBankCardTypeActivity.class, "jaldalix.plugin.union");
                        cjPaySelectBankCardTypeActivity.showErrorDialog(cjPayOneKeySignOrderResponseBean.button_info, cjPayOneKeySignOrderResponseBean.code, cjPayOneKeySignOrderResponseBean.button_info.page_desc, mQuickBindCardBean.bankName, getBankType(cardType), getBankTypeList(mQuickBindCardBean.cardType), mQuickBindCardBean.isAuth ? 0 : 1,
                                mQuickBindCardBean.hasPassword ? 1 : 0, BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mQuickBindCardBean.voucher_info_map, mQuickBindCardBean.cardType));
                    }
                    // The error popup impression is reported with the same error code, description
                    // and bank fields the dialog received; any exception while building the report
                    // is ignored.
                    try {
                        JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null?CJPayBindCardProvider.hostInfo.merchantId:"", CJPayBindCardProvider.hostInfo != null ?CJPayBindCardProvider.hostInfo.appId:"");
                        buildCommonParams(jsonObject);
                        try {
                            jsonObject.put("error_code", cjPayOneKeySignOrderResponseBean.code);
                            jsonObject.put("error_message", cjPayOneKeySignOrderResponseBean.button_info.page_desc);
                            jsonObject.put("bank_name", mQuickBindCardBean.bankName);
                            jsonObject.put("bank_type", getBankType(cardType));
                            jsonObject.put("bank_type_list", getBankTypeList(mQuickBindCardBean.cardType));
                            jsonObject.put("activity_info",BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mQuickBindCardBean.voucher_info_map, mQuickBindCardBean.cardType));
                            CJPayBindCardLogUtils.doReport("wallet_addbcard_onestepbind_error_pop_imp", jsonObject);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                    }
                } else {
                    // Any other reply shows the server message, or the network error text when
                    // there is no message or no reply; the failure monitor event is sent only when
                    // a reply object exists.
                    if (HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union") .isFinishing()) {
                        if (cjPayOneKeySignOrderResponseBean != null && !TextUtils.isEmpty(cjPayOneKeySignOrderResponseBean.msg)) {
                            CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"), cjPayOneKeySignOrderResponseBean.msg);
                        } else {
                            CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_exception, "string", "cj_pay_network_exception")));
                        }
                    }
                    if (cjPayOneKeySignOrderResponseBean != null) {
                        quickBindOrderFail(cjPayOneKeySignOrderResponseBean.code, cjPayOneKeySignOrderResponseBean.msg);
                    }

                }
                // Runs after every branch above, so loading is cleared even when the flow has
                // moved on to detection, password or the bank page.
                setNextBtnLoading(false);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Transport failures only clear loading and show the network error toast when the
                // activity is still alive.
                setNextBtnLoading(false);
                if (HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union") .isFinishing()) {
                    CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_exception, "string", "cj_pay_network_exception")));
                }
            }
        };

        // Loading is shown before the request is sent so the button can't be tapped twice while it
        // runs.
        setNextBtnLoading(true);

        HashMap<String, String> params = new HashMap<>();

        //加上afterQuickbind参数，后端根据这个参数处理回调
        params.put("return_url", "https://onekeysigncard/cardbind/quickbind/notify?afterQuickbind=" + CJPayQuickBindCardUtils.getAppParam(CJPayHostInfo.aid));
        params.put("bank_code", mQuickBindCardBean.bankCode);
        //由于调用一键绑卡是银行卡类型一定是借记卡或者信用卡，而不是all卡
        params.put("card_type", mQuickBindCardBean.cardType.equals(CJPayBindCardType.ALL.mType) ? cardType : mQuickBindCardBean.cardType);
        // Falls back to "payment_manage" when the logging utilities hold no source.
        params.put("source", TextUtils.isEmpty(CJPayBindCardLogUtils.getSource()) ? "payment_manage" : CJPayBindCardLogUtils.getSource());

        // out_trade_no is only sent when the bind card activity holds a params bean; it comes from
        // that bean's url_params.sign_order_no.
        if (CJPayBindCardBaseActivity.mParamsBean != null) {
            params.put("out_trade_no", CJPayBindCardBaseActivity.mParamsBean.url_params.sign_order_no);
        }

        // getExtsStr always returns at least an empty JSON object, so exts is sent on every
        // request, as "{}" when there is no bind card info.
        if(!TextUtils.isEmpty(getExtsStr())){
            params.put("exts", getExtsStr());
        }

        // Binding during payment sends "pay"; otherwise a bind source type of 1 sends
        // "balance_recharge", 2 sends "balance_withdraw", and any other value sends no
        // trade_scene.
        if(CJPayBindCardLogUtils.getIsBindCardWithPay()){
            params.put("trade_scene",  "pay");
        }else{
            switch (CJPayBindCardLogUtils.getBindSourceType()) {
                case 1:
                    params.put("trade_scene",  "balance_recharge");
                    break;
                case 2:
                    params.put("trade_scene", "balance_withdraw");
                    break;
            }
        }

        mBindCardPresenter.fetchOneKeySignOrder(params, callBack);
    }

    /**
     * Wraps mBindCardInfo under the key bind_card_info in a new JSON object. Empty info or text
     * that fails to parse as JSON leaves the object empty, and the exception is only printed.
     */
    private String getExtsStr() {
        JSONObject extsJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mBindCardInfo)) {
                extsJson.put("bind_card_info", new JSONObject(mBindCardInfo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extsJson.toString();
    }

    /**
     * Opens the full-screen SMS signing page after a mini app reports an existing card. The data
     * string is parsed as a URI whose query holds the encrypted bind elements, masked phone and
     * card numbers and the channel order number, and these go into the intent along with order and
     * bank fields. Nothing happens without a host activity or a stored sign order.
     */
    private void smsVerifyAndSign(String data) {
        if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") != null && mCJPayOneKeySignOrderResponse != null) {
            Intent intent = new Intent(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), CJPayBindCardSmsFullActivity.class);
            Uri uri = Uri.parse(data);
            String msg = getQueryParam(uri, "enc_bindelem");
            String phoneMask = getQueryParam(uri, "mask_phoneno");
            String cardNoMask = getQueryParam(uri, "mask_cardno");
            String quickpayIdentifier = getQueryParam(uri, "gw_channel_order_no");
            intent.putExtra("sign_phone_mask_num", phoneMask);
            intent.putExtra("bank_enc_info", msg);
            intent.putExtra("mask_cardno", cardNoMask);
            intent.putExtra("gw_channel_order_no", quickpayIdentifier);
            intent.putExtra("sign_order_no", mCJPayOneKeySignOrderResponse.member_biz_order_no);
            intent.putExtra("smch_id", mCJPayOneKeySignOrderResponse.face_verify_info.smch_id);
            // Reads the bank bean directly, so this path relies on initData having loaded it.
            intent.putExtra("is_need_card_info", mQuickBindCardBean.isNeedCardInfo);
            intent.putExtra("bank_type", getBankType(cardType));
            intent.putExtra("bank_name", mQuickBindCardBean.bankName);
            intent.putExtra("is_alivecheck", mCJPayOneKeySignOrderResponse.face_verify_info.need_live_detection);
            intent.putExtra("is_onestep", 1);
            intent.putExtra("card_type", cardType);
            intent.putExtra("voucher_info_map", mQuickBindCardBean.voucher_info_map);
            ZeusTransformUtils.startActivity(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), intent, "jaldalix.plugin.union");
        }
    }

    /**
     * Returns "" when the key is missing or empty, otherwise the query value passed through
     * URLDecoder.decode.
     */
    private String getQueryParam(Uri uri, String key) {
        return TextUtils.isEmpty(uri.getQueryParameter(key)) ? "" : URLDecoder.decode(uri.getQueryParameter(key));
    }

    /**
     * Starts face collection for the current sign order. The 1002 source passed here is the value
     * handleFaceCollectSuccess filters on, so the collected face data comes back to this fragment
     * as a CJPayConfirmAfterGetFaceDataEvent and goes on to goToFaceCompare.
     */
    private void goToLiveBodyDetect() {
        ICJPayFaceCheckService mPayFaceCheckService = (ICJPayFaceCheckService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService.class), ICJPayFaceCheckService.class, "jaldalix.plugin.union");
        // Gives the face service the same common log fields this class reports; any exception here
        // is ignored and face collection still starts when the service exists.
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null?CJPayBindCardProvider.hostInfo.merchantId:"",CJPayBindCardProvider.hostInfo != null?CJPayBindCardProvider.hostInfo.appId:"");
            buildCommonParams(jsonObject);
            mPayFaceCheckService.setCounterCommonParams(jsonObject);
        } catch (Exception e){
        }

        if (mPayFaceCheckService != null) {
            mPayFaceCheckService.gotoCheckFace(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"),
                    mPayFaceCheckService.getFaceVerifyParams(mCJPayOneKeySignOrderResponse.member_biz_order_no,
                            1002, "one_key_sign",
                            mCJPayOneKeySignOrderResponse.face_verify_info.verify_channel,
                            CJPayHostInfo.toJson(
                                    CJPayBindCardProvider.hostInfo),
                            true),
                    new ICJPayFaceCheckCallback() {

                        // Loading is cleared once the face SDK hands back a ticket; the comparison
                        // request turns it on again.
                        @Override
                        public void onGetTicket() {
                            setNextBtnLoading(false);
                        }

                    });
        }
    }

    /**
     * Retries face collection after a comparison asked for it. The content, recognition type and
     * masked name from the comparison reply are written into the stored sign order's
     * face_verify_info first, so the retry uses the server's updated settings; the last flag is
     * false here, unlike the first attempt.
     */
    private void goToLiveBodyDetectAgain(CJPayVerifyLiveDetectBean liveDetectInfo) {

        ICJPayFaceCheckService mPayFaceCheckService = (ICJPayFaceCheckService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService.class), ICJPayFaceCheckService.class, "jaldalix.plugin.union");
        if (mPayFaceCheckService != null) {
            mCJPayOneKeySignOrderResponse.face_verify_info.face_content = liveDetectInfo.face_content;
            mCJPayOneKeySignOrderResponse.face_verify_info.verify_type = liveDetectInfo.face_recognition_type;
            mCJPayOneKeySignOrderResponse.face_verify_info.name_mask = liveDetectInfo.name_mask;
            mPayFaceCheckService.gotoCheckFaceAgain(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"),
                    mPayFaceCheckService.getFaceVerifyParams(mCJPayOneKeySignOrderResponse.member_biz_order_no,
                            1002, "one_key_sign",
                            mCJPayOneKeySignOrderResponse.face_verify_info.verify_channel,
                            CJPayHostInfo.toJson(
                                    CJPayBindCardProvider.hostInfo),
                            false));
        }
    }

    /**
     * Sends the collected face data for comparison against the sign order. Without network it does
     * nothing, including leaving loading unchanged. A pass opens the bank signing page with the
     * stored order's URL and post data, a retry answer reopens collection, and anything else shows
     * the network error toast.
     */
    private void goToFaceCompare(final CJPayFaceVerifyParam faceVerifyData) {
        if (CJPayBasicUtils.isNetworkAvailable((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
            if (mBindCardPresenter == null) return;

            ICJPayNetWorkCallback<CJPayVerifyLiveDetectBean> callback = new ICJPayNetWorkCallback<CJPayVerifyLiveDetectBean>() {
                @Override
                public void onSuccess(CJPayVerifyLiveDetectBean liveDetectInfo) {
                    // A null reply is treated like a failed comparison: loading cleared and the
                    // network error toast shown.
                    if (liveDetectInfo != null) {
                        // 人脸识别通过, 发起绑卡
                        if (liveDetectInfo.isVerifySuccess()) {
                            goToQuickBindCard(mCJPayOneKeySignOrderResponse.bank_url, mCJPayOneKeySignOrderResponse.post_data);

                        } else if (liveDetectInfo.isNeedRetry()) {
                            setNextBtnLoading(false);
                            // 活体认证失败, 重试
                            goToLiveBodyDetectAgain(liveDetectInfo);
                        } else {
                            setNextBtnLoading(false);
                            if (HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union") != null) {
                                CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_exception, "string", "cj_pay_network_exception")));
                            }
                        }
                    } else {
                        setNextBtnLoading(false);
                        if (HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union") != null) {
                            CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_exception, "string", "cj_pay_network_exception")));
                        }
                    }

                    // Every successful reply is logged with its JSON under "response"; a null
                    // reply logs an empty extra object.
                    try {
                        JSONObject extra = new JSONObject();
                        if (liveDetectInfo != null) {
                            extra.put("response", liveDetectInfo.toJSON());
                        }
                        logFaceCompareResult(faceVerifyData, extra);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String code, String msg) {
                    setNextBtnLoading(false);
                    if (HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union").isFinishing()) {
                        CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"), msg);
                    }

                    JSONObject extra = new JSONObject();
                    logFaceCompareResult(faceVerifyData, extra);
                }
            };

            setNextBtnLoading(true);
            HashMap<String, String> params = new HashMap<>();

            // The order number stored from the sign order response is the trade number for the
            // comparison.
            params.put("out_trade_no", memberBizOrderNo);
            params.put("ailab_app_id", faceVerifyData.face_app_id);
            params.put("scene", faceVerifyData.face_scene);
            params.put("live_detect_data", faceVerifyData.face_sdk_data);
            params.put("ticket", faceVerifyData.face_veri_ticket);

            mBindCardPresenter.verifyLiveDetect(params, callback);
        }
    }

    /**
     * Opens the bank's signing step by one of three routes. One specific bank code goes to a mini
     * app with the raw bank URL. Otherwise postData is parsed as JSON and its epccGwMsg field is
     * used: a bank with an app scheme, the app installed and a debit card selected opens the app;
     * everything else posts the form to an H5 page. Any exception, such as postData that is not
     * JSON, only clears loading.
     */
    private void goToQuickBindCard(String bankUrl, String postData) {
        try {
            // The mini app flag is set or cleared on every call so onResume reacts only to the
            // route taken last.
            if ("ICBC".equals(mQuickBindCardBean.bankCode)) {
                mIsMiniAppSign = true;
                goToQuickBindCardMiniApp(bankUrl);
                return;
            } else {
                mIsMiniAppSign = false;
            }

            JSONObject bankMessage = new JSONObject(postData);

            CJPayQuickBindCardUtils.QuickBindCardSignScheme scheme = CJPayQuickBindCardUtils.checkIsQuickBindCardSignByApp(mQuickBindCardBean.bankCode);

            // All three conditions must hold; a credit card or a missing app falls through to the
            // H5 form even for banks that have a scheme.
            if (scheme != null && CJPayQuickBindCardUtils.checkAppInstall(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), scheme.schemeHost) && isDebitCard()) {
                String msg = URLEncoder.encode(bankMessage.optString("epccGwMsg"), "UTF-8");
                String bankUrl_new = scheme.schemeStr + msg;
                CJPayQuickBindCardUtils.openAppByScheme(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), bankUrl_new);
                setNextBtnLoading(false);
                // Marks that the user left for the bank app, so onResume starts polling the sign
                // result when the page comes back.
                mIsCMBAppSign = true;
                return;
            }

            // The H5 form body is "epccGwMsg=" followed by the URL-encoded message, and clearing
            // the app flag keeps onResume from polling for this route.
            String epccGwMsg = URLEncoder.encode(bankMessage.optString("epccGwMsg"));
            mIsCMBAppSign = false;
            // When CJPayHostInfo.serverType is 2, the bank URL gets merchant_id, app_id, sign and
            // member_biz_order_no appended as query parameters; for other values it is used
            // unchanged.
            if (2 == CJPayHostInfo.serverType) {
                String bankUrl_h5 = bankUrl + "?merchant_id=" + (CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "") +
                        "&app_id=" + (CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "") +
                        "&sign=" + mCJPayOneKeySignOrderResponse.sign + "&member_biz_order_no=" + mCJPayOneKeySignOrderResponse.member_biz_order_no;
                gotoOneKeyBank(bankUrl_h5, "epccGwMsg=" + epccGwMsg, mQuickBindCardBean.bankCode);
            } else {
                gotoOneKeyBank(bankUrl, "epccGwMsg=" + epccGwMsg, mQuickBindCardBean.bankCode);
            }
            setNextBtnLoading(false);
        } catch (Exception e) {
            setNextBtnLoading(false);
        }
    }

    /**
     * Hands the bank URL to the host's scheme opener, preferring the one that takes a context and
     * falling back to the plain one; with neither registered nothing opens. An empty URL returns
     * before the log event.
     */
    private void goToQuickBindCardMiniApp(String url){
        if (TextUtils.isEmpty(url)) return;
        try {
            // Encodes with the platform default charset and decodes as UTF-8; on Android, whose
            // default charset is UTF-8, this yields the same text.
            String schemeUrl = new String(url.getBytes(), "utf-8");
            if (CJPayCallBackCenter.getInstance().getOpenSchemeWithContextInterface() != null) {
                CJPayCallBackCenter.getInstance().getOpenSchemeWithContextInterface().openScheme(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), schemeUrl);
            } else if (CJPayCallBackCenter.getInstance().getOpenSchemeInterface() != null) {
                CJPayCallBackCenter.getInstance().getOpenSchemeInterface().openScheme(schemeUrl);
            }

        } catch (Exception e) {
            setNextBtnLoading(false);
        }
        // The by_result event is logged after every attempt with a non-empty URL, including when
        // opening threw.
        upLoadAddCardOneStepByResult("wallet_addbcard_onestepbind_by_result");
    }

    /**
     * Builds a query response that already reports success and the event's sign number and token,
     * then sends it through bindData so a signing success event follows the same path as a
     * successful poll.
     */
    private void handleSignBindCardSuccessEvent(CJPaySignBindCardSuccessEvent event) {
        CJPayOneKeyQueryResponseBean bean = new CJPayOneKeyQueryResponseBean();
        bean.code = "MP000000";
        bean.order_status = "SUCCESS";
        bean.sign_no = event.signNo;
        bean.token = event.token;
        bindData(bean);
    }

    /**
     * Only face data collected for source 1002, the value goToLiveBodyDetect passes, starts a
     * comparison; other sources are ignored.
     */
    private void handleFaceCollectSuccess(CJPayConfirmAfterGetFaceDataEvent result) {
        if (result.source == 1002) {
            // 人脸采集完成, 发起比对
            CJPayFaceVerifyParam params = new CJPayFaceVerifyParam(result.ticket, result.sdkData, result.faceAppId, result.scene);
            goToFaceCompare(params);
        }
    }

    /**
     * Handles the mini app's answer. HAS_CARD sets the bind log parameters from the bank bean and
     * continues to SMS signing when data is present; NONE_CARD closes the host activity; any other
     * event code is ignored.
     */
    private void handleMiniAppCallbackEvent(CJPayMiniAppCallbackEvent event) {
        String eventCode = event.eventCode;
        String data = event.data;
        if (CJPayMiniAppCallbackEvent.Companion.getHAS_CARD().equals(eventCode)) {
            // Reads the bank bean directly, so this event must only arrive after initData loaded
            // it.
            CJPayBindCardLogUtils.setBindCardBizLogParams(mQuickBindCardBean.isAuth ? 0 : 1, mQuickBindCardBean.hasPassword ? 1 : 0, 1);
            CJPayBindCardLogUtils.setAuthAndShowPhoneParams(CJPayBindCardLogUtils.getIsAuth(),CJPayBindCardLogUtils.getIsShowPhone());
            if (!TextUtils.isEmpty(CJPayBindCardLogUtils.getSource())) {
                CJPayBindCardLogUtils.setSource(CJPayBindCardLogUtils.getSource());
            }
            if (!TextUtils.isEmpty(data)) {
                smsVerifyAndSign(data);
            }
        } else if (CJPayMiniAppCallbackEvent.Companion.getNONE_CARD().equals(eventCode)) {
            if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") == null) return;
            HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").finish();
        }
    }

    /**
     * True only for the exact value "DEBIT"; null or empty counts as not debit.
     */
    private boolean isDebitCard(){
        return !TextUtils.isEmpty(cardType) && "DEBIT".equals(cardType);
    }

    @Override
    public void onDestroyView() {
        // The observer is removed before polling is released, so no event can start a new query
        // while the view is torn down.
        EventManager.INSTANCE.unregister(mObserver);
        releaseQuery();
        super.onDestroyView();
    }

    /**
     * Drops queued poll messages first so no late bindData call runs on a dead view, then stops
     * the poller, cancels presenter requests and clears the connecting state.
     */
    private void releaseQuery() {
        if (mTradeQueryHandler != null) {
            mTradeQueryHandler.removeCallbacksAndMessages(null);
        }
        if (mTradeQueryLiveHeart != null) {
            mTradeQueryLiveHeart.stop();
        }
        if (mBindCardPresenter != null) {
            mBindCardPresenter.cancelRequest();
        }
        setIsQueryConnecting(false);
    }

    /**
     * Routes EventManager events to this fragment: a quick bind callback starts polling, a sign
     * success goes to bindData, face data goes to comparison, going back to the pay home clears
     * loading, and a mini app callback restores the counter observer before being handled and
     * logged.
     */
    private final Observer mObserver = new Observer() {
        @Override
        public void onEvent(BaseEvent event) {
            if (ZeusTransformUtils.instanceOf(event, CJPayQuickBindCardCallbackEvent.class)) {
                querySignContractResult();
            } else if (ZeusTransformUtils.instanceOf(event, CJPaySignBindCardSuccessEvent.class)) {
                handleSignBindCardSuccessEvent((CJPaySignBindCardSuccessEvent)ZeusTransformUtils.preCheckCast(event, CJPaySignBindCardSuccessEvent.class, "jaldalix.plugin.union"));
            } else if(ZeusTransformUtils.instanceOf(event, CJPayConfirmAfterGetFaceDataEvent.class)){
                handleFaceCollectSuccess((CJPayConfirmAfterGetFaceDataEvent)ZeusTransformUtils.preCheckCast(event, CJPayConfirmAfterGetFaceDataEvent.class, "jaldalix.plugin.union"));
            } else if(ZeusTransformUtils.instanceOf(event, CJBackToPayHomeEvent.class)){
                setNextBtnLoading(false);
            } else if(ZeusTransformUtils.instanceOf(event, CJPayMiniAppCallbackEvent.class)){
                // The counter observer captured in initData is put back on the service before the
                // event is handled; this needs both the service and the observer to be non-null.
                setNextBtnLoading(false);
                if (mIntegratedCounterService != null && mCallbackOberver != null) {
                    mIntegratedCounterService.setIntegratedObserver(mCallbackOberver);
                }
                handleMiniAppCallbackEvent((CJPayMiniAppCallbackEvent) ZeusTransformUtils.preCheckCast(event,CJPayMiniAppCallbackEvent.class,"jaldalix.plugin.union"));
                upLoadAddCardOneStepCallbackResult("wallet_addbcard_onestepbind_callback_result");
            }
        }

        @Override
        public Class<BaseEvent>[] listEvents() {
            return new Class[] {
                    CJPayQuickBindCardCallbackEvent.class, CJPayConfirmAfterGetFaceDataEvent.class, CJBackToPayHomeEvent.class, CJPayMiniAppCallbackEvent.class, CJPaySignBindCardSuccessEvent.class
            };
        }
    };

    private void initSelectBandCardTypeWrapper(View view) {
        selectBandCardTypeWrapper = new SelectBandCardTypeWrapper(view);
    }

    /**
     * Builds a new agreement wrapper over the root view each time a matching protocol list
     * arrives, so a card type change replaces the agreement text; the check status callback does
     * nothing.
     */
    private void initAgreementWrapper(View view, String guide_message) {
        SelectBankCardReadAndAgreeWrapper wrapper = new SelectBankCardReadAndAgreeWrapper(view, mCJPayProtocolGroupContentsBean.getProtocolGroupBeanList(),guide_message, false );
        wrapper.setOnActionListener(new SelectBankCardReadAndAgreeWrapper.OnActionListener() {
            @Override
            public void onCheckStatusChanged(boolean checkStatus) {
            }

            @Override
            public void onAgreementClick(CJPayProtocolGroupBean cjPayProtocolGroupBean) {
                // Agreement clicks are ignored while the card type wrapper reports loading, and
                // always open with isChecked false.
                if (!selectBandCardTypeWrapper.isLoading()) {
                    openAgreement(false, cjPayProtocolGroupBean);
                }
            }
        });
    }

    /**
     * Opens the agreement page for one protocol group. A group with more than one agreement opens
     * in list mode with 0 and 0; a group with zero or one logs wallet_agreement_click with the
     * first name or "" and opens in single mode with isDefaultChecked taken from isChecked.
     * Example: a group of three agreements opens the list, while a group of one logs its name and
     * opens it alone.
     */
    private void openAgreement(boolean isChecked, CJPayProtocolGroupBean cjPayProtocolGroupBean) {
        if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") == null) {
            return;
        }
        int showSingleAgreement;
        int isDefaultChecked;
        mDisplayAgreements = mCJPayProtocolGroupContentsBean.getProtocolListByGroup(cjPayProtocolGroupBean.groupName);
        if (mDisplayAgreements.size() > 1) {
            showSingleAgreement = 0;
            isDefaultChecked = 0;
        } else {
            try {
                JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null?CJPayBindCardProvider.hostInfo.merchantId:"", CJPayBindCardProvider.hostInfo != null ?CJPayBindCardProvider.hostInfo.appId:"");
                buildCommonParams(jsonObject);
                jsonObject.put("agreement_type",mDisplayAgreements.size() > 0 ? mDisplayAgreements.get(0).name : "");
                CJPayBindCardLogUtils.doReport("wallet_agreement_click", jsonObject);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            showSingleAgreement = 1;
            isDefaultChecked = isChecked ? 1 : 0;
        }
        // 打开协议页
        ZeusTransformUtils.startActivity(this, CJPayAgreementActivity.getIntent(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), showSingleAgreement, mDisplayAgreements, isChecked, isDefaultChecked != 0, true, !isChecked), "jaldalix.plugin.union");
        CJPayActivityUtils.executeActivityFadeInOrOutAnimation(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"));
    }

    /**
     * Looks up services, creates the presenter and reads the page arguments, then logs the page
     * impression and fetches agreements. The presenter and bank bean must be set before
     * fetchOneKeyAgreement runs, since it returns early without them.
     */
    @Override
    public void initData() {
        ICJPayIntegratedCounterService integratedCounterService = (ICJPayIntegratedCounterService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService.class),ICJPayIntegratedCounterService.class,"jaldalix.plugin.union");
        mIntegratedCounterService = integratedCounterService;
        // Keeps the observer the counter service held at this point so the mini app callback
        // handler can restore it later.
        if (integratedCounterService != null) {
            mCallbackOberver = integratedCounterService.getIntegratedObserver();
        }
        mBindCardPresenter = new CJPayBindCardPresenter();
        // The bank argument is only cast when it is not a String; a String value leaves
        // mQuickBindCardBean null.
        if (!ZeusTransformUtils.instanceOf(getSerializableParam("param_one_key_banks"), String.class)) {
            mQuickBindCardBean = (QuickBindCardAdapterBean) ZeusTransformUtils.preCheckCast(getSerializableParam("param_one_key_banks"), QuickBindCardAdapterBean.class,"jaldalix.plugin.union");
        }
        mFromIndependentBindCard = getBooleanParam("param_is_independent_bind_card", false);
        mBindCardInfo = getStringParam("param_bind_card_info");

        // 先埋点
        upLoadAddCardOneStepBindBankType("wallet_addbcard_onestepbind_banktype_page_imp", "campaign_info", CJPayBindCardType.ALL.mType);

        fetchOneKeyAgreement();
    }

    /**
     * Fills the bank card area from the bank bean and sets the initial selection; without a bank
     * bean only the next button is enabled.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        if (mQuickBindCardBean != null) {
            setSelectedType(mQuickBindCardBean.cardType);
            selectBandCardTypeWrapper.mTvBankCardTitle.setText(mQuickBindCardBean.bankName);

            selectBandCardTypeWrapper.loadImage(mQuickBindCardBean.iconBackground, selectBandCardTypeWrapper.mIvSelectCardIcon);
            selectBandCardTypeWrapper.loadImage(mQuickBindCardBean.bankIconUrl, selectBandCardTypeWrapper.mIvBankCardIcon);

            selectBandCardTypeWrapper.setItemBg(selectBandCardTypeWrapper.mRlBgSelectCard, mContext);

            // Voucher entries are looked up by "DEBIT" and "CREDIT"; a missing entry contributes
            // an empty bin voucher message.
            CJPayVoucherInfo debitVoucherInfo = (CJPayVoucherInfo) ZeusTransformUtils.preCheckCast(mQuickBindCardBean.voucher_info_map.get("DEBIT"), CJPayVoucherInfo.class,"jaldalix.plugin.union");
            CJPayVoucherInfo creditVoucherInfo = (CJPayVoucherInfo)ZeusTransformUtils.preCheckCast(mQuickBindCardBean.voucher_info_map.get("CREDIT"),CJPayVoucherInfo.class,"jaldalix.plugin.union");

            // Joins the bank's own voucher text with the bin voucher text through spliceMsg,
            // separately for each card type.
            String debitVoucherMsg = spliceMsg(mQuickBindCardBean.debitVoucher, debitVoucherInfo==null?"":debitVoucherInfo.bin_voucher_msg);

            String creditVoucherMsg = spliceMsg(mQuickBindCardBean.creditVoucher, creditVoucherInfo==null?"":creditVoucherInfo.bin_voucher_msg);

            selectBandCardTypeWrapper.setVoucherInfo(debitVoucherMsg, creditVoucherMsg, mQuickBindCardBean.cardType);
        }

        // The next button is enabled in every case, even without a bank bean.
        selectBandCardTypeWrapper.setNextBtnEnabled(true);
    }

    /**
     * Combines two voucher messages, treating null as empty. Examples: "A" and "B" give "A，B" with
     * a full-width comma; "A" and "A" give "A"; "" and "B" give "B"; two empty values give "".
     */
    private String spliceMsg(String firstMsg, String secondMsg) {
        if (!TextUtils.isEmpty(firstMsg) && !TextUtils.isEmpty(secondMsg) && !firstMsg.equals(secondMsg)) {
            return firstMsg + "，" + secondMsg;
        } else if (TextUtils.isEmpty(firstMsg) && TextUtils.isEmpty(secondMsg)) {
            return "";
        } else {
            return TextUtils.isEmpty(firstMsg) ? secondMsg : firstMsg;
        }
    }

    /**
     * Sets the initial selection from the bank's supported type. ALL selects debit and leaves
     * credit selectable; DEBIT or CREDIT selects that one and disables the other row with a
     * not-supported label. Any other type changes nothing and cardType keeps its default "DEBIT";
     * the method does nothing when the host activity is gone or finishing.
     */
    public void setSelectedType(String cardType) {
        if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").isFinishing()) {
            return;
        }
        // Both types are supported, so debit is preselected and the credit row gets the unselected
        // background.
        if (cardType.equals(CJPayBindCardType.ALL.mType)) {
            this.cardType = "DEBIT";
            selectBandCardTypeWrapper.mDebitSelectCheckBox.setChecked(true);
            selectBandCardTypeWrapper.mRlBgDebitSelect.setBackgroundResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_one_key_banks_selected_type, "drawable", "cj_pay_one_key_banks_selected_type"));
            selectBandCardTypeWrapper.mRlBgCreditSelect.setBackgroundResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_one_key_banks_type, "drawable", "cj_pay_one_key_banks_type"));
            selectBandCardTypeWrapper.mCreditSelectCheckBox.setChecked(false);
        } else if (cardType.equals(CJPayBindCardType.DEBIT.mType)) {
            this.cardType = "DEBIT";
            //支持借记卡不支持信用卡
            selectBandCardTypeWrapper.mDebitSelectCheckBox.setChecked(true);
            selectBandCardTypeWrapper.mRlBgDebitSelect.setBackgroundResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_one_key_banks_selected_type, "drawable", "cj_pay_one_key_banks_selected_type"));
            // The unsupported row is disabled, so its click listener in initActions cannot switch
            // to that type.
            selectBandCardTypeWrapper.mCreditSelectCheckBox.setVisibility(View.INVISIBLE);
            selectBandCardTypeWrapper.mCreditDisableIcon.setVisibility(View.VISIBLE);
            selectBandCardTypeWrapper.mRlBgCreditSelect.setEnabled(false);

            selectBandCardTypeWrapper.mTvCreditSelectType.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_quick_bind_card_not_support_credit_card, "string", "cj_pay_quick_bind_card_not_support_credit_card")));
            selectBandCardTypeWrapper.mTvCreditSelectType.setTextColor(ContextCompat.getColor(mContext, ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_34, "color", "cj_pay_color_gray_161823_opacity_34")));

        } else if (cardType.equals(CJPayBindCardType.CREDIT.mType)) {
            //支持信用卡
            this.cardType = "CREDIT";
            selectBandCardTypeWrapper.mCreditSelectCheckBox.setChecked(true);
            // Mirrors the debit-only branch with the roles swapped.
            selectBandCardTypeWrapper.mRlBgCreditSelect.setBackgroundResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_one_key_banks_selected_type, "drawable", "cj_pay_one_key_banks_selected_type"));
            selectBandCardTypeWrapper.mDebitSelectCheckBox.setVisibility(View.INVISIBLE);
            selectBandCardTypeWrapper.mDebitDisableIcon.setVisibility(View.VISIBLE);
            selectBandCardTypeWrapper.mRlBgDebitSelect.setEnabled(false);
            selectBandCardTypeWrapper.mTvDebitSelectType.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_quick_bind_card_not_support_debit_card, "string", "cj_pay_quick_bind_card_not_support_debit_card")));
            selectBandCardTypeWrapper.mTvDebitSelectType.setTextColor(ContextCompat.getColor(mContext, ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_34, "color", "cj_pay_color_gray_161823_opacity_34")));

        }
    }

    /**
     * Wires the next button to create the sign order, and the two type rows to switch cardType,
     * refetch agreements and log the click.
     */
    @Override
    public void initActions(View view) {
        selectBandCardTypeWrapper.mTvNextStep.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Besides the debouncing listener, CJPayBasicUtils.isClickValid must also pass,
                // and the host activity must exist.
                if (CJPayBasicUtils.isClickValid() && HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union") != null) {
                    fetchOneKeySignOrder();
                    // The agreement click event reports voucher info for the currently selected
                    // type.
                    upLoadAddCardOneStepBindBankType("wallet_addbcard_onestepbind_banktype_page_agreement", "activity_info", cardType);
                    CJPayMSSDKManager.report("caijing_risk_fast_sign_request");
                }
            }
        });

        selectBandCardTypeWrapper.mRlBgDebitSelect.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The selection and cardType change on every click, and the agreement refetch
                // always uses the new type.
                cardType = "DEBIT";

                selectBandCardTypeWrapper.changeSelectedType(true, false);
                fetchOneKeyAgreement();
                upLoadAddCardOneStepBindBankType("wallet_addbcard_onestepbind_banktype_page_click", "activity_info", cardType);
            }
        });

        selectBandCardTypeWrapper.mRlBgCreditSelect.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Same as the debit row with the roles swapped.
                cardType = "CREDIT";

                selectBandCardTypeWrapper.changeSelectedType(false, true);
                fetchOneKeyAgreement();
                upLoadAddCardOneStepBindBankType("wallet_addbcard_onestepbind_banktype_page_click", "activity_info", cardType);

            }
        });
    }

    /**
     * Handles each poll result or synthetic success. A null, not-OK or undecided reply either lets
     * polling continue or, on the last request, ends it with an error dialog or toast. An OK
     * "fail" stops polling and shows a dialog or failure toast. An OK "success" builds the sign
     * bean and moves on to password setup, the front bind callback or the new card page.
     */
    private void bindData(CJPayOneKeyQueryResponseBean response) {
        // Cleared on every result so querySignContractResult can start a new round after this one
        // ends.
        mIsQueryStart = false;

        // order_status is compared in lower case, so "SUCCESS" and "Success" both count as success
        // and "FAIL" counts as fail.
        if (response == null || !response.isResponseOK() || !("success".equals(response.order_status.toLowerCase())) ) {
            // This branch covers replies that are neither a final success nor an OK fail: null,
            // not OK, or any other status.
            if (response == null || !response.isResponseOK() || !("fail".equals(response.order_status.toLowerCase()))) {
                // Only the poller's last request ends the round here; earlier ones fall through to
                // goOnQuerying below.
                if (mTradeQueryLiveHeart != null && mTradeQueryLiveHeart.isLastRequest()) {
                    selectBandCardTypeWrapper.mCJPayTextLoadingView.hide();
                    if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").isFinishing()) {
                        // A null last result falls back to the last non-null reply stored by
                        // TradeQueryHandler, so a server error dialog from an earlier poll can
                        // still be shown.
                        if (response == null) {
                            response = mCJPayOneKeyQueryResponseBean;
                        }
                        if (response != null && "1".equals(response.button_info.button_status)) {
                            ((CJPaySelectBankCardTypeActivity)ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), CJPaySelectBankCardTypeActivity.class, "jaldalix.plugin.union")).showErrorDialog(response.button_info, response.code, response.button_info.page_desc, mQuickBindCardBean.bankName, getBankType(cardType), getBankTypeList(mQuickBindCardBean.cardType), mQuickBindCardBean.isAuth ? 0 : 1,
                                    mQuickBindCardBean.hasPassword ? 1 : 0, BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mQuickBindCardBean.voucher_info_map, mQuickBindCardBean.cardType));
                        } else if (response == null) {
                            // Only when no reply exists at all is the network toast shown; a
                            // stored reply without button_status "1" ends silently.
                            CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_exception, "string", "cj_pay_network_exception")));
                        }
                    }
                } else if (mTradeQueryLiveHeart != null) {
                    mTradeQueryLiveHeart.goOnQuerying();
                }
                // Every non-final reply, including each one that keeps polling, logs a failed bind
                // result.
                upLoadAddCardOneStepBindResult(false);
                return;
            } else {
                // An OK reply with fail status ends the round at once, without logging a bind
                // result.
                mTradeQueryLiveHeart.stop();
                selectBandCardTypeWrapper.mCJPayTextLoadingView.hide();
                if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").isFinishing()) {
                    if ("1".equals(response.button_info.button_status)) {
                        ((CJPaySelectBankCardTypeActivity)ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), CJPaySelectBankCardTypeActivity.class, "jaldalix.plugin.union")).showErrorDialog(response.button_info, response.code, response.button_info.page_desc, mQuickBindCardBean.bankName, getBankType(cardType), getBankTypeList(mQuickBindCardBean.cardType), mQuickBindCardBean.isAuth ? 0 : 1,
                                mQuickBindCardBean.hasPassword ? 1 : 0, BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mQuickBindCardBean.voucher_info_map, mQuickBindCardBean.cardType));
                    } else {
                        CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_quick_bind_card_query_one_key_sign_fail, "string", "cj_pay_quick_bind_card_query_one_key_sign_fail")));
                    }
                }
                return;
            }

        }

        // Without a bank bean a success only hides the loading view and logs nothing.
        if (mQuickBindCardBean == null) {
            selectBandCardTypeWrapper.mCJPayTextLoadingView.hide();
            return;
        }
        // The sign bean carries the poll's sign number, token and card id together with the bank's
        // smch id and the stored order number to the next page.
        CJPaySmsSignBean signBean = new CJPaySmsSignBean();
        signBean.sign_no = response.sign_no;
        signBean.pwd_token = response.token;

        signBean.commonBean.smchId = mQuickBindCardBean.smchId;
        signBean.commonBean.signOrderNo = memberBizOrderNo;
        signBean.isNeedCardInfo = mQuickBindCardBean.isNeedCardInfo;
        signBean.card_info.bank_card_id = response.bank_card_id;

        // Voucher info is reported for the bank's supported type, not the selected one.
        signBean.activity_info = BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mQuickBindCardBean.voucher_info_map, mQuickBindCardBean.cardType).toString();

        if(CJPayBindCardBaseActivity.mParamsBean != null){
            signBean.commonBean.processInfo = CJPayBindCardBaseActivity.mParamsBean.processInfo;
        }

        // A user without a payment password goes to password setup, started with mode 7 and the
        // sign bean.
        if (!mQuickBindCardBean.hasPassword && HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") != null) {
            //未设置密码的用户走设密流程
            Intent intent = CJPayPasswordSetPasswordActivity.getIntent(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), 7, mFromIndependentBindCard, signBean);
            ZeusTransformUtils.startActivity(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), intent, "jaldalix.plugin.union");
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"));
        } else {
            // With a password, a bank that needs card info reports the card to the front bind
            // callback; otherwise the new card page opens when the bind params bean is present.
            if (mQuickBindCardBean.isNeedCardInfo) {
                //需要卡信息时回调给前置绑卡
                notifyFrontBindCard(signBean);
            } else {
                if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") != null && CJPayBindCardBaseActivity.mParamsBean != null) {
                    CJPayNewCardActivity.gotoPayNewCardActivity(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"),signBean.getPayParams().toString(), CJPayBindCardBaseActivity.mParamsBean.user_info.uid);
                }
            }
            // The toast info event is logged only on the password branch, with is_alivecheck taken
            // from the sign order's live detection flag.
            try {
                JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null?CJPayBindCardProvider.hostInfo.merchantId:"",CJPayBindCardProvider.hostInfo != null ?CJPayBindCardProvider.hostInfo.appId:"");
                buildCommonParams(jsonObject);
                jsonObject.put("bank_type", getBankType(cardType));
                jsonObject.put("bank_name", mQuickBindCardBean.bankName);
                if(mCJPayOneKeySignOrderResponse != null && mCJPayOneKeySignOrderResponse.face_verify_info.need_live_detection){
                    jsonObject.put("is_alivecheck", 1);
                }else{
                    jsonObject.put("is_alivecheck", 0);
                }
                CJPayBindCardLogUtils.doReport("wallet_addbcard_page_toast_info", jsonObject);
            } catch (Exception ex){
            }
        }
        // Every success path that reaches here hides the loading view and logs a successful bind
        // result.
        selectBandCardTypeWrapper.mCJPayTextLoadingView.hide();

        upLoadAddCardOneStepBindResult(true);
    }

    /**
     * Reports the bound card to the outside and closes the binding flow. It notifies
     * CJPayAddBankCardSucceedEvent, reports result code 4100 when binding was started
     * independently, and, when a context exists, passes the card info JSON to the front bind
     * callback and notifies CJPayFinishAllBindCardPageEvent.
     */
    private void notifyFrontBindCard(CJPaySmsSignBean value) {
        EventManager.INSTANCE.notify(new CJPayAddBankCardSucceedEvent());
        if(mFromIndependentBindCard){
            CJPayCallBackCenter.getInstance()
                    .setResultCode(4100)
                    .notifyPayResult();
        }
        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
            ICJPayFrontBindCardService bindCardService = (ICJPayFrontBindCardService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService.class), ICJPayFrontBindCardService.class, "jaldalix.plugin.union");
            // The callback only runs when the service, its callback and the card info are all
            // present; the finish event is sent regardless.
            if (bindCardService != null && bindCardService.getFrontBindCallBack() != null && value.card_info != null) {
                // 状态传给外部，由外部处理状态数据
                bindCardService.getFrontBindCallBack().onBindCardResult(value.card_info.toJSONObject());
            }
            EventManager.INSTANCE.notify(new CJPayFinishAllBindCardPageEvent());
        }
    }

    /**
     * The cardType parameter shadows the field: bank_type comes from the field, the selected type,
     * while the voucher info uses the parameter. Example: initData passes the ALL type, so the
     * impression reports the selected bank_type with ALL voucher info. Returns without logging
     * when there is no bank bean.
     */
    private void upLoadAddCardOneStepBindBankType(String logKey, String onestepKey, String cardType) {
        if (mQuickBindCardBean == null) return;
        JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null?CJPayBindCardProvider.hostInfo.merchantId:"",CJPayBindCardProvider.hostInfo != null ?CJPayBindCardProvider.hostInfo.appId:"");
        buildCommonParams(jsonObject);
        try {
            jsonObject.put("bank_name", mQuickBindCardBean.bankName);
            jsonObject.put("bank_type", getBankType(this.cardType));
            jsonObject.put("bank_type_list", getBankTypeList(mQuickBindCardBean.cardType));
            jsonObject.put(onestepKey,BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mQuickBindCardBean.voucher_info_map, cardType));
            CJPayBindCardLogUtils.doReport(logKey, jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs the alive check flag with bank fields; it reads the bank bean directly, so it runs only
     * after a bank was loaded.
     */
    private void upLoadAddCardOneStepAliveCheck(String logKey, int isAliveCheck) {
        JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null?CJPayBindCardProvider.hostInfo.merchantId:"",CJPayBindCardProvider.hostInfo != null ?CJPayBindCardProvider.hostInfo.appId:"");
        buildCommonParams(jsonObject);
        try {
            jsonObject.put("bank_name", mQuickBindCardBean.bankName);
            jsonObject.put("bank_type", getBankType(cardType));
            jsonObject.put("bank_type_list", getBankTypeList(mQuickBindCardBean.cardType));
            jsonObject.put("is_alivecheck", isAliveCheck);
            CJPayBindCardLogUtils.doReport(logKey, jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always reports result 1 with empty error fields, since it runs once the mini app has been
     * asked to open.
     */
    private void upLoadAddCardOneStepByResult(String logKey) {
        JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null?CJPayBindCardProvider.hostInfo.merchantId:"",CJPayBindCardProvider.hostInfo != null ?CJPayBindCardProvider.hostInfo.appId:"");
        buildCommonParams(jsonObject);
        try {
            jsonObject.put("result", 1);
            jsonObject.put("error_code", "");
            jsonObject.put("error_message", "");
            if(mCJPayOneKeySignOrderResponse != null && mCJPayOneKeySignOrderResponse.face_verify_info.need_live_detection){
                jsonObject.put("is_alivecheck", 1);
            }else{
                jsonObject.put("is_alivecheck", 0);
            }
            CJPayBindCardLogUtils.doReport(logKey, jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs only the common fields and the live detection flag of the stored sign order, or 0 when
     * there is none.
     */
    private void upLoadAddCardOneStepCallbackResult(String logKey) {
        JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null?CJPayBindCardProvider.hostInfo.merchantId:"",CJPayBindCardProvider.hostInfo != null ?CJPayBindCardProvider.hostInfo.appId:"");
        buildCommonParams(jsonObject);
        try {
            if(mCJPayOneKeySignOrderResponse != null && mCJPayOneKeySignOrderResponse.face_verify_info.need_live_detection){
                jsonObject.put("is_alivecheck", 1);
            }else{
                jsonObject.put("is_alivecheck", 0);
            }
            CJPayBindCardLogUtils.doReport(logKey, jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * result is 1 for a finished bind and 0 for each failed or still pending poll reply; it reads
     * the bank bean directly.
     */
    private void upLoadAddCardOneStepBindResult(boolean result){
        JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null?CJPayBindCardProvider.hostInfo.merchantId:"",CJPayBindCardProvider.hostInfo != null ?CJPayBindCardProvider.hostInfo.appId:"");
        buildCommonParams(jsonObject);
        try {
            jsonObject.put("result", result ? 1 : 0);
            jsonObject.put("bank_name", mQuickBindCardBean.bankName);
            jsonObject.put("bank_type", getBankType(cardType));
            jsonObject.put("bank_type_list", getBankTypeList(mQuickBindCardBean.cardType));
            if(mCJPayOneKeySignOrderResponse != null && mCJPayOneKeySignOrderResponse.face_verify_info.need_live_detection){
                jsonObject.put("is_alivecheck", 1);
            }else{
                jsonObject.put("is_alivecheck", 0);
            }
            CJPayBindCardLogUtils.doReport("wallet_addbcard_onestepbind_result", jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds the fields every event in this class shares. needidentify is the inverse of isAuth,
     * is_onestep and show_onestep are fixed at 1 and 0, and source is added only when set. Any
     * exception, including a null bank bean, is swallowed and keeps only the keys added before it.
     */
    private void buildCommonParams(JSONObject jsonObject) {
        try {
            jsonObject.put("needidentify", mQuickBindCardBean.isAuth ? 0 : 1);
            jsonObject.put("haspass", mQuickBindCardBean.hasPassword ? 1 : 0);
            jsonObject.put("is_onestep", 1);
            jsonObject.put("show_onestep", 0);
            jsonObject.put("is_auth", CJPayBindCardLogUtils.getIsAuth());
            jsonObject.put("is_showphone", CJPayBindCardLogUtils.getIsShowPhone());
            jsonObject.put("activity_info",BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mQuickBindCardBean.voucher_info_map, mQuickBindCardBean.cardType));
            if (!TextUtils.isEmpty(CJPayBindCardLogUtils.getSource())) {
                jsonObject.put("source", CJPayBindCardLogUtils.getSource());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Maps a supported-type value to its description, accepting the ALL type; any other value
     * gives "".
     */
    public String getBankTypeList(String bankCardType) {
        if (CJPayBindCardType.ALL.mType.equals(bankCardType)) {
            return CJPayBindCardType.ALL.mDesc;
        } else if (CJPayBindCardType.DEBIT.mType.equals(bankCardType)) {
            return CJPayBindCardType.DEBIT.mDesc;
        } else if (CJPayBindCardType.CREDIT.mType.equals(bankCardType)) {
            return CJPayBindCardType.CREDIT.mDesc;
        } else {
            return "";
        }
    }

    /**
     * Maps a selected type to its description; unlike getBankTypeList the ALL type is not accepted
     * and gives "".
     */
    public String getBankType(String cardType) {
        if (CJPayBindCardType.DEBIT.mType.equals(cardType)) {
            return CJPayBindCardType.DEBIT.mDesc;
        } else if (CJPayBindCardType.CREDIT.mType.equals(cardType)) {
            return CJPayBindCardType.CREDIT.mDesc;
        } else {
            return "";
        }
    }

    /**
     * Toggles the next button between loading and normal: loading makes it unclickable, blanks its
     * text, shows the spinner and blocks back presses on the host activity. It does nothing once
     * the activity is gone or finishing, and the cast assumes the host is a
     * CJPaySelectBankCardTypeActivity.
     */
    public void setNextBtnLoading(boolean isLoading) {
        if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").isFinishing()) {
            return;
        }
        selectBandCardTypeWrapper.mTvNextStep.setClickable(!isLoading);
        selectBandCardTypeWrapper.mTvNextStep.setText((isLoading) ? "" : ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_agree_and_continue, "string", "cj_pay_agree_and_continue")));

        selectBandCardTypeWrapper.mProgressLoading.setVisibility((isLoading) ? View.VISIBLE : View.GONE);
        if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") != null) {
            ((CJPaySelectBankCardTypeActivity)ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), CJPaySelectBankCardTypeActivity.class, "jaldalix.plugin.union")).disableBackPressed(isLoading);
        }
    }

    /**
     * Opens the bank's H5 signing page as a POST with the form data and a white status bar;
     * nothing opens without the H5 service or a host activity.
     */
    public void gotoOneKeyBank(String url, String postData, String bankCode) {
        ICJPayH5Service mPayH5Service = (ICJPayH5Service)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class),ICJPayH5Service.class,"jaldalix.plugin.union");
        if (mPayH5Service != null && HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") != null) {
            // The two calls differ only in setDisableH5History, which is true for this one bank
            // code and false for all others.
            if ("PSBC".equals(bankCode)) {
                mPayH5Service.startH5(new H5ParamBuilder()
                        .setContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                        .setUrl(url)// 后端的url
                        .setRequestType("post")
                        .setFormData(postData)
                        .setStatusBarColor("#ffffff")
                        .setDisableH5History(true)
                        .setHostInfo(CJPayHostInfo.toJson(
                                CJPayBindCardProvider.hostInfo)));
            } else {

                mPayH5Service.startH5(new H5ParamBuilder()
                        .setContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                        .setUrl(url)// 后端的url
                        .setRequestType("post")
                        .setFormData(postData)
                        .setStatusBarColor("#ffffff")
                        .setDisableH5History(false)
                        .setHostInfo(CJPayHostInfo.toJson(
                                CJPayBindCardProvider.hostInfo)));
            }
        }
    }

    /**
     * Returning to the page after leaving for the bank app starts one poll round; returning after
     * the mini app only clears loading. Each flag is cleared before acting so a second resume does
     * nothing.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mIsCMBAppSign) {
            mIsCMBAppSign = false;
            querySignContractResult();
        }
        if (mIsMiniAppSign) {
            mIsMiniAppSign = false;
            setNextBtnLoading(false);
        }
    }

    /**
     * Starts a poll round for the sign result. It needs a live host activity and mContext, creates
     * the handler and poller on first use and reuses them later, and starts only when no round is
     * running.
     */
    private void querySignContractResult() {
        if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").isFinishing()) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (mTradeQueryHandler == null) {
            mTradeQueryHandler = new TradeQueryHandler(this);
        }
        if (mTradeQueryLiveHeart == null) {
            // The poller posts its results to mTradeQueryHandler, which passes them to bindData;
            // 500 is given to its constructor as passed.
            mTradeQueryLiveHeart = new CJPayOneKeyQueryLiveHeart(mContext, mTradeQueryHandler, 500);
        }

        if (!mIsQueryStart && mTradeQueryLiveHeart != null) {
            mIsQueryStart = true;
            // The static fallback reply is cleared so bindData can't show a dialog from an earlier
            // round.
            mCJPayOneKeyQueryResponseBean = null;
            selectBandCardTypeWrapper.mCJPayTextLoadingView.show();
            setIsQueryConnecting(true);
            // sign and memberBizOrderNo come from the last OK sign order; before one exists both
            // are empty strings.
            mTradeQueryLiveHeart.setSign(sign);
            mTradeQueryLiveHeart.setMemberBizOrderNo(memberBizOrderNo);
            mTradeQueryLiveHeart.start();
        }
    }

    /**
     * Reports the face comparison outcome through the face service, with "1" when the collected
     * data has a source and "0" otherwise; all exceptions are ignored.
     */
    private void logFaceCompareResult(CJPayFaceVerifyParam faceVerifyData, JSONObject extra) {
        try {
            ICJPayFaceCheckService service = (ICJPayFaceCheckService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService.class), ICJPayFaceCheckService.class, "jaldalix.plugin.union");
            if (service != null) {
                if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") != null) {
                    int faceVerifyInfoSrc = faceVerifyData.hasSrc() ? 1 : 0;
                    service.logFaceResultEvent(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), String.valueOf(faceVerifyInfoSrc), extra);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends the wallet_rd_quickbind_order_fail monitor event with the order's error code and
     * message; a failure to build the JSON leaves the extra object partly filled.
     */
    private void quickBindOrderFail(String code, String msg) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("error_code", code);
            extra.put("error_msg", msg);
        } catch (Exception e) {

        }
        CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_quickbind_order_fail", extra);
    }

    /**
     * Opens password verification when the sign order asks for it. The title runs through
     * CJPayBrandPromotionUtils, the subtitle is a fixed string and the description is empty; the
     * page gets mode 13, the bank bean and the order number.
     */
    private void gotoPassword() {
        if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").isFinishing()) {
            return;
        }
        CJPayCardAddBean cjPayCardAddBean = new CJPayCardAddBean();
        cjPayCardAddBean.verify_pwd_copywriting_info.title = CJPayBrandPromotionUtils.Companion.getVerifyPasswordTitle(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_verify_pwd, "string", "cj_pay_verify_pwd")));
        cjPayCardAddBean.verify_pwd_copywriting_info.sub_title = HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_bind_card_verify_pwd_subtitle, "string", "cj_pay_bind_card_verify_pwd_subtitle"));
        cjPayCardAddBean.verify_pwd_copywriting_info.display_desc = "";

        Intent intent = CJPayPasswordVerPasswordActivity.getIntent(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), 13, mFromIndependentBindCard, cjPayCardAddBean, mQuickBindCardBean, memberBizOrderNo);
        // Started for a result with request code 1000 on the host activity, so the result returns
        // to that activity.
        ZeusTransformUtils.startActivityForResult(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"), intent, 1000, "jaldalix.plugin.union");
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"));
        // Loading and the connecting state are cleared because this page waits while the password
        // page is open.
        setNextBtnLoading(false);
        setIsQueryConnecting(false);
    }

    /**
     * Fetches a fresh bank URL and post data for the existing sign order and opens the signing
     * page with them. It needs a live host activity, network, the presenter and a stored order
     * with a non-empty number, and returns silently without them.
     */
    public void fetchOneKeySignBankUrl() {
        if (HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union").isFinishing()) {
            return;
        }
        if (!CJPayBasicUtils.isNetworkAvailable(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"))) {
            return;
        }
        if (mBindCardPresenter == null) {
            return;
        }
        if (mCJPayOneKeySignOrderResponse == null || TextUtils.isEmpty(mCJPayOneKeySignOrderResponse.member_biz_order_no)) {
            return;
        }
        ICJPayNetWorkCallback<CJPayOneKeySignBankUrlResponseBean> callBack = new ICJPayNetWorkCallback<CJPayOneKeySignBankUrlResponseBean>() {
            @Override
            public void onSuccess(CJPayOneKeySignBankUrlResponseBean cjPayOneKeySignBankUrlResponseBean) {
                if (HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union").isFinishing()) {
                    return;
                }
                if (cjPayOneKeySignBankUrlResponseBean != null && cjPayOneKeySignBankUrlResponseBean.isResponseOK()) {
                    // An OK reply reuses goToQuickBindCard, so the app, mini app and H5 routing is
                    // the same as for a new order.
                    goToQuickBindCard(cjPayOneKeySignBankUrlResponseBean.bank_url, cjPayOneKeySignBankUrlResponseBean.post_data);
                } else if (cjPayOneKeySignBankUrlResponseBean != null && "1".equals(cjPayOneKeySignBankUrlResponseBean.button_info.button_status)) {
                    // The error dialog is shown only when the host activity is a
                    // CJPaySelectBankCardTypeActivity; otherwise the rejected reply is dropped
                    // without a message.
                    if (ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"), CJPaySelectBankCardTypeActivity.class)) {
                        CJPaySelectBankCardTypeActivity cjPaySelectBankCardTypeActivity = (CJPaySelectBankCardTypeActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"), CJPaySelectBankCardTypeActivity.class, "jaldalix.plugin.union");
                        cjPaySelectBankCardTypeActivity.showErrorDialog(cjPayOneKeySignBankUrlResponseBean.button_info, cjPayOneKeySignBankUrlResponseBean.code, cjPayOneKeySignBankUrlResponseBean.button_info.page_desc,
                                mQuickBindCardBean == null ? "" : mQuickBindCardBean.bankName, getBankType(cardType),
                                mQuickBindCardBean == null ? "" : getBankTypeList(mQuickBindCardBean.cardType),
                                mQuickBindCardBean != null && mQuickBindCardBean.isAuth ? 0 : 1, mQuickBindCardBean != null && mQuickBindCardBean.hasPassword ? 1 : 0, BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mQuickBindCardBean.voucher_info_map, mQuickBindCardBean.cardType));
                    }
                } else {
                    // Any other reply shows its message, or the network error text when there is
                    // no reply or message.
                    CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"), (cjPayOneKeySignBankUrlResponseBean == null || TextUtils.isEmpty(cjPayOneKeySignBankUrlResponseBean.msg)) ? ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_exception, "string", "cj_pay_network_exception")) : cjPayOneKeySignBankUrlResponseBean.msg);
                }
                setNextBtnLoading(false);
                setIsQueryConnecting(false);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union").isFinishing()) {
                    return;
                }
                CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(CJPaySelectBankCardTypeFragment.this,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_exception, "string", "cj_pay_network_exception")));
                setNextBtnLoading(false);
                setIsQueryConnecting(false);
            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put("member_biz_order_no", mCJPayOneKeySignOrderResponse.member_biz_order_no);
        if(!TextUtils.isEmpty(getExtsStr())){
            params.put("exts", getExtsStr());
        }

        // Loading and the connecting state are set right after the request is handed off, and
        // every callback path that passes the activity check clears both.
        mBindCardPresenter.fetchOneKeySignBankUrl(params, callBack);

        setNextBtnLoading(true);
        setIsQueryConnecting(true);
    }

    /**
     * Delivers poll results to the fragment on the handler's thread. It is static and holds the
     * fragment through a WeakReference, so queued messages don't keep a destroyed fragment alive;
     * once it is collected, or is not this fragment type, messages are ignored.
     */
    public static class TradeQueryHandler extends Handler {
        WeakReference<CJPayBaseFragment> wr;

        public TradeQueryHandler(CJPayBaseFragment fragment) {
            this.wr = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CJPayBaseFragment fragment = (CJPayBaseFragment)ZeusTransformUtils.preCheckCast(this.wr.get(),CJPayBaseFragment.class,"jaldalix.plugin.union");
            if (fragment != null &&
                    ZeusTransformUtils.instanceOf(fragment, CJPaySelectBankCardTypeFragment.class)) {
                CJPaySelectBankCardTypeFragment selectBankCardTypeFragment = (CJPaySelectBankCardTypeFragment) ZeusTransformUtils.preCheckCast(fragment, CJPaySelectBankCardTypeFragment.class,"jaldalix.plugin.union");
                // what 0 calls bindData with null; what 17 passes its object, or null when there
                // is none; every other what is ignored.
                switch (msg.what) {
                    case 0:
                        selectBankCardTypeFragment.bindData(null);
                        return;
                    case 17:
                        if (msg.obj != null) {
                            CJPayOneKeyQueryResponseBean cjPayOneKeyQueryResponseBean = (CJPayOneKeyQueryResponseBean) ZeusTransformUtils.preCheckCast(msg.obj, CJPayOneKeyQueryResponseBean.class,"jaldalix.plugin.union");
                            // Each non-null reply is also stored in the static field, where
                            // bindData falls back to it when a later last request brings no reply.
                            mCJPayOneKeyQueryResponseBean = (CJPayOneKeyQueryResponseBean) ZeusTransformUtils.preCheckCast(msg.obj, CJPayOneKeyQueryResponseBean.class,"jaldalix.plugin.union");
                            selectBankCardTypeFragment.bindData(cjPayOneKeyQueryResponseBean);
                        } else {
                            selectBankCardTypeFragment.bindData(null);
                        }
                        return;
                }
            }
        }
    }
}
