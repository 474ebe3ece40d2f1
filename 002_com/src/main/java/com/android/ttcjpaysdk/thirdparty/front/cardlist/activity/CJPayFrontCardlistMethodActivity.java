/*
 * Shows a full-screen or half-screen list of payment cards for a front-end recharge or withdraw
 * flow, and hands card binding off to a separate bind-card service. onCreate reads intent extras
 * (falling back to URI query parameters) into instance and static fields, then executePayment
 * preselects a quick-pay card and adds a single CJPayFrontCardlistMethodFragment. The fragment
 * calls back into the public bindPaymentMethodFor* builders, the selection getters and setters and
 * gotoBindCard to render rows and start binding. Bind results come back through the
 * ICJPayFrontBindCardCallBack methods and are forwarded to the card-list service's callback before
 * the activity animates out. The static fields are shared by every instance and are overwritten on
 * each onCreate, and the event observer lets a finish-all event close the activity.
 */
package com.android.ttcjpaysdk.thirdparty.front.cardlist.activity;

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
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardCallBack;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontCardListService;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPayTypeInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreTradeResponseBean;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.CJPayFrontCardlistProvider;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.data.CJPayFrontCardlistInfo;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.fragment.CJPayFrontCardlistMethodFragment;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.utils.CJPayFrontCardlistParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayAnimationUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentTransaction;
import jaldalix.plugin.union.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayFrontCardlistMethodActivity extends CJPayBaseActivity implements ICJPayFrontBindCardCallBack {

    /**
     * Intent or URI keys read in onCreate; string keys go through getStringParam, integer keys
     * through getIntParam, and the serviceable key is read directly as a string array list.
     */
    public static final String CJ_PAY_PARAM_FRONT_RECHARGE_MONEY = "cj_pay_param_front_recharge_money";
    public static final String CJ_PAY_PARAM_FRONT_PROCESSINFO = "cj_pay_param_front_processinfo";
    public static final String CJ_PAY_PARAM_FRONT_CARD_ID = "cj_pay_param_front_card_id"; //支付卡id
    public static final String CJ_PAY_PARAM_FRONT_FROMTYPE = "cj_pay_param_front_fromtype";
    public static final String CJ_PAY_PARAM_FRONT_ENTERFROM = "cj_pay_param_front_enterfrom";//区分是充值（2），还是体现（4）
    public static final String CJ_PAY_PARAM_FRONT_CARD_SERVICEABLE = "cj_pay_param_front_card_serviceable"; //支付卡对应服务列表
    public static final String CJ_PAY_PARAM_FRONT_CARD_TIP = "cj_pay_param_front_card_tip"; //支付卡tip

    public static final int CJ_PAY_PARAM_FRONT_HELF_TYPE = 1; //半屏
    public static final int CJ_PAY_PARAM_FRONT_FULL_TYPE = 0; //全屏
    public static final int CJ_PAY_PARAM_ENTER_FROM_RECHARGE_AMOUNT = 2; // 充值
    public static final int CJ_PAY_PARAM_ENTER_FROM_RECHARGE_PWD_OR_SMS_VERIFY = 3; // 充值
    public static final int CJ_PAY_PARAM_ENTER_FROM_WITHDRAW_AMOUNT = 4; //提现
    public static final int CJ_PAY_PARAM_ENTER_FROM_WITHDRAW_PWD_OR_SMS_VERIFY = 5; //提现
    /**
     * Pre-trade response that drives the card rows, the default channel and bind-card permission;
     * this class only reads it, and each method that uses it either checks it for null first or is
     * reached only after such a check.
     */
    public static CJPayPreTradeResponseBean payPreTradeResponseBean;
    /**
     * Card id from the intent; initSelectedPaymentMethodInfo matches it against the quick-pay
     * cards to choose the preselected one.
     */
    public static String cardId;
    /**
     * Static, so the value from the latest onCreate applies to all instances; it picks which
     * background fade finishAfterAnimation and executePayment run.
     */
    public static int mFromType = 0; //0, 全屏动画, 1. 半屏动画

    /**
     * Static; the default 2 applies when neither extras nor URI carry the key, and it selects
     * dialog-on-back, row titles, event names and mSourceType.
     */
    public static int mEnterFrom = 2; //2、3 充值； 4、5 提现
    /**
     * Derived in onCreate from mEnterFrom: 1 for recharge (2 or 3), 2 for withdraw (4 or 5), 0
     * otherwise; passed as the source type to the bind-card service.
     */
    public static int mSourceType = 0;
    /**
     * Tip text from the intent, empty when absent because getStringParam never returns null.
     */
    public static String mInsufficientTipStr;

    /**
     * The single fragment this activity manages; removeFragment(int, boolean) clears it and
     * getFragment replaces it with a fresh instance.
     */
    CJPayFrontCardlistMethodFragment mMethodFragment;
    /**
     * Fragment type 1 is the only type getFragment and addFragmentToContainer act on; any other
     * value yields no fragment.
     */
    private int mFragmentType = 1;
    /**
     * Updated only by add, replace and show (via onFragmentSwitch), not by hide or remove, so
     * after a removal it can still point at the removed fragment.
     */
    private CJPayBaseFragment mCurrentFragment = null;
    /**
     * Selected method key such as "balance" or "quickpay"; the isChecked rules in the bind
     * builders compare against it.
     */
    private String mSelectedPaymentMethod; //用于选中支付方式，例如balance，或者quickpay
    private CJPayFrontCardlistInfo mSelectedPaymentMethodInfo;
    private String mIdentityToken = "";
    /**
     * Default "bankCard" is replaced with "balanceAndBankCard" by executePayment before the first
     * fragment is built, and getFragment and addFragmentToContainer pass it to the fragment.
     */
    private String mPaymentMethodFragmentType = "bankCard";

    /**
     * May be null when the intent has no such extra; isInsufficientCard and
     * getInsufficientCardCount treat null as an empty list.
     */
    private ArrayList<String> mInsufficientCardIds;
    /**
     * Reassigned by every fragment helper; each helper begins and commits its own transaction, so
     * it never holds a pending one between calls.
     */
    protected FragmentTransaction mTransaction;
    /**
     * Plugin-wrapped context set in onCreate; the fragment helpers and executePayment do nothing
     * while it is null.
     */
    protected Context mContext;
    private RelativeLayout mActivityRootView;

    /**
     * Raw amount and process info strings from the intent, forwarded as-is to the bind-card
     * service; processInfo is parsed as JSON only in frontBindCard.
     */
    private String amount;
    private String processInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wrapped before anything else so the fragment helpers, which require a non-null mContext,
        // work when executePayment runs at the end of this method.
        mContext = ZeusTransformUtils.wrapperContext(this, "jaldalix.plugin.union");
        // Registered here and unregistered in onDestroy, so the finish-all event can close this
        // activity for its whole lifetime.
        EventManager.INSTANCE.register(mObserver);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//禁止键盘弹出
        initStatusBar();
        setHalfTranslucent();
        // Root view looked up before executePayment, which animates its background colour.
        mActivityRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_single_fragment_activity_root_view, "id", "cj_pay_single_fragment_activity_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
        // All parameters are read before executePayment, because it depends on cardId, mFromType
        // and the insufficient-card list being set.
        amount = getStringParam(CJ_PAY_PARAM_FRONT_RECHARGE_MONEY);
        processInfo = getStringParam(CJ_PAY_PARAM_FRONT_PROCESSINFO);
        cardId = getStringParam(CJ_PAY_PARAM_FRONT_CARD_ID);
        mInsufficientTipStr = getStringParam(CJ_PAY_PARAM_FRONT_CARD_TIP);
        mFromType = getIntParam(CJ_PAY_PARAM_FRONT_FROMTYPE, CJ_PAY_PARAM_FRONT_FULL_TYPE);
        mEnterFrom = getIntParam(CJ_PAY_PARAM_FRONT_ENTERFROM, CJ_PAY_PARAM_ENTER_FROM_RECHARGE_AMOUNT);
        // Maps the entry point to a source type; for example mEnterFrom 5 (withdraw after password
        // or SMS verify) gives mSourceType 2, and an unknown value such as 7 gives 0.
        if (mEnterFrom == CJ_PAY_PARAM_ENTER_FROM_RECHARGE_AMOUNT || mEnterFrom == CJ_PAY_PARAM_ENTER_FROM_RECHARGE_PWD_OR_SMS_VERIFY) {
            mSourceType = 1;
        } else if (mEnterFrom == CJ_PAY_PARAM_ENTER_FROM_WITHDRAW_AMOUNT || mEnterFrom == CJ_PAY_PARAM_ENTER_FROM_WITHDRAW_PWD_OR_SMS_VERIFY) {
            mSourceType = 2;
        } else {
            mSourceType = 0;
        }
        mInsufficientCardIds = getIntent().getStringArrayListExtra(CJ_PAY_PARAM_FRONT_CARD_SERVICEABLE);
        // Builds the initial selection and adds the fragment; this must come last because it uses
        // every field read above.
        executePayment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called by executePayment after initSelectedPaymentMethodInfo has already built the quick-pay
     * selection; when the pre-trade bean exists it then replaces the selected method string with
     * the server's default channel and forces fragment type 1.
     */
    private CJPayBaseFragment getSingleFragment() {
        if (payPreTradeResponseBean != null) {
            mSelectedPaymentMethod = payPreTradeResponseBean.paytype_info.default_pay_channel;
            mFragmentType = 1;
        }
        return getFragment();
    }

    /**
     * Records which fragment is shown; back handling and the loading toggles read this value.
     */
    private void onFragmentSwitch(CJPayBaseFragment fragment) {
        mCurrentFragment = fragment;
    }

    @Override
    public int getLayout() {
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_activity_front_cardlist_method_layout, "layout", "cj_pay_activity_front_cardlist_method_layout");
    }

    @Override
    public void onBackPressed() {
        // Debounces rapid taps; a rejected tap does nothing at all, not even the analytics event.
        if (!CJPayBasicUtils.isClickValid()) {
            return;
        }
        // The withdraw close event is logged before the query check, so it is also sent when the
        // back press is then ignored because a query is running.
        if(isFronWithdraw()){
            uploadWalleTixianEvent("wallet_tixian_cardselect_close");
        }
        CJPayBaseFragment currentFragment = getCurrentFragment();
        // Back is swallowed while the method fragment reports a running query, leaving the screen
        // open until the query ends.
        if (isQueryConnecting(currentFragment)) {
            return;
        }
        // Entries after password or SMS verification (3 and 5) ask for confirmation; the amount
        // entries (2 and 4) animate out directly.
        if(mEnterFrom == CJ_PAY_PARAM_ENTER_FROM_RECHARGE_PWD_OR_SMS_VERIFY
                || mEnterFrom == CJ_PAY_PARAM_ENTER_FROM_WITHDRAW_PWD_OR_SMS_VERIFY){
            showExitDialog();
        }else{
            finishAfterAnimation(currentFragment);
        }
    }

    /**
     * Extras take priority over URI query parameters. For example, a URI query
     * "cj_pay_param_front_fromtype=1" with no extra returns 1, while a missing or non-numeric
     * value makes Integer.valueOf throw and the default is returned.
     */
    public int getIntParam(final String key, int defaultValue) {
        if (getIntent() == null) {
            return defaultValue;
        }
        if (getIntent().hasExtra(key)) {
            return getIntent().getIntExtra(key, defaultValue);
        } else if (getIntent().getData() != null) {
            String param = getIntent().getData().getQueryParameter(key);
            try {
                return Integer.valueOf(param);
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Same lookup order as getIntParam; a missing key, or an extra or query value that is null,
     * yields "" so callers never receive null.
     */
    public String getStringParam(final String key) {
        String result = "";
        Intent intent = getIntent(); //Intent param
        if (intent != null) {
            if (getIntent().hasExtra(key)) {
                result = getIntent().getStringExtra(key);
            } else if (getIntent().getData() != null) { //Uri param
                result = getIntent().getData().getQueryParameter(key);
            }
        }
        return result != null ? result : "";
    }

    /**
     * Plays the fragment's out animation and fades the root background; full-screen mode fades
     * from 0x4d000000 to 0x01000000, while half-screen keeps 0x01000000 at both ends.
     */
    public void finishAfterAnimation(CJPayBaseFragment currentFragment) {
        if (currentFragment != null) {
            currentFragment.inOrOutWithAnimation(true, false);
            if (mFromType == CJ_PAY_PARAM_FRONT_FULL_TYPE) {
                CJPayAnimationUtils.viewBgColorAnimation(mActivityRootView, 0x4d000000, 0x01000000);
            } else if (mFromType == CJ_PAY_PARAM_FRONT_HELF_TYPE) {
                CJPayAnimationUtils.viewBgColorAnimation(mActivityRootView, 0x01000000, 0x01000000);
            }
        }
        // finish is deferred 300 ms on the main looper so the animations started above can play;
        // the isFinishing check skips a second finish if something else closed the activity in the
        // meantime.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CJPayFrontCardlistMethodActivity.this != null && !CJPayFrontCardlistMethodActivity.this.isFinishing()) {
                    finish();
                }
            }
        }, 300);
    }

    /**
     * Confirm-exit dialog used for the verify-stage entries; the left button only dismisses, while
     * the right button also animates the fragment out, finishes, and tells the card-list callback
     * the flow was closed.
     */
    public void showExitDialog() {
        showDialogIfNotNull(CJPayDialogUtils.getDefaultBuilder(this)
                .setTitle(ZeusTransformUtils.getResources(this,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_common_dialog_exit, "string", "cj_pay_common_dialog_exit")))
                .setLeftBtnStr(ZeusTransformUtils.getResources(this,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_common_dialog_cancel, "string", "cj_pay_common_dialog_cancel")))
                .setRightBtnStr(ZeusTransformUtils.getResources(this,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_common_dialog_confirm, "string", "cj_pay_common_dialog_confirm")))
                .setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCommonDialog != null) {
                            mCommonDialog.dismiss();
                        }
                    }
                })
                .setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCommonDialog != null) {
                            mCommonDialog.dismiss();
                        }
                        if (mMethodFragment != null) {
                            mMethodFragment.inOrOutWithAnimation(true, false);
                        }
                        // finish runs before onClose is delivered, so the callback sees the
                        // activity already finishing.
                        finish();
                        ICJPayFrontCardListService frontCardListService = (ICJPayFrontCardListService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFrontCardListService.class), ICJPayFrontCardListService.class, "jaldalix.plugin.union");
                        if (frontCardListService != null && frontCardListService.getFrontCardCallBack() != null) {
                            frontCardListService.getFrontCardCallBack().onClose();
                        }
                    }
                })
        );
    }

    /**
     * Only a CJPayFrontCardlistMethodFragment can report a running query; null or any other
     * fragment type counts as not connecting.
     */
    private boolean isQueryConnecting(Fragment currentFragment) {
        if (currentFragment == null || !(ZeusTransformUtils.instanceOf(currentFragment,CJPayFrontCardlistMethodFragment.class))) {
            return false;
        }

        return ((CJPayFrontCardlistMethodFragment) ZeusTransformUtils.preCheckCast(currentFragment, CJPayFrontCardlistMethodFragment.class, "jaldalix.plugin.union")).getIsQueryConnecting();
    }

    /**
     * Keeps the method string in step with the info object; passing null clears the info but
     * leaves the previous method string unchanged.
     */
    public void updateSelectedPaymentMethodInfo(CJPayFrontCardlistInfo paymentMethodInfo) {
        mSelectedPaymentMethodInfo = paymentMethodInfo;
        if (mSelectedPaymentMethodInfo != null) {
            updateSelectedPaymentMethod(mSelectedPaymentMethodInfo.paymentType);
        }
    }

    public CJPayFrontCardlistInfo getSelectedPaymentMethodInfo() {
        return mSelectedPaymentMethodInfo;
    }

    public void updateSelectedPaymentMethod(String type) {
        mSelectedPaymentMethod = type;
    }

    public String getSelectedPaymentMethod() {
        return mSelectedPaymentMethod;
    }

    public void updateIdentityToken(String token) {
        mIdentityToken = token;
    }

    public String getIdentityToken() {
        return mIdentityToken;
    }

    public void setFragmentType(int type) {
        mFragmentType = type;
    }

    public int getFragmentType() {
        return mFragmentType;
    }

    public void updatePaymentMethodFragmentType(String fragmentType) {
        mPaymentMethodFragmentType = fragmentType;
    }

    public CJPayBaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Creates a new fragment on every call with type 1 and overwrites mMethodFragment, so callers
     * that already hold one (as addFragmentToContainer checks) must not call this again.
     */
    private CJPayBaseFragment getFragment() {
        if (mFragmentType == 1) {
            mMethodFragment = new CJPayFrontCardlistMethodFragment();
            mMethodFragment.setType(mPaymentMethodFragmentType);
            return mMethodFragment;
        } else {
            return null;
        }
    }

    /**
     * Returns early when the new type is already current; otherwise the order is remove old, set
     * type, hide, then add or show, so addFragmentToContainer sees the new type.
     */
    public void showFragment(int oldType, int newType, boolean needAnim) {
        if (mFragmentType == newType) {
            return;
        }
        removeFragment(oldType, needAnim);
        setFragmentType(newType);
        // After removeFragment(1, ...) has nulled mMethodFragment this hide is a no-op; it only
        // acts when the old type was not 1.
        hideFragment(needAnim);
        addFragmentToContainer(needAnim);
    }

    /**
     * Adds a freshly built fragment when none exists, or shows the existing one after refreshing
     * its type; types other than 1 add nothing.
     */
    private void addFragmentToContainer(boolean needAnim) {
        if (mFragmentType == 1) {
            if (mMethodFragment == null) {
                addFragment(getFragment(), needAnim);
            } else {
                mMethodFragment.setType(mPaymentMethodFragmentType);
                showFragment(mMethodFragment, true);
            }
        }
    }

    /**
     * Clears the field even if the transaction fails, so the next addFragmentToContainer builds a
     * new fragment.
     */
    public void removeFragment(int type, boolean needAnim) {
        if (type == 1) {
            removeFragment(mMethodFragment, needAnim);
            mMethodFragment = null;
        }
    }

    private void hideFragment(boolean needAnim) {
        if (mMethodFragment != null) {
            hideFragment(mMethodFragment, needAnim);
        }
    }

    /**
     * Counts only mMethodFragment, so the result is 0 or 1.
     */
    public int getFragmentCount() {
        int fragmentCount = 0;
        fragmentCount += (mMethodFragment == null) ? 0 : 1;
        return fragmentCount;
    }

    /**
     * Builds the balance row from paymentInfo.balance. The check rule is: isForce always checks;
     * autoCheck checks only when the selected method is "balance"; otherwise the row is checked
     * when the selected method is "quickpay" or "balance".
     */
    public CJPayFrontCardlistInfo bindPaymentMethodForBalance(CJPayPayTypeInfo paymentInfo, boolean isForce, boolean autoCheck) {
        CJPayFrontCardlistInfo result = new CJPayFrontCardlistInfo();
        result.icon_url = paymentInfo.balance.icon_url;
        result.status = paymentInfo.balance.status;
        result.title = paymentInfo.balance.title;
        // A balance of 0 or less shows the label followed by literal "0.00"; positive amounts go
        // through CJPayBasicUtils.getValueStr.
        result.sub_title = (paymentInfo.balance.balance_amount <= 0) ? ZeusTransformUtils.getResources(this,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_current_balance, "string", "cj_pay_current_balance")) + "0.00" : ZeusTransformUtils.getResources(this,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_current_balance, "string", "cj_pay_current_balance")) + CJPayBasicUtils.getValueStr(paymentInfo.balance.balance_amount);
        result.sub_title_icon = "";
        result.mark = paymentInfo.balance.mark;
        // Rows use the fixed id "balance" so selection code can tell them apart from real bank
        // card ids.
        result.bank_card_id = "balance";
        if (isForce) {
            result.isChecked = true;
        } else if (autoCheck) {
            result.isChecked = "balance".equals(getSelectedPaymentMethod());
        } else {
            result.isChecked = "quickpay".equals(getSelectedPaymentMethod()) || "balance".equals(getSelectedPaymentMethod());
        }
        result.paymentType = "balance";
        result.need_pwd = paymentInfo.balance.need_pwd;
        result.need_send_sms = "";
        result.mobile_mask = paymentInfo.balance.mobile_mask;
        result.tt_mark = paymentInfo.balance.tt_mark;
        result.tt_title = paymentInfo.balance.tt_title;
        result.tt_sub_title = paymentInfo.balance.tt_sub_title;
        result.tt_icon_url = paymentInfo.balance.tt_icon_url;
        // Campaign lookup with no card and kind 1; its label, when non-empty, becomes the row's tt
        // sub-title icon text, and otherwise that field keeps its default.
        result.tt_campaign = CJPayFrontCardlistParamsBuildUtils.matchCampaign(null, 1);
        if (result.tt_campaign != null && !TextUtils.isEmpty(result.tt_campaign.label)) {
            result.tt_sub_title_icon = result.tt_campaign.label;
        }
        return result;
    }

    /**
     * Builds a quick-pay card row from the card plus shared quick_pay texts; campaign kind 2 is
     * matched against the card and kind 1 against no card.
     */
    public CJPayFrontCardlistInfo bindPaymentMethodForQuickPay(CJPayPayTypeInfo cjPayPayTypeInfo, CJPayCard quickPayCard, boolean isForce, boolean autoCheck) {
        CJPayFrontCardlistInfo result = new CJPayFrontCardlistInfo();
        result.icon_url = quickPayCard.icon_url;
        result.card_level = quickPayCard.card_level;
        result.status = quickPayCard.status;
        result.title = "";
        if (!TextUtils.isEmpty(quickPayCard.bank_name)) {
            result.title += quickPayCard.bank_name;
        }
        if (!TextUtils.isEmpty(quickPayCard.card_type_name)) {
            result.title += quickPayCard.card_type_name;
        }
        // Appends the last four mask characters only when the mask has at least four; for example
        // bank "X", type "Debit" and mask "****1234" give the title "XDebit(1234)".
        if (!TextUtils.isEmpty(quickPayCard.card_no_mask) && quickPayCard.card_no_mask.length() > 3) {
            result.title += "(" + quickPayCard.card_no_mask.substring(quickPayCard.card_no_mask.length()-4, quickPayCard.card_no_mask.length()) + ")";
        }
        result.sub_title = quickPayCard.msg;
        result.bank_card_id = quickPayCard.bank_card_id;
        if (isForce) {
            result.isChecked = true;
        } else if (autoCheck) {
            // With autoCheck and a method other than "quickpay", isChecked is not assigned here
            // and keeps the value the new info object starts with.
            if("quickpay".equals(getSelectedPaymentMethod())){
                //如果当前选中的卡跟上一次选中的卡是同一张,并且是可用或置蓝，那么选中这张卡
                if (getSelectedPaymentMethodInfo() != null && result.bank_card_id.equals(getSelectedPaymentMethodInfo().bank_card_id) && (result.isCardAvailable() || result.isCardInactive())) {
                    result.isChecked = true;
                } else {
                    result.isChecked = false;
                }
            }
        } else {
            result.isChecked = "quickpay".equals(getSelectedPaymentMethod()) || "balance".equals(getSelectedPaymentMethod());
        }
        result.paymentType = "quickpay";
        result.need_pwd = quickPayCard.need_pwd;
        result.need_send_sms = quickPayCard.need_send_sms;
        result.mobile_mask = quickPayCard.mobile_mask;
        result.tt_title = cjPayPayTypeInfo.quick_pay.tt_title;
        result.tt_mark = cjPayPayTypeInfo.quick_pay.tt_mark;
        result.tt_sub_title = cjPayPayTypeInfo.quick_pay.tt_sub_title;
        result.perpay_limit = quickPayCard.perpay_limit;
        result.perday_limit = quickPayCard.perday_limit;
        result.tt_icon_url = cjPayPayTypeInfo.quick_pay.tt_icon_url;
        result.campaign = CJPayFrontCardlistParamsBuildUtils.matchCampaign(quickPayCard, 2);
        result.tt_campaign = CJPayFrontCardlistParamsBuildUtils.matchCampaign(null, 1);
        // The card's campaign label takes precedence over the card's own mark; if both are empty,
        // mark keeps its default.
        if (result.campaign != null && !TextUtils.isEmpty(result.campaign.label)) {
            result.mark = result.campaign.label;
        } else if (!TextUtils.isEmpty(quickPayCard.mark)) {
            result.mark = quickPayCard.mark;
        }
        result.sub_title_icon = "";
        if (result.tt_campaign != null && !TextUtils.isEmpty(result.tt_campaign.label)) {
            result.tt_sub_title_icon = result.tt_campaign.label;
        }
        result.card = quickPayCard;
        // Clearing before addAll makes the row carry exactly the card's agreements, with no
        // entries from the info object's initial list.
        result.user_agreement.clear();
        result.user_agreement.addAll(quickPayCard.user_agreement);
        result.bank_name = quickPayCard.bank_name;
        result.card_type_name = quickPayCard.card_type_name;
        result.card_no_mask = quickPayCard.card_no_mask;
        result.withdraw_msg = quickPayCard.withdraw_msg;
        return result;
    }

    /**
     * Row for adding a particular suggested card; it is never checked, and its sub-title icon
     * comes from the kind-4 campaign matched against that card.
     */
    public CJPayFrontCardlistInfo bindPaymentMethodForAddSpecificCard(CJPayCard specificCard) {
        CJPayFrontCardlistInfo result = new CJPayFrontCardlistInfo();
        result.icon_url = specificCard.icon_url;
        result.status = specificCard.status;
        result.title = "";
        if (!TextUtils.isEmpty(specificCard.bank_name)) {
            result.title += specificCard.bank_name;
        }
        if (!TextUtils.isEmpty(specificCard.card_type_name)) {
            result.title += specificCard.card_type_name;
        }
        result.sub_title = specificCard.msg;
        result.campaign = CJPayFrontCardlistParamsBuildUtils.matchCampaign(specificCard, 4);
        if (result.campaign != null && !TextUtils.isEmpty(result.campaign.label)) {
            result.sub_title_icon = result.campaign.label;
        }
        result.isChecked = false;
        result.paymentType = "addspecificcard";
        result.card = specificCard;
        return result;
    }

    /**
     * Generic add-card row: the title depends on recharge versus withdraw, and unknown entry
     * values fall back to the recharge wording.
     */
    public CJPayFrontCardlistInfo bindPaymentMethodForAddNormalCard() {
        CJPayFrontCardlistInfo result = new CJPayFrontCardlistInfo();

        switch (mEnterFrom) {
            case CJ_PAY_PARAM_ENTER_FROM_RECHARGE_AMOUNT:
            case CJ_PAY_PARAM_ENTER_FROM_RECHARGE_PWD_OR_SMS_VERIFY:
                result.title = ZeusTransformUtils.getResources(this,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_card, "string", "cj_pay_add_new_card"));
                break;
            case CJ_PAY_PARAM_ENTER_FROM_WITHDRAW_AMOUNT:
            case CJ_PAY_PARAM_ENTER_FROM_WITHDRAW_PWD_OR_SMS_VERIFY:
                result.title = ZeusTransformUtils.getResources(this,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_card_for_withdraw, "string", "cj_pay_add_new_card_for_withdraw"));
                break;
            default:
                result.title = ZeusTransformUtils.getResources(this,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_card, "string", "cj_pay_add_new_card"));
        }

        // Status is fixed to "1"; the bank card rows instead copy their status from the source
        // object.
        result.status = "1";

        // Without a pre-trade bean the discount sub-title is left unset.
        if (payPreTradeResponseBean != null) {
            result.sub_title = payPreTradeResponseBean.paytype_info.quick_pay.discount_bind_card_msg;
        }
        // Campaign kind 3 with no card supplies this row's label.
        result.campaign = CJPayFrontCardlistParamsBuildUtils.matchCampaign(null, 3);
        if (result.campaign != null && !TextUtils.isEmpty(result.campaign.label)) {
            result.sub_title_icon = result.campaign.label;
        }
        result.isChecked = false;
        result.paymentType = "addnormalcard";
        return result;
    }

    /**
     * Entry point for the add-card rows. Binding starts only when the bean exists and
     * quick_pay.enable_bind_card is "1"; otherwise a toast shows the server's refusal message or,
     * failing that, the local card-limit string.
     */
    public void gotoBindCard(boolean withNoPwdUnbind) {
        //防止出现连点情况
        if(!CJPayBasicUtils.isClickValid()){
            return;
        }
        if (payPreTradeResponseBean != null && "1".equals(payPreTradeResponseBean.paytype_info.quick_pay.enable_bind_card)) {
            if(isFronWithdraw()){
                uploadWalleTixianEvent("wallet_tixian_cardselect_addbcard");
            }else{
                uploadWalleRechargeEvent();
            }

            frontBindCard(withNoPwdUnbind);
        } else {
            if (payPreTradeResponseBean != null && !TextUtils.isEmpty(payPreTradeResponseBean.paytype_info.quick_pay.enable_bind_card_msg)) {
                // The show_style argument is -1 when there is no bean; here the bean is already
                // known to be non-null, so the style is always taken from it.
                CJPayBasicUtils.displayToastInternal(this, payPreTradeResponseBean.paytype_info.quick_pay.enable_bind_card_msg, payPreTradeResponseBean != null ? payPreTradeResponseBean.cashdesk_show_conf.show_style : -1);
            } else {
                CJPayBasicUtils.displayToastInternal(this, getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_bank_card_num_excess, "string", "cj_pay_add_bank_card_num_excess")), payPreTradeResponseBean != null ? payPreTradeResponseBean.cashdesk_show_conf.show_style : -1);
            }
        }
    }

    /**
     * Returns silently when the bind service or bean is missing, before the loading indicator is
     * shown, so no hide is needed in that case.
     */
    private void frontBindCard(boolean withNoPwdUnbind) {
        ICJPayFrontBindCardService frontBindCardService = (ICJPayFrontBindCardService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService.class), ICJPayFrontBindCardService.class, "jaldalix.plugin.union");
        if (frontBindCardService == null || payPreTradeResponseBean == null) {
            return;
        }
        showFragmentLoading(withNoPwdUnbind);
        JSONObject bizContentParams = null;
        try {
            // An empty or malformed processInfo (getStringParam yields "" when absent) makes the
            // JSONObject constructor throw, and null is then passed as the business params.
            bizContentParams = new JSONObject(processInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always passes entry value 3 to the bind service, while the recharge/withdraw split
        // travels in mSourceType; this activity is the callback, so results arrive in
        // onBindCardResult and onResult.
        frontBindCardService.startFrontBindCardProcess(this, bizContentParams, amount, CJ_PAY_PARAM_ENTER_FROM_RECHARGE_PWD_OR_SMS_VERIFY, mSourceType, CJPayHostInfo.toJson(CJPayFrontCardlistProvider.hostInfo), false, this);
    }

    /**
     * Returns the card's position in the serviceable list, or -1 when the id is empty, the list is
     * null or empty, or the id is absent; for example a list of ["a","b"] with "b" gives 1, and
     * with duplicates indexOf returns the first position.
     */
    public int isInsufficientCard(String cardId) {
        if (!TextUtils.isEmpty(cardId)
                && mInsufficientCardIds != null
                && mInsufficientCardIds.size() != 0
                && mInsufficientCardIds.contains(cardId)) {
            return mInsufficientCardIds.indexOf(cardId);
        }
        return -1;
    }

    public int getInsufficientCardCount() {
        if (mInsufficientCardIds == null) {
            return 0;
        }
        return mInsufficientCardIds.size();
    }

    /**
     * Startup sequence: set the fragment type string and "quickpay" before building the selection,
     * because initSelectedPaymentMethodInfo and getFragment read them.
     */
    private void executePayment() {
        updatePaymentMethodFragmentType("balanceAndBankCard");
        updateSelectedPaymentMethod("quickpay");
        initSelectedPaymentMethodInfo();
        CJPayBaseFragment nextFragment = getSingleFragment();
        if (nextFragment != null && mContext != null) {
            // Fades the root background in on open, the reverse of finishAfterAnimation;
            // half-screen mode keeps the same colour at both ends.
            if (mFromType == CJ_PAY_PARAM_FRONT_FULL_TYPE) {
                CJPayAnimationUtils.viewBgColorAnimation(mActivityRootView, 0x01000000, 0x4d000000);
            } else if (mFromType == CJ_PAY_PARAM_FRONT_HELF_TYPE) {
                CJPayAnimationUtils.viewBgColorAnimation(mActivityRootView, 0x01000000, 0x01000000);
            }
            // The first fragment is added without a transaction animation.
            addFragment(nextFragment, false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade transition right after super.finish so it replaces the default exit
        // animation.
        CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this);
    }

    /**
     * The fragment helpers below each commit with commitAllowingStateLoss, so a commit after the
     * state is saved does not throw but may be lost on restore; any exception is printed and
     * swallowed. This helper replaces the container's content and then records the fragment as
     * current.
     */
    public void loadFragment(CJPayBaseFragment fragment, boolean needAnim) {
        try {
            if (fragment != null && mContext != null) {
                mTransaction = this.getSupportFragmentManager().beginTransaction();
                if (needAnim) {
                    CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(mTransaction);
                }
                mTransaction.replace(ZeusTransformUtils.mapRes(R.id.cj_pay_single_fragment_container, "id", "cj_pay_single_fragment_container"), fragment);
                mTransaction.commitAllowingStateLoss();
                onFragmentSwitch(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding keeps the fragment attached and does not update mCurrentFragment.
     */
    public void hideFragment(CJPayBaseFragment fragment, boolean needAnim) {
        try {
            if (fragment != null && mContext != null) {
                mTransaction = this.getSupportFragmentManager().beginTransaction();
                if (needAnim) {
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
     * Shows an already attached fragment and makes it current.
     */
    public void showFragment(CJPayBaseFragment fragment, boolean needAnim) {
        try {
            if (fragment != null && mContext != null) {
                mTransaction = this.getSupportFragmentManager().beginTransaction();
                if (needAnim) {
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
     * Adds on top of whatever is already in the container, unlike loadFragment's replace, and
     * makes the new fragment current.
     */
    public void addFragment(CJPayBaseFragment newFragment, boolean needAnim) {
        try {
            if (newFragment != null && mContext != null) {
                mTransaction = this.getSupportFragmentManager().beginTransaction();
                if (needAnim) {
                    CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(mTransaction);
                }
                mTransaction.add(ZeusTransformUtils.mapRes(R.id.cj_pay_single_fragment_container, "id", "cj_pay_single_fragment_container"), newFragment);
                mTransaction.commitAllowingStateLoss();
                onFragmentSwitch(newFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the fragment without touching mCurrentFragment or mMethodFragment; the int overload
     * clears the field.
     */
    public void removeFragment(Fragment fragment, boolean needAnim) {
        try {
            if (fragment != null && mContext != null) {
                mTransaction = this.getSupportFragmentManager().beginTransaction();
                if (needAnim) {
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
     * Returns null without changing the selection when the bean is missing. Otherwise it uses the
     * first quick-pay card unless a card's id equals cardId; the loop does not stop at a match, so
     * with duplicate ids the last one wins.
     */
    public CJPayFrontCardlistInfo initSelectedPaymentMethodInfo() {
        if (payPreTradeResponseBean == null) {
            return null;
        }
        CJPayFrontCardlistInfo selectedPaymentMethodInfo = null;
        if ("quickpay".equals(getSelectedPaymentMethod()) && payPreTradeResponseBean.paytype_info.quick_pay.cards.size() > 0) {
            CJPayCard selectedCard = (CJPayCard) ZeusTransformUtils.preCheckCast(payPreTradeResponseBean.paytype_info.quick_pay.cards.get(0), CJPayCard.class, "jaldalix.plugin.union");
            for (int i = 0; i < payPreTradeResponseBean.paytype_info.quick_pay.cards.size(); i++) {
                CJPayCard tempCard = (CJPayCard) ZeusTransformUtils.preCheckCast(payPreTradeResponseBean.paytype_info.quick_pay.cards.get(i), CJPayCard.class, "jaldalix.plugin.union");
                if (tempCard.bank_card_id.equals(cardId)) {
                    selectedCard = tempCard;
                }
            }
            // isForce true makes the preselected card row checked regardless of its status.
            selectedPaymentMethodInfo = bindPaymentMethodForQuickPay(payPreTradeResponseBean.paytype_info, selectedCard, true, false);

        }
        // When the method is not "quickpay" or there are no cards, this stores null and so clears
        // any earlier selection info.
        updateSelectedPaymentMethodInfo(selectedPaymentMethodInfo);
        return selectedPaymentMethodInfo;
    }

    private void initStatusBar() {
        // On API 21+ the status bar is drawn transparent with light-status-bar styling, and
        // content is laid out under the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00000000"));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

    }

    /**
     * Loading is shown only when the current fragment is the method fragment; with any other
     * fragment this does nothing.
     */
    private void showFragmentLoading(boolean withNoPwdUnbind) {
        if(mCurrentFragment != null && ZeusTransformUtils.instanceOf(mCurrentFragment, CJPayFrontCardlistMethodFragment.class)){
            ((CJPayFrontCardlistMethodFragment) ZeusTransformUtils.preCheckCast(mCurrentFragment, CJPayFrontCardlistMethodFragment.class, "jaldalix.plugin.union")).showLoading();
        }
    }

    final void hideFragmentLoading() {
        if(mCurrentFragment != null && ZeusTransformUtils.instanceOf(mCurrentFragment, CJPayFrontCardlistMethodFragment.class)){
            ((CJPayFrontCardlistMethodFragment) ZeusTransformUtils.preCheckCast(mCurrentFragment, CJPayFrontCardlistMethodFragment.class, "jaldalix.plugin.union")).hideLoading();
        }
    }

    /**
     * A non-null result is forwarded to the card-list callback with code 1; whether or not it is
     * null, the activity then animates out unless it is already finishing or has no current
     * fragment.
     */
    @Override
    public void onBindCardResult(JSONObject bindCardResultJsonObject) {
        if (bindCardResultJsonObject != null) {
            ICJPayFrontCardListService frontCardListService = (ICJPayFrontCardListService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFrontCardListService.class), ICJPayFrontCardListService.class, "jaldalix.plugin.union");
            if (frontCardListService != null && frontCardListService.getFrontCardCallBack() != null) {
                frontCardListService.getFrontCardCallBack().onCardListResult(bindCardResultJsonObject, 1);
            }
        }
        if (!isFinishing() && mCurrentFragment != null) {
            finishAfterAnimation(mCurrentFragment);
        }
    }

    /**
     * Posted with runOnUiThread so the fragment's loading view is touched on the main thread
     * whatever thread delivers the result; the result string itself is not used.
     */
    @Override
    public void onResult(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideFragmentLoading();
            }
        });
    }

    /**
     * True only for the withdraw entry points 4 and 5.
     */
    public boolean isFronWithdraw() {
        if (mEnterFrom == CJ_PAY_PARAM_ENTER_FROM_WITHDRAW_AMOUNT || mEnterFrom == CJ_PAY_PARAM_ENTER_FROM_WITHDRAW_PWD_OR_SMS_VERIFY) {
            return true;
        }
        return false;
    }

    /**
     * Sends a withdraw analytics event with fixed descriptive params, merged with the callback's
     * common params or an empty object when no callback is set; any failure is swallowed so
     * logging can never interrupt navigation.
     */
    private void uploadWalleTixianEvent(String eventName) {
        try {
            JSONObject commonParams = null;
            ICJPayFrontCardListService frontCardListService = (ICJPayFrontCardListService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFrontCardListService.class), ICJPayFrontCardListService.class, "jaldalix.plugin.union");
            if (frontCardListService != null && frontCardListService.getFrontCardCallBack() != null) {
                commonParams = frontCardListService.getFrontCardCallBack().getCommonParams();
            }
            JSONObject params = new JSONObject();
            params.put("type", "可变金额");
            params.put("account_type", "银行卡");
            params.put("version", "普通");
            params.put("from", "收银台二级页底部");
            CJPayCallBackCenter.getInstance().onEvent(eventName, commonParams == null ? new JSONObject() : commonParams, params);
        } catch (Exception e) {
        }
    }

    /**
     * Recharge counterpart used when opening card binding, with a fixed event name and only the
     * "from" param; failures are swallowed in the same way.
     */
    private void uploadWalleRechargeEvent() {
        try {
            JSONObject commonParams = null;
            ICJPayFrontCardListService frontCardListService = (ICJPayFrontCardListService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFrontCardListService.class), ICJPayFrontCardListService.class, "jaldalix.plugin.union");
            if (frontCardListService != null && frontCardListService.getFrontCardCallBack() != null) {
                commonParams = frontCardListService.getFrontCardCallBack().getCommonParams();
            }

            JSONObject params = new JSONObject();
            params.put("from", "收银台二级页底部");
            CJPayCallBackCenter.getInstance().onEvent("wallet_change_cashier_add_newcard_click", commonParams == null ? new JSONObject() : commonParams, params);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer registered in onCreate and releases the bind-card service this
        // activity started.
        EventManager.INSTANCE.unregister(mObserver);
        ICJPayFrontBindCardService frontBindCardService = (ICJPayFrontBindCardService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService.class), ICJPayFrontBindCardService.class, "jaldalix.plugin.union");
        if (frontBindCardService != null) {
            frontBindCardService.release();
        }
    }

    /**
     * Listens only for CJPayFinishAllSingleFragmentActivityEvent and finishes this activity when
     * it arrives, unless it is already finishing, which avoids a second finish call.
     */
    private Observer mObserver = new Observer() {
        @Override
        public Class<BaseEvent>[] listEvents() {
            return new Class[]{
                    CJPayFinishAllSingleFragmentActivityEvent.class
            };
        }

        @Override
        public void onEvent(BaseEvent event) {
            if (ZeusTransformUtils.instanceOf(event,CJPayFinishAllSingleFragmentActivityEvent.class)) {
                if (isFinishing()) {
                    return;
                }
                finish();
            }
        }
    };
}
