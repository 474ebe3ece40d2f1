/*
 * Runs the checkout counter screen: creating it posts a trade_create request, the reply is parsed
 * into the static checkoutResponseBean, and a confirm page is then added to the single fragment
 * container. Four page kinds share that container, keyed by mFragmentType (0 confirm, 1 payment
 * method, 3 complete, 9 fingerprint guide), and every page switch adds, shows, hides or removes
 * them while mCurrentFragment tracks the page last added or shown. Payment verification goes to a
 * VerifyBaseManager whose param objects are built around this activity and read its state back.
 * Bind-card and H5 results arrive through callbacks and onResume, and they move the flow to the
 * complete page, back to confirm, or into a new trade_create request.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.CJPayPageLoadTrace;
import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkCallback;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.activity.CJPayLimitErrorActivity;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.counter.action.IFingerprintAction;
import com.android.ttcjpaysdk.thirdparty.counter.action.IRiskTypeAction;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCheckoutCounterBizContentParams;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayConfirmFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFingerprintGuideFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayMethodFragment;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsLog;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterResponseParseUtils;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCheckoutCounterResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPayTypeInfo;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyButtonInfoParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyIdParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyLogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyOneStepParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyResponseParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifySmsParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentTransaction;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.Map;

import com.android.ttcjpaysdk.base.network.ICJPayCallback;

import org.json.JSONObject;

public class CJPayCheckoutCounterActivity extends CJPayBaseActivity implements ICJPayServiceCallBack, ICJPayCheckoutCounter,
                                                                               CJPayCompleteFragment.OnFragmentListener,
                                                                               CJPayConfirmFragment.OnFragmentListener,
                                                                               CJPayMethodFragment.OnFragmentListener {

    /**
     * Set only by processPayExecuteResponse from the parsed trade_create reply and read from here
     * and from other classes; onDestroy does not clear it, unlike
     * CJPayCompleteFragment.responseBean.
     */
    public static CJPayCheckoutCounterResponseBean checkoutResponseBean;
    /**
     * Supplies the request params, extra headers, app id and merchant id for requests;
     * executePayment resets its isTransCheckoutCounterActivityWhenLoading flag after reading it.
     */
    public static CJPayHostInfo hostInfo;
    /**
     * Page kind now active: 0 confirm, 1 payment method, 3 complete, 9 fingerprint guide, matching
     * the cases in getFragment; onBackPressed and showFragment branch on it.
     */
    int mFragmentType = 0;
    /**
     * Updated only through onFragmentSwitch, which runs when a page is shown or added; hiding or
     * removing a page leaves it unchanged.
     */
    Fragment mCurrentFragment = null;
    private Context mContext;
    /**
     * Created in initVerifyComponents after the first request has been posted, so every use here
     * checks it for null first.
     */
    VerifyBaseManager mCJPayVerifyCounterManager;
    private String mIdentityToken = "";
    String mPwd = "";
    private CJPayPaymentMethodInfo mSelectedPaymentMethodInfo;

    /**
     * Passed to the method page through setType; the default is "allPayment", and
     * gotoMethodFragment and showMethodFragmentForInsufficient change it to "balanceAndBankCard"
     * before showing that page.
     */
    private String mPaymentMethodFragmentType = "allPayment";
    /**
     * Card ids that were reported as insufficient, newest at index 0; created on the first insert
     * and allowed to hold duplicates.
     */
    private ArrayList<String> mInsufficientCardIds;
    long startTime;
    /**
     * The request last posted by triggerPayExecute or notifyTradeCreate; each new post replaces
     * it, and onDestroy cancels only the one held here.
     */
    private ICJPayRequest mTradeCreateRequest;
    //是否是提单加载状态
    volatile boolean isQueryConnecting = false;
    private RelativeLayout mActivityRootView;
    private CJPayLoadingView mLoadingView;
    CJPayConfirmFragment mConfirmFragment;
    CJPayCommonDialog mExitDialog;
    CJPayMethodFragment mMethodFragment;
    CJPayCompleteFragment mCompleteFragment;
    CJPayFingerprintGuideFragment mFingerprintGuideFragment;
    /**
     * Shared by the four fragment helpers, each of which starts a fresh transaction and commits it
     * before returning.
     */
    private FragmentTransaction mTransaction;
    /**
     * Registered in onCreate and unregistered in onDestroy, so events reach this activity only
     * while it exists.
     */
    private Observer mObserver = new CJPayCheckoutCounterActivityEventObserver(this);
    /**
     * These param objects each hold this activity, and setVerifyCommonParams bundles them for the
     * verify manager so it can read request, response, theme, sms, id, button, one-step, log and
     * trade-query data.
     */
    private VerifyRequestParams requestParams = new CJPayCheckoutCounterVerifyRequestParams(this);


    private VerifyTradeQueryParams tradeQueryParams = new CJPayCheckoutCounterTradeQueryParams(this);


    private VerifyThemeParams themeParams = new CJPayCheckoutCounterThemeParams(this);

    private VerifySmsParams smsParams = new CJPayCheckoutCounterSmsParams(this);

    private VerifyIdParams idParams = new CJPayCheckoutCounterIdParams(this);
    private VerifyButtonInfoParams buttonInfoParams = new CJPayCheckoutCounterActivityButtonInfoParams(this);

    private VerifyResponseParams responseParams = new CJPayCheckoutCounterActivityResponseParams(this);
    private VerifyOneStepParams oneStepParams = new CJPayCheckoutCounterActivityOneStepParams(this);
    private VerifyLogParams logParams = new CJPayCheckoutCounterActivityLogParams(this);
    private VerifyCommonParams mVerifyCommonParams;
    /**
     * Action objects built around this activity, kept apart from the param bundle given to the
     * verify manager.
     */
    IFingerprintAction mFingerprintAction = new CJPayCheckoutCounterActivityFingerprintAction(this);
    IRiskTypeAction mRiskTypeAction = new CJPayCheckoutCounterActivityRiskTypeAction(this);

    @Override
    public int getLayout() {
        // Resolves the layout id through ZeusTransformUtils.mapRes using the resource type and
        // name rather than the raw R constant alone.
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_activity_checkout_counter_layout, "layout", "cj_pay_activity_checkout_counter_layout");
    }

    /**
     * Order matters: the root and loading views must be found before executePayment uses them, and
     * the observer is registered before the request is sent; the verify manager is built only
     * after the request is posted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the frame-rate trace before super.onCreate with a 4000 ms delayed stop; onDestroy
        // stops the same trace name.
        CJPayPerformance.getInstance().startFpsTraceForDelayStop("wallet_rd_counter_bd_enter", true, 4000L);
        super.onCreate(savedInstanceState);
        // mContext being non-null is the condition the fragment helpers and
        // processPayExecuteResponse check before they do anything.
        mContext = ZeusTransformUtils.wrapperContext(this, "jaldalix.plugin.union");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initStatusBar();
        setHalfTranslucent();
        mActivityRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_single_fragment_activity_root_view, "id", "cj_pay_single_fragment_activity_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
        mLoadingView = (CJPayLoadingView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view, "id", "cj_pay_loading_view")), CJPayLoadingView.class, "jaldalix.plugin.union");

        EventManager.INSTANCE.register(mObserver);
        executePayment();
        initVerifyComponents();
    }

    /**
     * setVerifyCommonParams must run first because the VerifyBaseManager constructor takes
     * mVerifyCommonParams; the three listeners then route verify results, card-sign events and
     * fingerprint events back to this activity.
     */
    private void initVerifyComponents() {
        setVerifyCommonParams();
        mCJPayVerifyCounterManager = new VerifyBaseManager(this, ZeusTransformUtils.mapRes(R.id.cj_pay_single_fragment_container, "id", "cj_pay_single_fragment_container"), mVerifyCommonParams);

        mCJPayVerifyCounterManager.setCallBack(new CJPayCheckoutCounterActivityVerifyCallback(this));
        mCJPayVerifyCounterManager.setOnCardSignListener(new CJPayCheckoutCounterCardSignListener(this));
        mCJPayVerifyCounterManager.setOnFingerprintListener(new CJPayCheckoutCounterFingerprintListener(this));
    }

    /**
     * The page the verify listeners show their loading and errors on (their counter presenter):
     * the confirm page, or null before it exists.
     */
    static CJPayConfirmFragment getCounterPresenter(CJPayCheckoutCounterActivity activity) {
        return activity.mConfirmFragment;
    }


    /**
     * Builds a new VerifyCommonParams on each call and fills it with the nine param objects
     * created at field initialisation.
     */
    private void setVerifyCommonParams() {
        mVerifyCommonParams = new VerifyCommonParams();
        mVerifyCommonParams.requestParams = requestParams;
        mVerifyCommonParams.responseParams = responseParams;
        mVerifyCommonParams.themeParams = themeParams;
        mVerifyCommonParams.smsParams = smsParams;
        mVerifyCommonParams.idParams = idParams;
        mVerifyCommonParams.buttonInfoParams = buttonInfoParams;
        mVerifyCommonParams.oneStepParams = oneStepParams;
        mVerifyCommonParams.logParams = logParams;
        mVerifyCommonParams.tradeQueryParams = tradeQueryParams;
    }


    /**
     * With a parsed response, selects its default pay channel and forces type 0 so getFragment
     * builds a new confirm page; for example a default channel of "balance" leaves
     * mSelectedPaymentMethod as "balance" and returns a CJPayConfirmFragment. With no response the
     * current type decides the page.
     */
    private Fragment getSingleFragment() {
        if (checkoutResponseBean != null) {
            mSelectedPaymentMethod = checkoutResponseBean.paytype_info.default_pay_channel;
            mFragmentType = 0;
        }
        return getFragment();
    }



    /**
     * Finishes only this activity, unlike closeAll, which finishes every activity in
     * CJPayActivityManager.
     */
    final void onFinishSelf() {
        finish();
    }

    /**
     * The one place mCurrentFragment is written; showFragment(Fragment, boolean) and addFragment
     * call it after committing.
     */
    final void onFragmentSwitch(Fragment fragment) {
        mCurrentFragment = fragment;
    }

    /**
     * Tears down in this order: dismiss the exit dialog, cancel the pending trade_create,
     * unregister the observer, release the verify manager and the bind-card service, stop the
     * frame trace, and clear the complete page's static response.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mExitDialog != null) {
            mExitDialog.dismiss();
        }
        if (mTradeCreateRequest != null) {
            mTradeCreateRequest.cancel();
        }
        EventManager.INSTANCE.unregister(mObserver);
        if (mCJPayVerifyCounterManager != null) {
            mCJPayVerifyCounterManager.release();
        }
        ICJPayBindCardService bindCardService = (ICJPayBindCardService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayBindCardService.class), ICJPayBindCardService.class, "jaldalix.plugin.union");
        if (bindCardService != null) {
            bindCardService.release();
        }
        CJPayPerformance.getInstance().stopFpsTrace("wallet_rd_counter_bd_enter");
        CJPayCompleteFragment.responseBean = null;
    }

    /**
     * Result code 106 in the callback center marks a result handed back by an H5 page, so it is
     * processed each time the activity resumes while that code is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (CJPayCallBackCenter.getInstance().getPayResult() != null && CJPayCallBackCenter.getInstance().getPayResult().getCode() == 106) {
            processResultFromH5();
        }
    }

    /**
     * A union-pass extra posts a fresh trade_create request through triggerPayExecute; a null
     * intent or one without either extra changes nothing.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("param_checkout_counter_bind_card")) {
            intent.getBundleExtra("param_checkout_counter_bind_card");
        } else if (intent.hasExtra("param_checkout_counter_union_pass")) {
            triggerPayExecute();
        }
    }

    /**
     * Consumes the back key only while the method page (type 1) exists and reports the
     * insufficient status, and in that case shows the exit dialog instead of going back.
     */
    private boolean isIsInsufficientStatusBackPressed() {
        if (mFragmentType == 1 && mMethodFragment != null) {
            if (mMethodFragment.getIsInsufficientStatus()) {
                showExitDialog();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Checks run in priority order: the insufficient-status exit dialog, then the verify manager's
     * own pages, then the click debounce and an in-flight request; only after these does the
     * current page type decide the outcome.
     */
    @Override
    public void onBackPressed() {
        if (isIsInsufficientStatusBackPressed()) {
            return;
        }
        if (mCJPayVerifyCounterManager != null && mCJPayVerifyCounterManager.onBackPressed()) {
            return;
        }
        if (!CJPayBasicUtils.isClickValid() || isQueryConnecting) {
            return;
        }
        Fragment currentFragment;
        // A single remaining page, or the confirm or complete page, closes the whole counter
        // unless that page is still querying.
        if (getFragmentCount() == 1) {
            currentFragment = getCurrentFragment();
            if (!isQueryConnecting(currentFragment)) {
                closeAll(currentFragment);
            }
        } else if (mFragmentType == 0 || mFragmentType == 3) {
            currentFragment = getCurrentFragment();
            if (!isQueryConnecting(currentFragment)) {
                closeAll(currentFragment);
            }
        } else if (mFragmentType == 1) {
            removeFragment(1, true);
            if (mConfirmFragment != null) {
                setFragmentType(0);
                onFragmentSwitch(mConfirmFragment);
                mConfirmFragment.updateDataAndView(true);
            }
        } else if (mFragmentType == 9) {
            showFragment(9, 3, true);
        }
    }

    /**
     * Stops the confirm page countdown and animates the current page out, then after 300 ms
     * releases the verify manager and finishes every tracked activity; the delay gives the out
     * animation time to run before the activities go.
     */
    final void closeAll(Fragment currentFragment) {
        if (mConfirmFragment != null) {
            mConfirmFragment.stopTimeCountDown(true);
        }
        if (currentFragment != null) {
            CJPayBaseFragment currentBaseFragment = (CJPayBaseFragment) ZeusTransformUtils.preCheckCast(currentFragment, CJPayBaseFragment.class, "jaldalix.plugin.union");
            currentBaseFragment.inOrOutWithAnimation(true, false);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (mCJPayVerifyCounterManager != null) {
                    mCJPayVerifyCounterManager.release();
                }
                CJPayActivityManager.INSTANCE.finishAll(CJPayCheckoutCounterActivity.this);
        }, 300L);
    }

    /**
     * True only when the page is a complete or confirm page that reports a query in progress; a
     * null page or any other type gives false.
     */
    private boolean isQueryConnecting(Fragment currentFragment) {
        if (currentFragment == null) {
            return false;
        } else if (ZeusTransformUtils.instanceOf(currentFragment, CJPayCompleteFragment.class)) {
            if (((CJPayCompleteFragment) ZeusTransformUtils.preCheckCast(currentFragment, CJPayCompleteFragment.class, "jaldalix.plugin.union")).getIsQueryConnecting()) {
                return true;
            } else {
                return ZeusTransformUtils.instanceOf(currentFragment, CJPayConfirmFragment.class) && ((CJPayConfirmFragment) ZeusTransformUtils.preCheckCast(currentFragment, CJPayConfirmFragment.class, "jaldalix.plugin.union")).getIsQueryConnecting();
            }
        } else {
            return ZeusTransformUtils.instanceOf(currentFragment, CJPayConfirmFragment.class) && ((CJPayConfirmFragment) ZeusTransformUtils.preCheckCast(currentFragment, CJPayConfirmFragment.class, "jaldalix.plugin.union")).getIsQueryConnecting();
        }
    }

    /**
     * Also copies info.paymentType into mSelectedPaymentMethod so the two stay in step; a null
     * info clears the info but keeps the previous method string.
     */
    @Override
    public void updateSelectedPaymentMethodInfo(CJPayPaymentMethodInfo info) {
        mSelectedPaymentMethodInfo = info;
        if (mSelectedPaymentMethodInfo != null) {
            updateSelectedPaymentMethod(mSelectedPaymentMethodInfo.paymentType);
        }

    }

    @Override
    public CJPayPaymentMethodInfo getSelectedPaymentMethodInfo() {
        return mSelectedPaymentMethodInfo;
    }

    /**
     * Holds a payment type such as "balance" or "quickpay", or the default pay channel copied from
     * the response in getSingleFragment and processResultFromH5.
     */
    private String mSelectedPaymentMethod;

    /**
     * Changes only the string; mSelectedPaymentMethodInfo is not rebuilt, so callers that need
     * both call initSelectedPaymentMethodInfo afterwards.
     */
    public void updateSelectedPaymentMethod(String paymentMethod) {
        mSelectedPaymentMethod = paymentMethod;
    }

    @Override
    public String getSelectedPaymentMethod() {
        return mSelectedPaymentMethod;
    }

    @Override
    public void updateIdentityToken(String token) {
        mIdentityToken = token;
    }

    @Override
    public String getIdentityToken() {
        return mIdentityToken;
    }

    /**
     * Changes only the type; the caller must then add, show or remove the matching page so the
     * container agrees with it.
     */
    public void setFragmentType(int type) {
        mFragmentType = type;
    }

    @Override
    public int getFragmentType() {
        return mFragmentType;
    }

    /**
     * Takes effect the next time the method page is created or shown through
     * addFragmentToContainer.
     */
    @Override
    public void updatePaymentMethodFragmentType(String type) {
        mPaymentMethodFragmentType = type;
    }


    /*---------------分割线----------------------以下是fragment管理代码*/
    public Fragment getCurrentFragment() {
        // The page last shown or added, which may differ from mFragmentType after a hide or
        // remove.
        return mCurrentFragment;
    }


    /**
     * Always creates a new instance for the current type and stores it in the matching field,
     * replacing any earlier reference; unknown types give null. The caller must add the result to
     * the container.
     */
    private CJPayBaseFragment getFragment() {
        switch (mFragmentType) {
            case 3:
                mCompleteFragment = new CJPayCompleteFragment();
                mCompleteFragment.setFragmentListener(this);
                mCompleteFragment.setLogCommonParams(CJPayCheckoutCounterParamsLog.getCommonLogParams());
                return mCompleteFragment;
            case 1:
                mMethodFragment = new CJPayMethodFragment();
                mMethodFragment.setType(mPaymentMethodFragmentType);
                mMethodFragment.setFragmentListener(this);
                return mMethodFragment;
            case 0:
                mConfirmFragment = new CJPayConfirmFragment();
                mConfirmFragment.setFragmentListener(this);
                return mConfirmFragment;
            case 9:
                mFingerprintGuideFragment = new CJPayFingerprintGuideFragment();
                mFingerprintGuideFragment.setFragmentListener(this);
                return mFingerprintGuideFragment;
            default:
                return null;
        }
    }

    /**
     * Does nothing until the verify manager exists; both start animations are right-to-left.
     */
    @Override
    public void startVerifyForPwd() {
        if (mCJPayVerifyCounterManager != null) {
            mCJPayVerifyCounterManager.start(VerifyBaseManager.VERIFY_TYPE_PWD, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false);
        }
    }

    /**
     * Starts card-sign verification when the manager exists, and in every case reports the
     * interface params with the app id, device id and merchant id, using "" when hostInfo is null.
     */
    @Override
    public void startVerifyForCardSign() {
        if (mCJPayVerifyCounterManager != null) {
            mCJPayVerifyCounterManager.start(VerifyBaseManager.VERIFY_TYPE_CARD_SIGN, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false);
        }
        CheckoutReportLogUtils.monitorInterfaceParams("追光_cardSign", "wallet_rd_cardsign_interface_params_verify",
                CJPayHostInfo.aid, CJPayHostInfo.did,
                CJPayCheckoutCounterActivity.hostInfo != null ? CJPayCheckoutCounterActivity.hostInfo.merchantId : "");
    }

    /**
     * Does nothing until the verify manager exists.
     */
    @Override
    public void startVerifyFingerprint() {
        if (mCJPayVerifyCounterManager != null) {
            mCJPayVerifyCounterManager.start(VerifyBaseManager.VERIFY_TYPE_FINGERPRINT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false);
        }
    }

    /**
     * 用来将一个Fragment从removeFragmentType切换成另一个Fragment的处理函数
     *
     * @param removeFragmentType
     * @param fragmentType
     * @param animation
     */
    @Override
    public void showFragment(int removeFragmentType, int fragmentType, boolean animation) {
        // Returns at once when the target type is already active, so nothing is removed and no
        // page is shown.
        if (mFragmentType == fragmentType) {
            return;
        }
        // Removal runs before the type changes; a removeFragmentType that matches no case, such as
        // -1, removes nothing. Every remaining page is then hidden before the target is added or
        // shown again.
        removeFragment(removeFragmentType, animation);
        setFragmentType(fragmentType);
        hideFragment(animation);
        addFragmentToContainer(animation);
    }

    /**
     * 管理Fragment展示
     */
    final void addFragmentToContainer(boolean animation) {
        // Reuses the stored page for the current type and shows it, or creates one through
        // getFragment and adds it when the field is null. The method page is shown with animation
        // whatever the argument, after its type is refreshed from mPaymentMethodFragmentType.
        switch (mFragmentType) {
            case 0:
                if (mConfirmFragment == null) {
                    addFragment(getFragment(), animation);
                } else {
                    showFragment(mConfirmFragment, animation);
                }
                break;
            case 1:
                if (mMethodFragment == null) {
                    addFragment(getFragment(), animation);
                } else {
                    mMethodFragment.setType(mPaymentMethodFragmentType);
                    showFragment(mMethodFragment, true);
                }
                break;
            case 3:
                if (mCompleteFragment == null) {
                    addFragment(getFragment(), animation);
                } else {
                    showFragment(mCompleteFragment, animation);
                }
                break;
            case 9:
                if (mFingerprintGuideFragment == null) {
                    addFragment(getFragment(), animation);
                } else {
                    showFragment(mFingerprintGuideFragment, animation);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the page and nulls its field, so the next addFragmentToContainer for that type
     * creates a new page; unknown types do nothing.
     */
    public void removeFragment(int fragmentType, boolean animation) {
        switch (fragmentType) {
            case 0:
                removeFragment(mConfirmFragment, animation);
                mConfirmFragment = null;
                break;
            case 1:
                removeFragment(mMethodFragment, animation);
                mMethodFragment = null;
                break;
            case 3:
                removeFragment(mCompleteFragment, animation);
                mCompleteFragment = null;
                break;
            case 9:
                removeFragment(mFingerprintGuideFragment, animation);
                mFingerprintGuideFragment = null;
                break;
            default:
                break;
        }
    }

    /**
     * Hides every page that still exists, including the one about to be shown;
     * addFragmentToContainer shows it again right after.
     */
    private void hideFragment(boolean animation) {
        if (mConfirmFragment != null) {
            hideFragment(mConfirmFragment, animation);
        }
        if (mMethodFragment != null) {
            hideFragment(mMethodFragment, animation);
        }
        if (mCompleteFragment != null) {
            hideFragment(mCompleteFragment, animation);
        }
        if (mFingerprintGuideFragment != null) {
            hideFragment(mFingerprintGuideFragment, animation);
        }

    }

    /**
     * Counts the non-null page fields; onBackPressed closes the whole counter when this is 1.
     */
    public int getFragmentCount() {
        int count = 0;
        if (mConfirmFragment != null) {
            count++;
        }
        if (mMethodFragment != null) {
            count++;
        }
        if (mCompleteFragment != null) {
            count++;
        }
        if (mFingerprintGuideFragment != null) {
            count++;
        }
        return count;
    }

    /**
     * Reads the "service" and "code" entries from the callback info. Service "12" with code "0"
     * selects quickpay, reports success and opens the complete page. Service "12" with code "1"
     * reports cancel and returns to confirm. Service "17" reports cancel, resets the selection to
     * the response's default channel or "quickpay", rebuilds the selected info, rebinds the
     * confirm page and returns to confirm.
     */
    private void processResultFromH5() {
        String serviceType = (String) ZeusTransformUtils.preCheckCast(CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo().get("service"), String.class, "jaldalix.plugin.union");
        String resultCode = (String) ZeusTransformUtils.preCheckCast(CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo().get("code"), String.class, "jaldalix.plugin.union");
        if ("12".equals(serviceType) && "0".equals(resultCode)) {
            //绑卡成功
            updateSelectedPaymentMethod("quickpay");
            CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_SUCCESS);
            showFragment(-1, 3, true);
            return;

        } else if ("12".equals(serviceType) && "1".equals(resultCode)) {
            //绑卡取消,显示对应支付方式
            CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL);
            backToConfirmFragment(1);
        } else if ("17".equals(serviceType)) {
            CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL);
            if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && checkoutResponseBean.paytype_info != null
                    && !TextUtils.isEmpty(checkoutResponseBean.paytype_info.default_pay_channel)) {
                updateSelectedPaymentMethod(checkoutResponseBean.paytype_info.default_pay_channel);
            } else {
                updateSelectedPaymentMethod("quickpay");
            }
            if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
                initSelectedPaymentMethodInfo();
                // Rebinds only when the confirm page is current, so it shows the rebuilt
                // selection.
                if (mCurrentFragment != null && ZeusTransformUtils.instanceOf(mCurrentFragment, CJPayConfirmFragment.class)) {
                    ((CJPayConfirmFragment) ZeusTransformUtils.preCheckCast(mCurrentFragment, CJPayConfirmFragment.class, "jaldalix.plugin.union")).bindPaymentMethod();
                }
            }
            backToConfirmFragment(1);

        }
    }

    /**
     * Each dialog button gets its own listener built from its action field in the info; the app id
     * and merchant id are "" when no response has been parsed, and a null info shows nothing.
     */
    @Override
    public void showErrorDialog(CJPayButtonInfo info) {
        if (info == null) {
            return;
        }
        View.OnClickListener listener = new CJPayCheckoutCounterActivityDismissDialogListener(this);
        CJPayDialogBuilder builder = CJPayDialogUtils.getDefaultBuilder(this)
                .setLeftBtnListener(CJPayCheckoutCounterParamsBuildUtils.getErrorDialogClickListener(info.left_button_action, mCommonDialog, this, info.find_pwd_url, checkoutResponseBean == null ? "" : checkoutResponseBean.merchant_info.app_id, checkoutResponseBean == null ? "" : checkoutResponseBean.merchant_info.merchant_id, listener))
                .setRightBtnListener(CJPayCheckoutCounterParamsBuildUtils.getErrorDialogClickListener(info.right_button_action, mCommonDialog, this, info.find_pwd_url, checkoutResponseBean == null ? "" : checkoutResponseBean.merchant_info.app_id, checkoutResponseBean == null ? "" : checkoutResponseBean.merchant_info.merchant_id, listener))
                .setSingleBtnListener(CJPayCheckoutCounterParamsBuildUtils.getErrorDialogClickListener(info.action, mCommonDialog, this, info.find_pwd_url, checkoutResponseBean == null ? "" : checkoutResponseBean.merchant_info.app_id, checkoutResponseBean == null ? "" : checkoutResponseBean.merchant_info.merchant_id, listener)).setWidth(300);
        builder.setButtonInfo(info);
        showCommonDialog(builder);
    }

    /**
     * isChecked: always true for the default; when the list changed, true only if "balance" is
     * selected; otherwise true if either "quickpay" or "balance" is selected. For example
     * isChanged true with "quickpay" selected gives false.
     */
    @Override
    public CJPayPaymentMethodInfo bindPaymentMethodForBalance(CJPayPayTypeInfo payTypeInfo, boolean isDefault, boolean isChanged) {
        CJPayPaymentMethodInfo info = new CJPayPaymentMethodInfo();
        info.icon_url = payTypeInfo.balance.icon_url;
        info.status = payTypeInfo.balance.status;
        info.title = payTypeInfo.balance.title;
        info.sub_title = payTypeInfo.balance.msg;
        info.sub_title_icon = "";
        info.mark = payTypeInfo.balance.mark;
        info.bank_card_id = "balance";
        if (isDefault) {
            info.isChecked = true;
        } else if (isChanged) {
            info.isChecked = "balance".equals(getSelectedPaymentMethod());
        } else {
            info.isChecked = "quickpay".equals(getSelectedPaymentMethod()) || "balance".equals(getSelectedPaymentMethod());
        }
        info.paymentType = "balance";
        info.need_pwd = payTypeInfo.balance.need_pwd;
        info.need_send_sms = "";
        // The phone mask comes from the response's user info, or "" when no response has been
        // parsed.
        info.mobile_mask = checkoutResponseBean != null ? checkoutResponseBean.user_info.mobile : "";

        info.tt_mark = payTypeInfo.balance.tt_mark;
        info.tt_title = payTypeInfo.balance.tt_title;
        info.tt_sub_title = payTypeInfo.balance.tt_sub_title;
        info.tt_icon_url = payTypeInfo.balance.tt_icon_url;
        return info;
    }

    /**
     * The title joins the bank name, the card type name and the last four characters of
     * card_no_mask; a mask shorter than four characters adds no suffix.
     */
    @Override
    public CJPayPaymentMethodInfo bindPaymentMethodForQuickPay(CJPayPayTypeInfo payTypeInfo, CJPayCard card, boolean isDefault,
                                                               boolean isChanged) {
        CJPayPaymentMethodInfo info = new CJPayPaymentMethodInfo();
        info.icon_url = card.icon_url;
        info.card_level = card.card_level;
        info.status = card.status;
        info.title = "";
        if (!TextUtils.isEmpty(card.bank_name)) {
            info.title += card.bank_name;
        }
        if (!TextUtils.isEmpty(card.card_type_name)) {
            info.title += card.card_type_name;
        }
        // The length > 3 check keeps substring's start at zero or above: a mask "****1234" of
        // length 8 gives substring(4, 8), so "(1234)" is appended.
        if (!TextUtils.isEmpty(card.card_no_mask) && card.card_no_mask.length() > 3) {
            info.title += "(" + card.card_no_mask.substring(card.card_no_mask.length() - 4, card.card_no_mask.length()) + ")";
        }
        info.sub_title = card.msg;
        info.bank_card_id = card.bank_card_id;
        if (isDefault) {
            info.isChecked = true;
        } else if (isChanged) {
            if ("quickpay".equals(getSelectedPaymentMethod())) {
                if ((getSelectedPaymentMethodInfo() != null && info.bank_card_id.equals(getSelectedPaymentMethodInfo().bank_card_id)) && ((info.isCardAvailable() || info.isCardInactive()))) {
                    info.isChecked = true;
                } else {
                    info.isChecked = false;
                }
            }
        } else {
            info.isChecked = "quickpay".equals(getSelectedPaymentMethod()) || "balance".equals(getSelectedPaymentMethod());
        }
        info.paymentType = "quickpay";
        info.need_pwd = card.need_pwd;
        info.need_send_sms = card.need_send_sms;
        info.mobile_mask = card.mobile_mask;
        info.tt_title = payTypeInfo.quick_pay.tt_title;
        info.tt_mark = payTypeInfo.quick_pay.tt_mark;
        info.tt_sub_title = payTypeInfo.quick_pay.tt_sub_title;
        info.tt_icon_url = payTypeInfo.quick_pay.tt_icon_url;
        info.card = card;
        // Copies the card's agreements into the info's own list after clearing it, so the info
        // does not share the card's list object.
        info.user_agreement.clear();
        info.user_agreement.addAll(card.user_agreement);
        info.bank_name = card.bank_name;
        info.card_no_mask = card.card_no_mask;
        return info;
    }

    /**
     * 添加非默认卡
     */
    @Override
    public CJPayPaymentMethodInfo bindPaymentMethodForAddSpecificCard(CJPayCard card) {
        // Builds an unchecked entry of type "addspecificcard" that carries the card; the title
        // joins the bank name and card type name with no masked number, and no password, sms or
        // phone fields are set.
        CJPayPaymentMethodInfo info = new CJPayPaymentMethodInfo();
        info.icon_url = card.icon_url;
        info.status = card.status;
        info.title = "";
        if (!TextUtils.isEmpty(card.bank_name)) {
            info.title += card.bank_name;
        }
        if (!TextUtils.isEmpty(card.card_type_name)) {
            info.title += card.card_type_name;
        }
        info.sub_title = card.msg;
        info.isChecked = false;
        info.paymentType = "addspecificcard";
        info.card = card;
        return info;
    }

    /**
     * 添加新卡的信息
     */
    @Override
    public CJPayPaymentMethodInfo bindPaymentMethodForAddNormalCard() {
        // Builds an unchecked entry of type "addnormalcard" with status "1" and a localized title;
        // the sub-title is the discount bind-card message, which is set only when a response
        // exists.
        CJPayPaymentMethodInfo info = new CJPayPaymentMethodInfo();
        info.status = "1";
        info.title = ZeusTransformUtils.getResources(CJPayCheckoutCounterActivity.this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_anthor_bank_card, "string", "cj_pay_add_anthor_bank_card"));
        if (checkoutResponseBean != null) {
            info.sub_title = checkoutResponseBean.paytype_info.quick_pay.discount_bind_card_msg;
        }
        info.isChecked = false;
        info.paymentType = "addnormalcard";
        return info;
    }

    /**
     * Does nothing when no page is current; otherwise runs the animated close on it.
     */
    @Override
    public void closeAll() {
        if (getCurrentFragment() != null) {
            closeAll(getCurrentFragment());
        }
    }

    /**
     * Debounced. The confirm page is neither hidden nor removed here; going back from type 1 later
     * removes the method page and refreshes confirm.
     */
    @Override
    public void gotoMethodFragment() {
        if (!CJPayBasicUtils.isClickValid()) {
            return;
        }
        updatePaymentMethodFragmentType("balanceAndBankCard");
        setFragmentType(1);
        addFragmentToContainer(true);
    }

    /**
     * params, 是否展示loading
     */
    @Override
    public void gotoBindCard(boolean showLoading) {
        // Native bind card runs only when the response's enable_bind_card is "1"; otherwise the
        // response's message is shown as a toast, or a localized message when that is empty, using
        // show_style -1 when no response exists.
        if (!CJPayBasicUtils.isClickValid()) {
            return;
        }
        if (checkoutResponseBean != null && "1".equals(checkoutResponseBean.paytype_info.quick_pay.enable_bind_card)) {
            gotoBindCardForNative(showLoading);
        } else if (checkoutResponseBean != null && !TextUtils.isEmpty(checkoutResponseBean.paytype_info.quick_pay.enable_bind_card_msg)) {
            CJPayBasicUtils.displayToastInternal(CJPayCheckoutCounterActivity.this, checkoutResponseBean.paytype_info.quick_pay.enable_bind_card_msg, checkoutResponseBean != null ? checkoutResponseBean.cashdesk_show_conf.show_style : -1);
        } else {
            CJPayBasicUtils.displayToastInternal(CJPayCheckoutCounterActivity.this, ZeusTransformUtils.getResources(CJPayCheckoutCounterActivity.this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_bank_card_num_excess, "string", "cj_pay_add_bank_card_num_excess")), checkoutResponseBean != null ? checkoutResponseBean.cashdesk_show_conf.show_style : -1);
        }
    }

    /**
     * 原生绑卡
     */
    private void gotoBindCardForNative(boolean show_loading) {
        // Requires both the bind-card and counter services; when either is missing nothing
        // happens, not even the loading. This activity is passed as the ICJPayServiceCallBack
        // whose onResult hides the loading again.
        final ICJPayBindCardService bindCardService = (ICJPayBindCardService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayBindCardService.class), ICJPayBindCardService.class, "jaldalix.plugin.union");
        ICJPayCounterService counterService = (ICJPayCounterService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayCounterService.class), ICJPayCounterService.class, "jaldalix.plugin.union");
        if (bindCardService != null && counterService != null) {
            showFragmentLoading(show_loading);
            bindCardService.setPayNewCardCallback(new CJPayCheckoutCounterActivityNewCardCallback(this));
            bindCardService.startBindCardProcess(this, checkoutResponseBean != null ? CJPayCheckoutCounterActivity.checkoutResponseBean.process_info.toJson() : null, ICJPayBindCardService.SourceType.Pay, "", "", CJPayHostInfo.toJson(hostInfo), this);

        }
    }

    /**
     * May be called off the main thread, so hiding the loading is posted to the UI thread.
     */
    @Override
    public void onResult(String data) {
        runOnUiThread(new CJPayCheckoutCounterActivityHideLoadingTask(this));
    }

    /**
     * The loading is always hidden first. Code "0" selects quickpay, stores any
     * trade_query_response for the complete page and opens it; "1" and "2" return to confirm and
     * post a new trade_create, with "2" sending service "force_quickpay_default"; "3" only returns
     * to confirm; any other or empty code does nothing more.
     */
    final void processResultFromCardBindOrActivateForNative(String resultCode, String merchantId, JSONObject payFlowInfo) {
        hideFragmentLoading();
        if (TextUtils.isEmpty(resultCode)) {
            return;
        }

        switch (resultCode) {
            case "0":
                CJPayBasicUtils.displayToast(CJPayCheckoutCounterActivity.this, ZeusTransformUtils.getResources(CJPayCheckoutCounterActivity.this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_bind_card_successful, "string", "cj_pay_bind_card_successful")));
                updateSelectedPaymentMethod("quickpay");
                // The response is stored before the complete page is created, so that page can
                // read it from the static field.
                if (payFlowInfo != null) {
                    JSONObject tradeQueryJson = payFlowInfo.optJSONObject("trade_query_response");
                    CJPayCompleteFragment.responseBean = (CJPayCounterTradeQueryResponseBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(tradeQueryJson, CJPayCounterTradeQueryResponseBean.class), CJPayCounterTradeQueryResponseBean.class, "jaldalix.plugin.union");
                }
                //绑卡成功，直接跳转完成页
                showFragment(-1, 3, true);
                break;
            case "1":
                //绑卡成功，回到确认页并重新下单
                CJPayBasicUtils.displayToast(CJPayCheckoutCounterActivity.this, ZeusTransformUtils.getResources(CJPayCheckoutCounterActivity.this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_bind_card_successful, "string", "cj_pay_bind_card_successful")));
                backToConfirmFragment(1);
                // Runs after the return to confirm, so the confirm page is current and gets
                // showLoading(2).
                showFragmentLoading(false);
                notifyTradeCreate(null, true, true, false);
                break;
            case "2":
                backToConfirmFragment(1);
                showFragmentLoading(false);
                notifyTradeCreate("force_quickpay_default", true, true, false);
                break;
            case "3":
                backToConfirmFragment(1);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike triggerPayExecute, the app and merchant ids come from the parsed response and are
     * null when none exists; the service field is set only when non-empty. The three flags go to
     * the callback, and then to processNotifyTradeCreateResponse.
     */
    @Override
    public void notifyTradeCreate(String service, final boolean resetSelection, final boolean refreshView, final boolean silent) {
        CJPayCheckoutCounterBizContentParams bizParams = new CJPayCheckoutCounterBizContentParams();
        bizParams.risk_info = CJPayCheckoutCounterParamsBuildUtils.getHttpRiskInfo(this, false);
        bizParams.params = hostInfo != null ? hostInfo.getRequestParams() : null;
        if (!TextUtils.isEmpty(service)) {
            bizParams.service = service;
        }
        String requestUrl = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.trade_create", CJPayParamsUtils.HostAPI.BDPAY);
        ICJPayCallback callback = new CJPayCheckoutCounterActivityTradeCreateCallback(this, resetSelection, refreshView, silent);
        String params = bizParams.toJsonString();
        Map<String, String> data = CJPayParamsUtils.getHttpData("bytepay.cashdesk.trade_create",
                params, checkoutResponseBean == null ? null : checkoutResponseBean.merchant_info.app_id,
                checkoutResponseBean == null ? null : checkoutResponseBean.merchant_info.merchant_id);
        mTradeCreateRequest = CJPayNetworkManager.postForm(requestUrl, data, CJPayParamsUtils.getNetHeaderData(requestUrl, "bytepay.cashdesk.trade_create",
                hostInfo != null ? hostInfo.extraHeaderMap : null), callback);
        // Marks a request in flight and records its start time after the post is issued.
        isQueryConnecting = true;
        startTime = System.currentTimeMillis();
        CheckoutReportLogUtils.monitorInterfaceParams("追光_create", "wallet_rd_create_interface_params_verify",
                CJPayHostInfo.aid, CJPayHostInfo.did,
                CJPayCheckoutCounterActivity.hostInfo != null ? CJPayCheckoutCounterActivity.hostInfo.merchantId : "");
    }

    /**
     * Posts the handling to the main looper, so view work runs on the UI thread wherever the
     * network callback arrives.
     */
    final void processNotifyTradeCreateResponse(final JSONObject response, final boolean resetSelection, final boolean refreshView, final boolean silent) {
        new Handler(Looper.getMainLooper()).post(new CJPayCheckoutCounterActivityTradeCreateResponseTask(this, response, resetSelection, silent, refreshView));
    }

    /**
     * The fade animation is applied after super.finish, so it applies to this activity's exit.
     */
    @Override
    public void finish() {
        super.finish();
        CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this);
    }

    /**
     * Always reports false for this activity.
     */
    public boolean isActivityPortrait() {
        return false;
    }

    /**
     * Removes only the page of the given type through showFragment; the other three page fields
     * are then nulled anyway, even when showFragment returned early because confirm was already
     * active.
     */
    @Override
    public void backToConfirmFragment(int fragmentType) {
        showFragment(fragmentType, 0, true);
        mMethodFragment = null;
        mCompleteFragment = null;
        mFingerprintGuideFragment = null;
    }

    /**
     * Starts password verification with no start animation, records the selected card as
     * insufficient, and adds a new method page in insufficient status; the type is set to 1 only
     * after the add is committed.
     */
    public void showMethodFragmentForInsufficient(String insufficientStatus) {
        if (mCJPayVerifyCounterManager != null) {
            mCJPayVerifyCounterManager.start(VerifyBaseManager.VERIFY_TYPE_PWD, VerifyBaseManager.START_ANIM_NONE, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false);
        }
        if (getSelectedPaymentMethodInfo() != null) {
            setInsufficientCardId(getSelectedPaymentMethodInfo().bank_card_id);
        }
        updatePaymentMethodFragmentType("balanceAndBankCard");
        mMethodFragment = new CJPayMethodFragment();
        mMethodFragment.setFragmentListener(this);
        mMethodFragment.setType(mPaymentMethodFragmentType);
        mMethodFragment.setIsInsufficientStatus(insufficientStatus);
        addFragment(mMethodFragment, true);
        setFragmentType(1);
    }

    /**
     * In the confirm case, shows the confirm page without removing the method page and starts card
     * signing 300 ms later; otherwise only removes the method page. Neither branch changes
     * mFragmentType.
     */
    @Override
    public void removeMethodFragmentForInsufficient(boolean isVerifyForConfirm) {
        if (isVerifyForConfirm) {
            //直接回退到confirm页
            showFragment(mConfirmFragment, true);
            new Handler(getMainLooper()).postDelayed(new CJPayCheckoutCounterActivityCardSignStartTask(this), 300L);
        } else {
            removeFragment(1, true);
        }
    }

    /**
     * The dialog is built once and reused; it is shown only when the activity is not finishing and
     * it is not already showing, so repeated back presses do not stack dialogs.
     */
    @Override
    public void showExitDialog() {
        if (mExitDialog == null) {
            mExitDialog = new CJPayCommonDialog.DialogBuilder(this, ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer"))
                    .setTitle(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_common_dialog_exit, "string", "cj_pay_common_dialog_exit")))
                    .setLeftText(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_common_dialog_cancel, "string", "cj_pay_common_dialog_cancel")))
                    .setRightText(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_common_dialog_confirm, "string", "cj_pay_common_dialog_confirm")))
                    .setLeftColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_202, "color", "cj_pay_color_gray_202")))
                    .setLeftListener(new CJPayCheckoutCounterActivityExitCancelListener(this))
                    .setRightListener(new CJPayCheckoutCounterActivityExitConfirmListener(this))
                    .build();
        }
        if (!isFinishing() && !mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    /**
     * Empty ids are ignored, and each id is inserted at index 0, so the newest is first and
     * duplicates are kept.
     */
    public void setInsufficientCardId(String insufficientCardId) {
        if (TextUtils.isEmpty(insufficientCardId)) {
            return;
        }
        if (mInsufficientCardIds == null) {
            mInsufficientCardIds = new ArrayList<>();
        }
        mInsufficientCardIds.add(0, insufficientCardId);
    }

    /**
     * Gives the card's position, newest first: adding "A" then "B" yields [B, A], so "A" gives 1.
     * An empty id, an empty list or an unknown id gives -1.
     */
    @Override
    public int isInsufficientCard(String cardId) {
        if (TextUtils.isEmpty(cardId) || mInsufficientCardIds == null || mInsufficientCardIds.size() == 0) {
            return -1;
        }
        if (mInsufficientCardIds.contains(cardId)) {
            return mInsufficientCardIds.indexOf(cardId);
        }
        return -1;
    }

    /**
     * Counts list entries, duplicates included, and is 0 before any id is added.
     */
    @Override
    public int getInsufficientCardCount() {
        return mInsufficientCardIds == null ? 0 : mInsufficientCardIds.size();
    }

    /**
     * When the host flag is set it is cleared so it applies once, and the loading view is hidden
     * with one background; otherwise a different background is used and the loading is shown only
     * if hostInfo asks for it. The network section is then reported and the first trade_create is
     * posted.
     */
    private void executePayment() {

        if (hostInfo != null && hostInfo.isTransCheckoutCounterActivityWhenLoading) {
            CJPayCheckoutCounterActivity.hostInfo.isTransCheckoutCounterActivityWhenLoading = false;
            mActivityRootView.setBackgroundColor(Color.parseColor("#01000000"));
            mLoadingView.hide();
        } else {
            mActivityRootView.setBackgroundColor(Color.parseColor("#4D000000"));
            if (hostInfo != null && hostInfo.needLoading) {
                mLoadingView.show();
            }
        }

        CJPayPageLoadTrace.getInstance().report(CJPayPageLoadTrace.Page.BD_COUNTER, CJPayPageLoadTrace.Section.NETWORK);
        triggerPayExecute();
    }

    /**
     * Each fragment helper builds its own transaction and commits it with commitAllowingStateLoss,
     * so a commit after state is saved does not throw; a null fragment or null mContext skips the
     * work, and other exceptions are only printed.
     */
    public void hideFragment(Fragment fragment, boolean animation) {
        try {
            if (fragment != null && mContext != null) {
                mTransaction = getSupportFragmentManager().beginTransaction();
                if (animation) {
                    CJPayActivityUtils.executeFragmentShowOrHideAnimation(mTransaction);
                }
                mTransaction.hide(fragment);
                mTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the show/hide animation, and after committing makes the page current.
     */
    public void showFragment(Fragment fragment, boolean animation) {
        try {
            if (fragment != null && mContext != null) {
                mTransaction = getSupportFragmentManager().beginTransaction();
                if (animation) {
                    CJPayActivityUtils.executeFragmentShowOrHideAnimation(mTransaction);
                }
                mTransaction.show(fragment);
                mTransaction.commitAllowingStateLoss();
                onFragmentSwitch(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds into the single fragment container with the add/remove animation, and makes the page
     * current.
     */
    public void addFragment(Fragment fragment, boolean animation) {
        try {
            if (fragment != null && mContext != null) {
                mTransaction = getSupportFragmentManager().beginTransaction();
                if (animation) {
                    CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(mTransaction);
                }
                mTransaction.add(ZeusTransformUtils.mapRes(R.id.cj_pay_single_fragment_container, "id", "cj_pay_single_fragment_container"), fragment);
                mTransaction.commitAllowingStateLoss();
                onFragmentSwitch(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not change mCurrentFragment or any page field; removeFragment(int, boolean) nulls the
     * field.
     */
    public void removeFragment(Fragment fragment, boolean animation) {
        try {
            if (fragment != null && mContext != null) {
                mTransaction = getSupportFragmentManager().beginTransaction();
                if (animation) {
                    CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(mTransaction);
                }
                mTransaction.remove(fragment);
                mTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first trade_create, with app and merchant ids taken from hostInfo, or "" when it is
     * null. Its callback leads to processPayExecuteResponse.
     */
    private void triggerPayExecute() {
        CJPayCheckoutCounterBizContentParams bizParams = new CJPayCheckoutCounterBizContentParams();
        bizParams.risk_info = CJPayCheckoutCounterParamsBuildUtils.getHttpRiskInfo(this, false);
        bizParams.params = hostInfo != null ? hostInfo.getRequestParams() : null;
        String requestUrl = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.trade_create", CJPayParamsUtils.HostAPI.BDPAY);
        ICJPayCallback callback = new CJPayCheckoutCounterActivityPayExecuteCallback(this);
        String params = bizParams.toJsonString();
        Map<String, String> data = CJPayParamsUtils.getHttpData("bytepay.cashdesk.trade_create",
                params, hostInfo != null ? hostInfo.appId : ""
                , hostInfo != null ? hostInfo.merchantId : "");
        mTradeCreateRequest = CJPayNetworkManager.postForm(requestUrl, data, CJPayParamsUtils.getNetHeaderData(requestUrl, "bytepay.cashdesk.trade_create",
                hostInfo != null ? hostInfo.extraHeaderMap : null), callback);
        isQueryConnecting = true;
        startTime = System.currentTimeMillis();
        CheckoutReportLogUtils.monitorInterfaceParams("追光_create", "wallet_rd_create_interface_params_verify",
                CJPayHostInfo.aid, CJPayHostInfo.did,
                CJPayCheckoutCounterActivity.hostInfo != null ? CJPayCheckoutCounterActivity.hostInfo.merchantId : "");
    }

    /**
     * Clears the in-flight flag and hides the loading before branching. An error_code shows a
     * network-error toast, reports 109 and closes everything; a missing or null response object
     * reports 105 and closes; a null parse result does nothing more.
     */
    final void processPayExecuteResponse(JSONObject response) {
        if (mContext == null) {
            return;
        }
        isQueryConnecting = false;
        mLoadingView.hide();
        if (response.has("error_code")) {
            CJPayBasicUtils.displayToastInternal(CJPayCheckoutCounterActivity.this, ZeusTransformUtils.getResources(CJPayCheckoutCounterActivity.this,
                    "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")),
                    checkoutResponseBean == null ? -1 : checkoutResponseBean.cashdesk_show_conf.show_style);
            CJPayCallBackCenter.getInstance().setResultCode(109).notifyPayResult();
            CJPayActivityManager.INSTANCE.finishAll(this);

        } else if (response.has("response")) {
            JSONObject jsonObject = response.optJSONObject("response");
            if (jsonObject != null) {
                CJPayPageLoadTrace.getInstance().report(CJPayPageLoadTrace.Page.BD_COUNTER, CJPayPageLoadTrace.Section.PARSER);
                checkoutResponseBean = CJPayCheckoutCounterResponseParseUtils.parseCheckoutCounterResponse(jsonObject);
                if (checkoutResponseBean != null) {
                    // "GW400009" opens the union-pass H5 page; a code whose characters 2 to 5 are
                    // "4009", such as "CD4009", opens the limit error page; the length check keeps
                    // substring(2, 6) in range.
                    if ("GW400009".equals(checkoutResponseBean.code)) {
                        gotoUnitedLogin();
                        return;
                    } else if (checkoutResponseBean.code.length() >= 6 && "4009".equals(checkoutResponseBean.code.substring(2, 6))) {
                        gotoLimitErrorActivity();
                        return;
                    } else if (!"CD000000".equals(checkoutResponseBean.code)) {
                        if ("GW400008".equals(checkoutResponseBean.code)) {
                            CJPayCallBackCenter.getInstance().setResultCode(108).notifyPayResult();
                        } else {
                            CJPayCallBackCenter.getInstance().setResultCode(105).notifyPayResult();
                        }
                        CJPayActivityManager.INSTANCE.finishAll(this);
                        return;
                    }
                    // On success the confirm page is built with the default channel selected, 110
                    // is reported, and the page is added without animation.
                    Fragment fragment = getSingleFragment();
                    if (fragment != null) {
                        CJPayCallBackCenter.getInstance().setResultCode(110).notifyPayResult();
                        if (mContext != null) {
                            CJPayPageLoadTrace.getInstance().report(CJPayPageLoadTrace.Page.BD_COUNTER, CJPayPageLoadTrace.Section.RENDERING);
                            addFragment(fragment, false);
                        }
                    } else {
                        CJPayCallBackCenter.getInstance().setResultCode(105).notifyPayResult();
                        CJPayActivityManager.INSTANCE.finishAll(this);
                    }
                }
            } else {
                CJPayCallBackCenter.getInstance().setResultCode(105).notifyPayResult();
                CJPayActivityManager.INSTANCE.finishAll(this);
            }
        } else {
            CJPayCallBackCenter.getInstance().setResultCode(105).notifyPayResult();
            CJPayActivityManager.INSTANCE.finishAll(this);
        }
    }

    private void initStatusBar() {
        // On API 21 and above, draws the status bar background itself, sets its color, lays the
        // content out under it and asks for light status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00000000"));
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(option);
        }
    }

    /**
     * On the confirm page true maps to showLoading(1) and false to showLoading(2); the method page
     * shows its loading whatever the argument; any other page shows nothing.
     */
    final void showFragmentLoading(boolean showLoading) {
        if (mCurrentFragment != null && ZeusTransformUtils.instanceOf(mCurrentFragment, CJPayConfirmFragment.class)) {
            //展示confirm页面的按钮卡片loading
            ((CJPayConfirmFragment) ZeusTransformUtils.preCheckCast(mCurrentFragment, CJPayConfirmFragment.class, "jaldalix.plugin.union")).showLoading(showLoading ? 1 : 2);

        } else if (mCurrentFragment != null && ZeusTransformUtils.instanceOf(mCurrentFragment, CJPayMethodFragment.class)) {
            ((CJPayMethodFragment) ZeusTransformUtils.preCheckCast(mCurrentFragment, CJPayMethodFragment.class, "jaldalix.plugin.union")).showLoading();
        }
    }

    /**
     * Affects only the confirm or method page; on any other page the loading shown earlier stays.
     */
    final void hideFragmentLoading() {
        if (mCurrentFragment != null && ZeusTransformUtils.instanceOf(mCurrentFragment, CJPayConfirmFragment.class)) {
            //隐藏confirm页面的按钮卡片loading
            ((CJPayConfirmFragment) ZeusTransformUtils.preCheckCast(mCurrentFragment, CJPayConfirmFragment.class, "jaldalix.plugin.union")).hideLoading();

        } else if (mCurrentFragment != null && ZeusTransformUtils.instanceOf(mCurrentFragment, CJPayMethodFragment.class)) {
            ((CJPayMethodFragment) ZeusTransformUtils.preCheckCast(mCurrentFragment, CJPayMethodFragment.class, "jaldalix.plugin.union")).hideLoading();
        }
    }

    /**
     * Builds a default, checked entry for the selected method: "balance" gives the balance entry
     * and "quickpay" the first card. Any other method, or quickpay with no cards, gives null,
     * which clears the selected info but keeps the method string.
     */
    @Override
    public CJPayPaymentMethodInfo initSelectedPaymentMethodInfo() {
        if (checkoutResponseBean == null) {
            return null;
        }
        CJPayPaymentMethodInfo selectedPaymentMethodInfo = null;

        String defaultChannelType = getSelectedPaymentMethod();
        if ("balance".equals(defaultChannelType)) {
            selectedPaymentMethodInfo = bindPaymentMethodForBalance(checkoutResponseBean.paytype_info, true, false);
        } else if ("quickpay".equals(defaultChannelType)) {
            if (checkoutResponseBean.paytype_info.quick_pay.cards.size() > 0) {
                CJPayCard card = (CJPayCard) ZeusTransformUtils.preCheckCast(checkoutResponseBean.paytype_info.quick_pay.cards.get(0), CJPayCard.class, "jaldalix.plugin.union");
                selectedPaymentMethodInfo = bindPaymentMethodForQuickPay(checkoutResponseBean.paytype_info, card, true, false);
            }
        }
        updateSelectedPaymentMethodInfo(selectedPaymentMethodInfo);
        return selectedPaymentMethodInfo;
    }

    /**
     * Acts only when a current page and a confirm page both exist; it hands the button info to the
     * confirm page without switching pages.
     */
    public void backToConfirmWithShowButtonInfo(CJPayButtonInfo buttonInfo) {
        if (buttonInfo == null) {
            return;
        }
        if (mCurrentFragment != null && mConfirmFragment != null) {
            mConfirmFragment.processButtonInfo(buttonInfo);
        }
    }

    /**
     * Posts the finish-and-notify task 500 ms later on the main looper.
     */
    private void finishSelfDelay() {
        new Handler(Looper.getMainLooper()).postDelayed(new CJPayCheckoutCounterActivityFinishAndNotifyTask(this), 500L);
    }

    /**
     * 免登连接跳转
     */

    private void gotoUnitedLogin() {
        // The H5 page opens only when the union-pass URL is non-empty and the H5 service exists,
        // but the delayed finish is scheduled in every case.
        String url = checkoutResponseBean != null ? checkoutResponseBean.getUnionPassUrl() : "";
        if (!TextUtils.isEmpty(url)) {
            ICJPayH5Service webService = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
            if (webService != null) {
                webService.startH5(new H5ParamBuilder()
                        .setContext(this)
                        .setUrl(url)
                        .setHostInfo(CJPayHostInfo.toJson(hostInfo)));
            }
        }
        finishSelfDelay();
    }

    /**
     * Opens the limit error page with the host's merchant and app ids, or "" without hostInfo,
     * then reports cancel and schedules the delayed finish.
     */
    private void gotoLimitErrorActivity() {
        CJPayLimitErrorActivity.Companion.startLimitErrorActivity(this, "支付", "light", hostInfo != null ? hostInfo.merchantId : "",
                hostInfo != null ? hostInfo.appId : "");
        CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL).notifyPayResult();
        finishSelfDelay();
    }
}
