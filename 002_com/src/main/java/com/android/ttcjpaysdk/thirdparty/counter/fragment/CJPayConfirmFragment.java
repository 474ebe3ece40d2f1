/*
 * Drives the checkout confirmation page: it shows the trade amount, product name, selected payment
 * method, an optional countdown in the title and a confirm button. It reads the order from the
 * static CJPayCheckoutCounterActivity.checkoutResponseBean and the current selection from the
 * hosting OnFragmentListener. bindData fills the views, while getMethodShowType and getGotoType
 * classify the selection to pick both the button text and the action a confirm click runs;
 * isPayConfirmEnable combines that selection with the countdown state to enable the button. A
 * worker thread ticks once a second through TimerHandler, onStop and onStart pause and resume it
 * by wall-clock time, and reaching zero disables the button and shows a dialog. Most methods first
 * call PatchProxy.proxy and return early when it yields a result.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.CJPayPageLoadTrace;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragmentListener;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayImageLoadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Views are found in bindViews, filled by bindData and revealed by inOrOutWithAnimation;
 * verification, card binding, navigation and closing are all delegated to the OnFragmentListener,
 * which is fetched from getFragmentListener on each use rather than cached.
 */
public class CJPayConfirmFragment extends CJPayBaseFragment {

    /**
     * Passed to every PatchProxy.proxy call in this class; when proxy returns a non-null value the
     * calling method returns at once, and methods with a result unwrap PatchProxyResult.result
     * instead of running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile flag for an in-flight request: showConfirmLoading sets it and
     * processRoutineErrorCode clears it; it is exposed through the getIsQueryConnecting override.
     */
    private volatile boolean mIsQueryConnecting = false;

    //UI
    private RelativeLayout mRootView;
    /**
     * Close icon set in bindViews; its click goes to the activity's back handling, and it is
     * hidden during showConfirmLoading and shown again by processRoutineErrorCode.
     */
    private ImageView mBackView;
    /**
     * Title that either shows the remaining time (showTimeView) or a plain centered title
     * (showTitle); TimerHandler rewrites its text on every tick when whether_show_left_time is
     * set.
     */
    private TextView mMiddleTitleView;
    /**
     * Given a pay-with-password label by initRightTitle when fingerprint verification is active;
     * hidden and restored together with mBackView.
     */
    private TextView mRightTitleView;
    /**
     * Formatted trade amount, shown together with mPayUnitView only when trade_amount is positive.
     */
    private TextView mPayValueView;
    private TextView mPayUnitView;
    /**
     * Its text comes from updatePayConfirmContent and its enabled state from isPayConfirmEnable,
     * recomputed after every bind, resume and verification start.
     */
    private CJPayCustomButton mPayConfirmView;
    /**
     * Spinner inside the confirm button; showLoading(1) shows it and blanks the button text at the
     * same time.
     */
    private ProgressBar mPayConfirmLoadingView;
    /**
     * Page-level loading overlay used by showLoading(3) and therefore by showConfirmLoading.
     */
    private FrameLayout mLoadingLayout;

    private TextView mProductNameView;
    private TextView mPaymentMethodView;
    private ImageView mPaymentMethodIcon;
    private LinearLayout mPaymentMethodLayout;
    private ImageView mPaymentMethodArrowView;
    /**
     * Takes the place of mPaymentMethodArrowView while showLoading(2) is active; hideLoading swaps
     * the two back.
     */
    private ProgressBar mPaymentMethodLoadingView;

    /**
     * Carries countdown updates to the fragment: message 0 is a tick whose arg1 holds the seconds
     * left, message 17 means the countdown ran out. Holding the fragment only through a
     * WeakReference means queued messages do not keep a released fragment reachable; the
     * no-argument Handler constructor ties delivery to the looper of the thread that creates it.
     */
    public static class TimerHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<CJPayBaseFragment> fragmentRef;

        public TimerHandler(CJPayBaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "13bc4915bc2820d86b55c74e18bd06c0") != null) {
                return;
            }
            super.handleMessage(msg);
            CJPayBaseFragment cjPayBaseFragment = (CJPayBaseFragment) ZeusTransformUtils.preCheckCast(fragmentRef.get(), CJPayBaseFragment.class, "jaldalix.plugin.union");
            // Messages delivered after the fragment was collected, or for a fragment that is not a
            // CJPayConfirmFragment, are dropped before any cast to CJPayConfirmFragment.
            if (cjPayBaseFragment == null || !ZeusTransformUtils.instanceOf(cjPayBaseFragment, CJPayConfirmFragment.class)) {
                return;
            }
            switch (msg.what) {
                // Tick: whether_show_left_time is checked again at delivery, and arg1 seconds are
                // turned into milliseconds for generateTime; for example arg1 = 125 gives 125000
                // ms, formatted as 02:05.
                case 0:
                    if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.whether_show_left_time) {
                        ((CJPayConfirmFragment) ZeusTransformUtils.preCheckCast(cjPayBaseFragment, CJPayConfirmFragment.class, "jaldalix.plugin.union")).mMiddleTitleView.setText(generateTime((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((CJPayConfirmFragment) ZeusTransformUtils.preCheckCast(cjPayBaseFragment, CJPayConfirmFragment.class, "jaldalix.plugin.union")).mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), msg.arg1 * 1000));
                    }
                    break;
                // End of countdown: finishTimeCountDown resets the timing state and may show the
                // dialog, then the confirm button is switched off; the sender sets only what on
                // this message, not arg1.
                case 17:
                    ((CJPayConfirmFragment) ZeusTransformUtils.preCheckCast(cjPayBaseFragment, CJPayConfirmFragment.class, "jaldalix.plugin.union")).finishTimeCountDown(msg.arg1);
                    ((CJPayConfirmFragment) ZeusTransformUtils.preCheckCast(cjPayBaseFragment, CJPayConfirmFragment.class, "jaldalix.plugin.union")).mPayConfirmView.setEnabled(false);
                    break;
            }
        }
    }

    /**
     * Seconds the next worker thread counts down from, read once when the thread starts; set from
     * left_time in bindTimeAndTitle or from the remaining time in onStart, and zeroed when the
     * countdown finishes.
     */
    private int mTotalCountDownTime = 0;

    /**
     * True while a countdown is active; startTimeCountDown sets it, stopTimeCountDown and
     * finishTimeCountDown clear it. The worker loop checks it before each tick, and
     * isPayConfirmEnable enables the button only while it is true unless mIsIgnoreTimeValid is
     * set.
     */
    private AtomicBoolean mIsTimeRunning = new AtomicBoolean(false);
    /**
     * Created lazily before each start; stopTimeCountDown(true) drops it, so onStart and
     * bindTimeAndTitle recreate it when null.
     */
    private TimerHandler mTimerHandler;
    /**
     * The current worker thread; startTimeCountDown creates a new one only when this is null or no
     * longer alive, and the worker loop compares itself with it before every tick.
     */
    private volatile Thread mThread = null;

    /**
     * Set when the response carries no positive left_time: the countdown is then ignored, the
     * button may be enabled without a running timer, and onStop and onStart leave the timing state
     * alone.
     */
    private volatile boolean mIsIgnoreTimeValid = false;
    /**
     * Last text placed on the confirm button; empty while the button shows its spinner.
     */
    private String mPayConfirmContentStr = "";
    /**
     * Built on first need and reused by later shows; dismissed in onDestroyView.
     */
    private CJPayCommonDialog mTimeCountdownFinishDialog;

    /**
     * Wall-clock time at which onStop paused a running countdown; 0 means there is nothing for
     * onStart to resume.
     */
    private long mCurrentTimeMillisecondWhenOnStop;
    /**
     * Seconds left as last posted by the worker; -1 means no countdown has started yet, the only
     * state in which bindTimeAndTitle starts one, and 0 after it finished or was reset in onStop.
     */
    private long mLeftTimeSecond = -1;

    /**
     * The layout id is passed through ZeusTransformUtils.mapRes together with its resource type
     * and name, the same lookup used for every resource in this class.
     */
    @Override
    public int getContentViewLayoutId() {
        PatchProxyResult patchProxyResult = (PatchProxyResult) PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "90d79c0dc95a9b779c38a4df3b998d6f");
        if (patchProxyResult != null) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_brief_confirm_layout, "layout", "cj_pay_fragment_brief_confirm_layout");
    }

    /**
     * Looks up each view and sets its starting state: the root and every loading indicator start
     * hidden and the method arrow visible, so nothing shows until bindData and
     * inOrOutWithAnimation run. The payment method text is capped at the screen width minus 199dp.
     */
    @Override
    public void bindViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, "c6ae9e4fb33b312af838e11d8eb43824") != null) {
            return;
        }
        mRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_confirm_root_view, "id", "cj_pay_payment_confirm_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
        mRootView.setVisibility(View.GONE);
        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close_bold, "drawable", "cj_pay_icon_titlebar_left_close_bold"));
        mMiddleTitleView = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        mRightTitleView = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_right_text_view, "id", "cj_pay_right_text_view")), TextView.class, "jaldalix.plugin.union");
        mPayValueView = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_total_value, "id", "cj_pay_total_value")), TextView.class, "jaldalix.plugin.union");
        mPayUnitView = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_unit, "id", "cj_pay_unit")), TextView.class, "jaldalix.plugin.union");
        mPayConfirmView = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_confirm, "id", "cj_pay_confirm")), CJPayCustomButton.class, "jaldalix.plugin.union");
        mPayConfirmLoadingView = (ProgressBar) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_confirm_loading, "id", "cj_pay_confirm_loading")), ProgressBar.class, "jaldalix.plugin.union");
        mPayConfirmLoadingView.setVisibility(View.GONE);
        mProductNameView = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_product_name, "id", "cj_pay_product_name")), TextView.class, "jaldalix.plugin.union");
        mLoadingLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout")), FrameLayout.class, "jaldalix.plugin.union");
        // The loading wrapper is constructed around the overlay layout and no reference to it is
        // kept here.
        new CJPayNewLoadingWrapper(mLoadingLayout);
        mLoadingLayout.setVisibility(View.GONE);
        mPaymentMethodView = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_payment_method, "id", "cj_payment_method")), TextView.class, "jaldalix.plugin.union");
        mPaymentMethodView.setMaxWidth(CJPayBasicUtils.getScreenWidth(CJPayHostInfo.applicationContext) - CJPayBasicUtils.dipToPX(CJPayHostInfo.applicationContext, 199.0f));
        mPaymentMethodIcon = (ImageView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_payment_method_icon, "id", "cj_payment_method_icon")), ImageView.class, "jaldalix.plugin.union");
        mPaymentMethodLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_payment_method_layout, "id", "cj_payment_method_layout")), LinearLayout.class, "jaldalix.plugin.union");
        mPaymentMethodArrowView = (ImageView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_arrow, "id", "cj_pay_payment_method_arrow")), ImageView.class, "jaldalix.plugin.union");
        mPaymentMethodArrowView.setVisibility(View.VISIBLE);
        mPaymentMethodLoadingView = (ProgressBar) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_loading, "id", "cj_pay_payment_method_loading")), ProgressBar.class, "jaldalix.plugin.union");
        mPaymentMethodLoadingView.setVisibility(View.GONE);

        // The DIN typeface applies only to the unit label and only when it loads; otherwise the
        // layout's font stays.
        Typeface typeface = CJPayFontUtils.getDinFontTypeface(CJPayHostInfo.applicationContext);
        if (typeface != null) {
            mPayUnitView.setTypeface(typeface);
        }

        // hideLoading also calls updatePayConfirmContent, which sets the button text only when a
        // checkout response is already present.
        hideLoading();
        rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bottom_divider_line, "id", "cj_pay_bottom_divider_line")).setVisibility(View.GONE);
    }

    /**
     * Left empty; all initial content is set by initData through bindData.
     */
    @Override
    public void initViews(View rootView, Bundle bundle) {

    }

    /**
     * The first bind passes shouldHide = true, so the page appears through the posted up-and-down
     * animation rather than an immediate visibility change.
     */
    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d8b8f0eb4e2b66fbc717555398981f8c") != null) {
            return;
        }
        bindData(true);
    }

    /**
     * Wires the close icon, the confirm button and the payment method row, then logs one
     * impression of the cashier page.
     */
    @Override
    public void initActions(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, "35861e1d6a5db215652e6b33647b97e4") != null) {
            return;
        }
        mBackView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "1b4d816a4771383ef3c3ff2bb525b030") != null) {
                    return;
                }
                // The activity is asked to handle back only when attached, but the back click is
                // logged either way.
                if (HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
                CheckoutReportLogUtils.walletCashierBackClick();
            }
        });
        mPayConfirmView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "d9dd6d5bb0c8a7b0f41cad63df63ffa8") != null) {
                    return;
                }
                executePayConfirmViewOnClick();
            }
        });

        // The row opens card binding directly when getMethodShowType reports 3 (no selection or an
        // unknown type), passing isNewCard = false, and otherwise asks the host to show the
        // payment method list.
        if (mPaymentMethodLayout != null) {
            mPaymentMethodLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "a6f9e944ecd02a5b29eac33c9500864e") != null) {
                        return;
                    }
                    if (getMethodShowType() == 3) {
                        executeBindCard(false);
                        CheckoutReportLogUtils.walletCashierAddNewCardClick("收银台一级页");
                    } else {
                        // Without a listener nothing opens, though the more-methods click is still
                        // logged.
                        OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
                        if (listener != null) {
                            listener.gotoMethodFragment();
                        }
                        CheckoutReportLogUtils.walletCashierMoreMethodClick();
                    }
                }
            });
        }
        CheckoutReportLogUtils.walletCashierImp();
    }

    /**
     * Routes a confirm click by the same precedence used for the button text in
     * updatePayConfirmContent: card binding first, then card signing, else password or fingerprint
     * verification. It needs an attached activity and a network; without a network it shows a
     * toast and logs nothing.
     */
    private void executePayConfirmViewOnClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2e5ef22f637aedd505a52bcfe46edc1e") != null) {
            return;
        }
        if (HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") == null) {
            return;
        }

        if (!CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
            CJPayBasicUtils.displayToastInternal(CJPayHostInfo.applicationContext, ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), Toast.LENGTH_SHORT);
            return;
        }

        int gotoType = getGotoType();
        int methodShowType = getMethodShowType();
        // Binding is tested first, so it wins over signing: quickpay with an empty card list
        // yields gotoType 3 even when the selected card is inactive. This branch keeps the button
        // enabled.
        if (methodShowType == 3
                || methodShowType == 4
                || gotoType == 3) {
            //绑卡
            mPayConfirmView.setEnabled(true);
            executeBindCard(true);
            CheckoutReportLogUtils.walletCashierAddNewCardClick("收银台一级页确认按钮");
            CheckoutReportLogUtils.walletCashierConfirmClick("添加新卡支付");
        } else if (methodShowType == 2
                || gotoType == 2) {
            //卡签约校验
            mPayConfirmView.setEnabled(false);
            // The button was just disabled and card signing does not turn it back on; it stays off
            // until onResume, onHiddenChanged or another rebind recomputes it.
            executeCardSign();
            CJPayCard selectCard = getSelectCardInfo();
            String name = null;
            String style = null;
            if (selectCard != null) {
                name = selectCard.bank_name;
                style = selectCard.card_type;
            }
            CheckoutReportLogUtils.walletCashierConfirmClick("去激活", name, style);
        } else {
            mPayConfirmView.setEnabled(false);
            // Once verification starts, its helper re-enables the button through
            // isPayConfirmEnable; if pwd_check_way is neither "0" nor "1" nothing starts and the
            // button stays disabled.
            selectVerifyMethod();
            OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
            // A missing selection is initialized here, so the card read below for logging reflects
            // it.
            if (listener.getSelectedPaymentMethodInfo() == null) {
                listener.initSelectedPaymentMethodInfo();
            }

            CJPayCard selectCard = getSelectCardInfo();
            String name = null;
            String style = null;
            if (selectCard != null) {
                name = selectCard.bank_name;
                style = selectCard.card_type;
            }
            CheckoutReportLogUtils.walletCashierConfirmClick("确认支付", name, style);
        }
        // Reported after each of the three branches, but not when the activity or network check
        // returned early.
        CJPayMSSDKManager.report("caijing_pay_request");
    }

    /**
     * Returns the card of the host's current selection, or null when there is no listener, no
     * selection or no card on it; its only callers use it for click logging.
     */
    private CJPayCard getSelectCardInfo() {
        PatchProxyResult patchProxyResult = (PatchProxyResult) PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7687086399f03ba2b8d768abaffc9267");
        if (patchProxyResult != null) {
            return (CJPayCard) patchProxyResult.result;
        }
        OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
        if (listener != null) {
            CJPayPaymentMethodInfo info = listener.getSelectedPaymentMethodInfo();
            if (info != null) {
                return info.card;
            }
        }
        return null;
    }

    /**
     * Starts password verification through the host, guarded by a response, an attached activity
     * and CJPayBasicUtils.isClickValid; the last line recomputes the enabled state that the click
     * handler switched off. When a guard fails the button stays as the caller left it.
     */
    private void paymentConfirmExecuteWithPwd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "323c5d9ef0827fb41249b498ded2cbd7") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null || HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") == null) {
            return;
        }

        if (!CJPayBasicUtils.isClickValid()) {
            return;
        }

        OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
        if (listener != null) {
            listener.startVerifyForPwd();
        }
        mPayConfirmView.setEnabled(isPayConfirmEnable());
    }

    /**
     * Same guards and re-enable step as paymentConfirmExecuteWithPwd, but starts fingerprint
     * verification instead.
     */
    private void paymentConfirmExecuteFingerprint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b8a045c406302d03cae91e3c4176d7e5") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null || HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") == null) {
            return;
        }
        if (!CJPayBasicUtils.isClickValid()) {
            return;
        }
        OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
        if (listener != null) {
            listener.startVerifyFingerprint();
        }
        mPayConfirmView.setEnabled(isPayConfirmEnable());
    }

    /**
     * Chooses verification by the server's pwd_check_way: "0" uses the password, "1" uses the
     * fingerprint only when the fingerprint service exists and reports it enabled locally for this
     * uid, falling back to the password otherwise; any other value starts nothing.
     */
    private void selectVerifyMethod() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "117758321f43e3aa4d54b2c486603d85") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return;
        }
        switch (CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pwd_check_way) {
            case "0":
                paymentConfirmExecuteWithPwd();
                break;
            case "1":
                ICJPayFingerprintService fingerprintService = (ICJPayFingerprintService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class), ICJPayFingerprintService.class, "jaldalix.plugin.union");
                //检查指纹有效性
                if (fingerprintService == null || !fingerprintService.isLocalEnableFingerprint(CJPayHostInfo.applicationContext, CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid, true)) {
                    paymentConfirmExecuteWithPwd();
                } else {
                    paymentConfirmExecuteFingerprint();
                }
                break;
        }
    }

    /**
     * When the response lists discount banks for quick pay, the host shows the method list instead
     * of binding directly; isNewCard reaches gotoBindCard as its isCreateOrder argument, true from
     * the confirm button and false from the payment method row.
     */
    private void executeBindCard(boolean isNewCard) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isNewCard ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f8f5d5eb7837985a963b542a33e8250a") != null) {
            return;
        }
        OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
        if (listener == null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.discount_banks.size() > 0) {
            listener.gotoMethodFragment();
        } else {
            listener.gotoBindCard(isNewCard);
        }
    }

    /**
     * Starts card signing through the host; it does nothing without a listener or when
     * isClickValid rejects the click, and it never changes the button state.
     */
    public void executeCardSign() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9000d412110a9e1d3ab6070dda1a8bdf") != null) {
            return;
        }
        OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
        if (listener != null && CJPayBasicUtils.isClickValid()) {
            listener.startVerifyForCardSign();
        }
    }

    /**
     * Only the enabled state is recomputed here; content is not rebound, so a changed selection
     * shows up through onHiddenChanged or updateDataAndView(true).
     */
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "48957f63f4dd433840684d29bb6cc480") != null) {
            return;
        }
        super.onResume();
        updateDataAndView(false);
    }

    /**
     * Becoming visible again triggers a full rebind with shouldHide = false, so the root is made
     * visible at once with no animation.
     */
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a6749642db8cab58a155b7a7c426c746") != null) {
            return;
        }
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateDataAndView(true);
        }
    }

    /**
     * Order matters: the selection is initialized before bindPaymentMethod so the method row
     * reflects it, and bindTimeAndTitle runs before the final isPayConfirmEnable so that a
     * countdown it starts already counts as running. shouldHide chooses between the posted
     * animation on the first bind and an immediate visibility change on rebinds.
     */
    private void bindData(boolean shouldHide) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(shouldHide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "69ab5774907db33fb8ef9b083dd52928") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
            OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
            if (listener != null && listener.getSelectedPaymentMethodInfo() == null) {
                listener.initSelectedPaymentMethodInfo();
            }
            bindPaymentMethod();
        }

        // A zero, negative or missing amount hides both the value and its unit.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info != null
                && CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_amount > 0) {
            mPayValueView.setText(CJPayBasicUtils.getValueStr(CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_amount));
            mPayValueView.setVisibility(View.VISIBLE);
            mPayUnitView.setVisibility(View.VISIBLE);
        } else {
            mPayValueView.setVisibility(View.GONE);
            mPayUnitView.setVisibility(View.GONE);
        }

        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info != null
                && !TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_name)) {
            if (mProductNameView != null) {
                // Style 0 caps the product name at the screen width minus 32dp and style 4 at the
                // screen width minus 128dp; other styles keep the width from the layout.
                switch (CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.show_style) {
                    case 0:
                        mProductNameView.setMaxWidth(CJPayBasicUtils.getScreenWidth(CJPayHostInfo.applicationContext) - CJPayBasicUtils.dipToPX(CJPayHostInfo.applicationContext, 32.0f));
                        break;
                    case 4:
                        mProductNameView.setMaxWidth(CJPayBasicUtils.getScreenWidth(CJPayHostInfo.applicationContext) - CJPayBasicUtils.dipToPX(CJPayHostInfo.applicationContext, 128.0f));
                        break;
                }

                mProductNameView.setText(CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_name);
                // Color.parseColor throws IllegalArgumentException for a malformed value, so a bad
                // server color falls back to #161823 just like an empty one.
                try {
                    if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && !TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.trade_name_color)) {
                        mProductNameView.setTextColor(Color.parseColor(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.trade_name_color));
                    } else {
                        mProductNameView.setTextColor(Color.parseColor("#161823"));
                    }
                } catch (Exception e) {
                    mProductNameView.setTextColor(Color.parseColor("#161823"));
                }
                mProductNameView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mProductNameView != null) {
                mProductNameView.setVisibility(View.GONE);
            }
        }

        bindTimeAndTitle();

        updatePayConfirmContent(false);
        mPayConfirmView.setEnabled(isPayConfirmEnable());
        // isShowAnimation = true asks for the page to appear: animated when shouldHide is true, or
        // set VISIBLE directly when it is false.
        inOrOutWithAnimation(shouldHide, true);
    }

    /**
     * Does nothing without an activity. With shouldHide the animation is posted to the root view
     * and runs on a later pass of the UI thread, so the activity is checked again there, including
     * isFinishing; otherwise isShowAnimation alone picks VISIBLE or GONE.
     */
    @Override
    public void inOrOutWithAnimation(boolean shouldHide, final boolean isShowAnimation) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(shouldHide ? (byte) 1 : (byte) 0), Byte.valueOf(isShowAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e306c884a000cf54a49b476e1308ffb4") != null) {
            return;
        }
        if (HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") != null) {
            if (shouldHide) {
                mRootView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a40c910f66778e316b472a0f7080d0b2") != null) {
                            return;
                        }
                        if (HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") != null
                                && !HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            CJPayBasicUtils.upAndDownAnimation(mRootView, isShowAnimation, HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union"), null);
                        }
                    }
                });
            } else {
                if (isShowAnimation) {
                    mRootView.setVisibility(View.VISIBLE);
                } else {
                    mRootView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Plain accessor pair for mIsQueryConnecting; neither goes through PatchProxy.
     */
    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        mIsQueryConnecting = isQueryConnecting;
    }

    /**
     * Stops the countdown with isForceStop = true, which also drops mTimerHandler, and dismisses
     * the timeout dialog before the base class destroys the view.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "adc48b1237d160a5f53a7f12fda7088b") != null) {
            return;
        }
        stopTimeCountDown(true);
        if (mTimeCountdownFinishDialog != null) {
            mTimeCountdownFinishDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Fills the payment method row from the host's selection: with none it shows the add-card text
     * in black and hides the icon; otherwise it shows the title in black when the card is
     * available or gray when not, and clears the old bitmap before CJPayImageLoadUtils.loadImage
     * is asked for the new icon. It ends by refreshing the button text and enabled state, because
     * both depend on the selection.
     */
    public void bindPaymentMethod() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cad8c2078635b2a2a79d29089fa17d47") != null) {
            return;
        }
        OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
        if (listener == null) {
            return;
        }
        CJPayPaymentMethodInfo selectedPaymentMethodInfo = listener.getSelectedPaymentMethodInfo();

        if (selectedPaymentMethodInfo == null) {
            if (CJPayHostInfo.applicationContext != null) {
                mPaymentMethodView.setText(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_bank_card, "string", "cj_pay_add_bank_card")));
                mPaymentMethodView.setTextColor(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_161823, "color", "cj_pay_color_black_161823")));
            }
            mPaymentMethodIcon.setVisibility(View.GONE);
        } else {
            mPaymentMethodView.setText(selectedPaymentMethodInfo.title);
            if (CJPayHostInfo.applicationContext != null) {
                mPaymentMethodView.setTextColor(selectedPaymentMethodInfo.isCardAvailable() ? ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_161823, "color", "cj_pay_color_black_161823")) : ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_202, "color", "cj_pay_color_gray_202")));
            }
            mPaymentMethodIcon.setVisibility(View.VISIBLE);
            mPaymentMethodIcon.setImageBitmap(null);
            CJPayImageLoadUtils.loadImage(selectedPaymentMethodInfo.icon_url, mPaymentMethodIcon);
        }

        updatePayConfirmContent(false);
        mPayConfirmView.setEnabled(isPayConfirmEnable());
    }

    /**
     * Formats a duration as mm:ss inside the remaining-time string. The GMT time zone keeps the
     * device offset from shifting the value, and only minutes and seconds are printed, so
     * durations of an hour or more wrap: 3725000 ms (1 h 2 min 5 s) shows as 02:05. Any exception
     * returns an empty string.
     */
    private static String generateTime(Context context, long mills) {
        PatchProxyResult patchProxyResult = (PatchProxyResult) PatchProxy.proxy(new Object[]{context, Long.valueOf(mills)}, null, changeQuickRedirect, true, "75b15ef43becf1074d9c9e355c71c336");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            return ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_remaining_time, "string", "cj_pay_remaining_time"), timeFormat.format(mills));
        } catch (Exception e) {
            return "";
        }
    }

    //开始倒计时线程
    private void startTimeCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "124fedfa8d8976df03c7c74f062a372f") != null) {
            return;
        }
        // The flag is set before the thread check so a worker that is still alive keeps running
        // instead of stopping at its next check; a new thread is made only when none is current or
        // the current one has ended.
        mIsTimeRunning.set(true);

        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9a8bfbee7cc55728282719e8077cd789") != null) {
                        return;
                    }
                    super.run();
                    // The start value is read once, so changing mTotalCountDownTime later does not
                    // affect a running worker. With 3 seconds the loop posts ticks for 3, 2 and 1
                    // about a second apart, then the end message.
                    int delta = mTotalCountDownTime;
                    // The loop stops early when the flag is cleared or another worker has replaced
                    // this one; in both cases the end message below is not sent either.
                    while (delta > 0 && mIsTimeRunning.get() && mThread == this) {
                        Message message = mTimerHandler.obtainMessage();
                        message.arg1 = delta;
                        message.what = 0;
                        // Recorded before sleeping, so after a pause mLeftTimeSecond holds the
                        // value last shown, which onStart resumes from.
                        mLeftTimeSecond = message.arg1;
                        mTimerHandler.sendMessage(message);

                        // An interrupt is only logged; the loop still counts down one step and
                        // continues.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        delta--;
                    }
                    // Sent only if this worker ran down to zero while still current and still
                    // running.
                    if (mIsTimeRunning.get() && mThread == this) {
                        Message message = mTimerHandler.obtainMessage();
                        mLeftTimeSecond = 0;
                        message.what = 17;
                        mTimerHandler.sendMessage(message);
                    }
                }
            };
            mThread.start();
        }
    }

    /**
     * Clears the running flag and drops any tick or end message already queued. With isForceStop
     * the handler is released as well, so code that restarts the countdown must create a new
     * TimerHandler first.
     */
    public void stopTimeCountDown(boolean isForceStop) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isForceStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6c6d661f6032d7e59652acc67361b883") != null) {
            return;
        }
        mIsTimeRunning.set(false);
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacksAndMessages(null);
            if (isForceStop) {
                mTimerHandler = null;
            }
        }
        // Dropping the reference does not stop the thread. It exits once it sees the cleared flag
        // or that it is no longer the current worker.
        mThread = null;
    }

    //倒计时实现关闭
    private void finishTimeCountDown(int leftTime) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(leftTime)}, this, changeQuickRedirect, false, "b02b0fd107c15b6da56fa28fc633af85") != null) {
            return;
        }
        // Ignored when the activity is gone or finishing, leaving the timing state unchanged in
        // that case.
        if (HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union").isFinishing()) {
            return;
        }

        // Negative input is treated as zero before formatting.
        if (leftTime < 0) {
            leftTime = 0;
        }
        // Everything is reset to 0 rather than -1, so bindTimeAndTitle will not start a new
        // countdown and onStart has nothing to resume; with the flag cleared, isPayConfirmEnable
        // now returns false unless time is ignored.
        mIsTimeRunning.set(false);
        mCurrentTimeMillisecondWhenOnStop = 0;
        mLeftTimeSecond = 0;
        mTotalCountDownTime = 0;

        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.whether_show_left_time) {
            mMiddleTitleView.setText(generateTime(CJPayHostInfo.applicationContext, 1000 * leftTime));
        }
        // The dialog is skipped only when a pay result already exists with code 0; no result or
        // any other code shows it.
        if ((CJPayCallBackCenter.getInstance().getPayResult() == null || (CJPayCallBackCenter.getInstance().getPayResult() != null && CJPayCallBackCenter.getInstance().getPayResult().getCode() != 0))) {
            showTimeCountDownFinishDialog();
        }
    }

    /**
     * Skipped when time is ignored. A running countdown is stopped without dropping the handler
     * and the stop time is stamped for onStart; if none is running all timing state is zeroed,
     * which also keeps bindTimeAndTitle from starting a fresh countdown later, since
     * mLeftTimeSecond is no longer -1.
     */
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e9bbffedd7b8c3383e886a1a0ecd7965") != null) {
            return;
        }
        super.onStop();
        if (!mIsIgnoreTimeValid) {
            if (mIsTimeRunning.get()) {
                stopTimeCountDown(false);
                mCurrentTimeMillisecondWhenOnStop = System.currentTimeMillis();
            } else {
                mCurrentTimeMillisecondWhenOnStop = 0;
                mLeftTimeSecond = 0;
                mTotalCountDownTime = 0;
            }
        }
    }

    /**
     * Resumes a countdown paused in onStop by subtracting the elapsed whole seconds from the last
     * tick. For example 90 s left and 30500 ms away gives 90 - 30 = 60, so the title shows 01:00
     * and a new worker starts from 60; after 95 s away the result is negative, and a result of 0
     * or less finishes the countdown at once. A first onStart, a running timer or ignored time
     * skip all of this.
     */
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "432952936739060a98b9bce57fda14bd") != null) {
            return;
        }
        super.onStart();
        final long intervalTime = System.currentTimeMillis() - mCurrentTimeMillisecondWhenOnStop;
        if (!mIsIgnoreTimeValid && mCurrentTimeMillisecondWhenOnStop > 0 && !mIsTimeRunning.get()) {
            if (mLeftTimeSecond - intervalTime / 1000 > 0) {
                mTotalCountDownTime = (int) (mLeftTimeSecond - intervalTime / 1000);
                if (mTimerHandler == null) {
                    mTimerHandler = new TimerHandler(this);
                }

                if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.whether_show_left_time) {
                    mMiddleTitleView.setText(generateTime(mContext, mTotalCountDownTime * 1000));
                }
                startTimeCountDown();
            } else {
                finishTimeCountDown(0);
            }
        }
    }

    //显示倒计时弹框
    private void showTimeCountDownFinishDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b1be5c467300ba01052d0335ef7059ab") != null) {
            return;
        }
        if (HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") == null) {
            return;
        }
        // Built once with a title, a single acknowledge button and a fixed 270 by 107 size, then
        // reused by later timeouts. Its button dismisses the dialog and asks the host to closeAll.
        if (mTimeCountdownFinishDialog == null) {
            mTimeCountdownFinishDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union"))
                    .setTitle(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_time_countdown_finish_dialog_title, "string", "cj_pay_time_countdown_finish_dialog_title")))
                    .setSingleBtnStr(HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") != null ? HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_i_know, "string", "cj_pay_i_know")) : "")
                    .setSingleBtnListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "e3c0be411cf0ca127bbc05099c2625b3") != null) {
                                return;
                            }
                            if (mTimeCountdownFinishDialog != null) {
                                mTimeCountdownFinishDialog.dismiss();
                            }
                            OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
                            if (listener != null) {
                                listener.closeAll();
                            }
                        }
                    })
                    .setWidth(270)
                    .setHeight(107));
        }
        mTimeCountdownFinishDialog.show();
    }

    /**
     * A positive left_time with whether_show_left_time false still runs the countdown, which gates
     * the button and can show the timeout dialog, but the title keeps the plain style.
     */
    private void updateTimeView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "88e0f3e6e178f62ec5457266f54cf77a") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf != null
                && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.whether_show_left_time) {
            showTimeView();
        } else {
            showTitle();
        }
    }

    /**
     * Styles the title as a gray 14sp timer and sets its text from mLeftTimeSecond.
     */
    private void showTimeView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3eb3d1ade478f869d9b0f3c5b6e6314d") != null) {
            return;
        }
        if (mMiddleTitleView == null) {
            return;
        }
        if (CJPayHostInfo.applicationContext != null) {
            mMiddleTitleView.setTextColor(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_153, "color", "cj_pay_color_gray_153")));
        }
        mMiddleTitleView.setTextSize(14.0f);
        // The text is measured before it is set so the left margin can be computed as (screen
        // width - text width) / 2; for example 1080 px and 300 px give 390 px, which with left
        // gravity places the text centered across the screen width. An empty string measures as
        // width 0.
        String timeStr = generateTime(mContext, mLeftTimeSecond * 1000);
        float timeWidth = 0.0f;
        if (!TextUtils.isEmpty(timeStr)) {
            timeWidth = mMiddleTitleView.getPaint().measureText(timeStr);
        }
        final int margin = ((int) (CJPayBasicUtils.getScreenWidth(mContext) - timeWidth)) / 2;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mMiddleTitleView.getLayoutParams(), FrameLayout.LayoutParams.class, "jaldalix.plugin.union");
        params.setMargins(margin, 0, 0, 0);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        mMiddleTitleView.setText(generateTime(mContext, mLeftTimeSecond * 1000));
    }

    /**
     * Restores the plain title look: no margins, centered, black 17sp. The text itself is left as
     * it is, so while a countdown runs the next tick still overwrites it when
     * whether_show_left_time is set.
     */
    private void showTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ba16bb658d3a6fa2b8cd085b5574e5aa") != null) {
            return;
        }
        if (mMiddleTitleView == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mMiddleTitleView.getLayoutParams(), FrameLayout.LayoutParams.class, "jaldalix.plugin.union");
        params.setMargins(0, 0, 0, 0);
        params.gravity = Gravity.CENTER;
        if (CJPayHostInfo.applicationContext != null) {
            mMiddleTitleView.setTextColor(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34")));
        }
        mMiddleTitleView.setTextSize(17.0f);
    }

    //contentstr根据loading状态和methodstate变化
    private void updatePayConfirmContent(boolean isLoading) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0838a1caf3924bd4ed318ea0e036f819") != null) {
            return;
        }
        // Without a context, the button or a response the button text is left unchanged.
        if (CJPayHostInfo.applicationContext == null || mPayConfirmView == null || CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return;
        }

        int methodShowType = getMethodShowType();
        int gotoType = getGotoType();

        // Loading blanks the text so only the spinner shows. Otherwise the precedence matches the
        // confirm click routing: binding cases get the add-card string, and both the signing and
        // paying cases use the server's confirm_btn_desc, or the default confirm string when it is
        // empty.
        if (isLoading) {
            mPayConfirmContentStr = "";
        } else if (methodShowType == 3
                || methodShowType == 4
                || gotoType == 3) {
            mPayConfirmContentStr = ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_bank_card, "string", "cj_pay_add_bank_card"));
        } else if (methodShowType == 2
                || gotoType == 2) {
            if (TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.confirm_btn_desc)) {
                mPayConfirmContentStr = ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_confirm, "string", "cj_pay_confirm"));
            } else {
                mPayConfirmContentStr = CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.confirm_btn_desc;
            }
        } else {
            if (TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.confirm_btn_desc)) {
                mPayConfirmContentStr = ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_confirm, "string", "cj_pay_confirm"));
            } else {
                mPayConfirmContentStr = CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.confirm_btn_desc;
            }
        }
        mPayConfirmView.setText(mPayConfirmContentStr);
    }

    // 1: 确认支付, 2: 去激活, 3: 添加新卡
    private int getGotoType() {
        PatchProxyResult patchProxyResult = (PatchProxyResult) PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "88e84d1af7a238cfd0841f3bdccdbe5d");
        if (patchProxyResult != null) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Returns 1 whenever the activity, response or listener is missing. The type comes from
        // the host's selected method string, so it can differ from getMethodShowType, which reads
        // paymentType on the selection itself.
        OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
        if (HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") == null || CJPayCheckoutCounterActivity.checkoutResponseBean == null
                || listener == null) {
            return 1;
        }
        String payType = listener.getSelectedPaymentMethod();
        CJPayPaymentMethodInfo info = listener.getSelectedPaymentMethodInfo();

        switch (payType) {
            // For quickpay an empty card list forces 3 before the selection is examined; a missing
            // or available selection gives 1, an inactive one 2, and any other state 3. Example:
            // two bound cards and an inactive selection give 2.
            case "quickpay":
                if (CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.cards.size() == 0) {
                    return 3;
                }
                if (info == null || (info.isCardAvailable() || info.isCardInactive())) {
                    if (info != null && info.isCardInactive()) {
                        return 2;
                    } else {
                        return 1;
                    }
                } else {
                    return 3;
                }
            case "addcard":
                return 3;
            // Balance gives 1 only when its status is exactly "1"; any other status, including
            // null, gives 3. Unknown method strings give 1.
            case "balance":
                if (!"1".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.balance.status)) {
                    return 3;
                } else {
                    return 1;
                }
            default:
                return 1;
        }
    }

    // 1: 可用, 2: 待激活, 3: 添加新卡, 4: 不可用
    private int getMethodShowType() {
        PatchProxyResult patchProxyResult = (PatchProxyResult) PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6ef0228e307b1d368438a72d1e68132b");
        if (patchProxyResult != null) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // A missing activity, response, listener, selection or paymentType each gives 3, as does
        // any type other than quickpay or balance, including addcard.
        OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
        if (HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") == null || CJPayCheckoutCounterActivity.checkoutResponseBean == null
                || listener == null) {
            return 3;
        }

        CJPayPaymentMethodInfo info = listener.getSelectedPaymentMethodInfo();
        if (info == null) {
            return 3;
        }
        String selectPaymentMethod = info.paymentType;
        if (TextUtils.isEmpty(selectPaymentMethod)) {
            return 3;
        }
        // For quickpay the inactive check comes first, so an inactive card is 2 even if also
        // reported available; otherwise available gives 1 and unavailable 4. Balance has no
        // inactive state: available gives 1, else 4.
        switch (selectPaymentMethod) {
            case "quickpay":
                if (info.isCardInactive()) {
                    return 2;
                }
                if (info.isCardAvailable()) {
                    return 1;
                } else {
                    return 4;
                }
            case "balance":
                if (!info.isCardAvailable()) {
                    return 4;
                } else {
                    return 1;
                }
            default:
                return 3;
        }
    }

    /**
     * Two conditions must both hold: the selection must be clickable, and the countdown must be
     * running or time must be ignored. Without an activity or listener it returns false.
     */
    private boolean isPayConfirmEnable() {
        PatchProxyResult patchProxyResult = (PatchProxyResult) PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c78e976bcaafdfc5263cc515b06ef78e");
        if (patchProxyResult != null) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        boolean isEnable = false;
        OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
        if (HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") == null || listener == null) {
            return isEnable;
        }

        String payType = listener.getSelectedPaymentMethod();
        CJPayPaymentMethodInfo info = listener.getSelectedPaymentMethodInfo();
        boolean isConfirmClickable;

        if (!TextUtils.isEmpty(payType)) {
            switch (payType) {
                case "quickpay":
                case "balance":
                    // quickpay or balance is clickable when the selection is available or
                    // inactive, or, failing that, when the response offers quickpay in
                    // pay_channels and enable_bind_card is "1", matching the binding branch of the
                    // click routing. Example: an unavailable balance, pay_channels holding
                    // quickpay, enable_bind_card "1" and a running timer give true.
                    isConfirmClickable = ((info != null && (info.isCardAvailable() || info.isCardInactive()))
                            || ((info == null || (info != null && !info.isCardAvailable() && !info.isCardInactive()))
                            && CJPayCheckoutCounterActivity.checkoutResponseBean != null
                            && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.pay_channels.size() > 0
                            && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.pay_channels.contains("quickpay")
                            && "1".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.enable_bind_card)));
                    break;
                // addcard is always clickable; any other method string, or an empty one, is not.
                case "addcard":
                    isConfirmClickable = true;
                    break;
                default:
                    isConfirmClickable = false;
                    break;
            }
        } else {
            isConfirmClickable = false;
        }

        // After the countdown finishes mIsTimeRunning is false, so the button stays disabled
        // unless the response had no positive left_time.
        if (isConfirmClickable && (mIsTimeRunning.get() || mIsIgnoreTimeValid)) {
            isEnable = true;
        }

        return isEnable;
    }

    /**
     * With true it rebinds all content first; either way the button's enabled state is recomputed
     * last.
     */
    public void updateDataAndView(boolean shouldUpdateContent) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(shouldUpdateContent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "81364563fc73f78b186e0d32a3575d04") != null) {
            return;
        }
        if (shouldUpdateContent) {
            bindData(false);
        }

        mPayConfirmView.setEnabled(isPayConfirmEnable());
    }

    // 1: 支付按钮, 2: 支付方式, 3: 页面中间
    public void showLoading(int type) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, "8435f06671fea613fee7c1cc8f734033") != null) {
            return;
        }
        // Type values outside 1 to 3 are ignored, and each indicator is shown only if its views
        // were bound.
        switch (type) {
            case 1:
                if (mPayConfirmLoadingView != null) {
                    mPayConfirmLoadingView.setVisibility(View.VISIBLE);
                    updatePayConfirmContent(true);
                }
                break;
            case 2:
                if (mPaymentMethodLoadingView != null && mPaymentMethodArrowView != null) {
                    mPaymentMethodLoadingView.setVisibility(View.VISIBLE);
                    mPaymentMethodArrowView.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (mLoadingLayout != null) {
                    mLoadingLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Reverses all three showLoading modes at once, restoring the arrow, and rewrites the button
     * text that showLoading(1) blanked.
     */
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "284a7cb8f01cd1e495ee7b7d71f2ff6f") != null) {
            return;
        }
        if (mPayConfirmLoadingView != null) {
            mPayConfirmLoadingView.setVisibility(View.GONE);
        }
        if (mPaymentMethodLoadingView != null) {
            mPaymentMethodLoadingView.setVisibility(View.GONE);
        }
        if (mPaymentMethodArrowView != null) {
            mPaymentMethodArrowView.setVisibility(View.VISIBLE);
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        updatePayConfirmContent(false);
    }

    /**
     * Marks a request as in flight, shows the page overlay and switches the title to the plain
     * style; the back and right title views are hidden until processRoutineErrorCode shows them
     * again.
     */
    public void showConfirmLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d9b11734f996ae72fa56a750a74da64b") != null) {
            return;
        }
        setIsQueryConnecting(true);
        showLoading(3);
        showTitle();
        if (mBackView != null) {
            mBackView.setVisibility(View.GONE);
        }
        if (mRightTitleView != null) {
            mRightTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses showConfirmLoading: indicators are hidden, time and title rebound (restoring the
     * countdown style), button text and state recomputed, and the back and right title views shown
     * again. A non-empty msg is toasted, the in-flight flag is cleared, and with isNeedNotifyOuter
     * the host gets notifyTradeCreate with no data, marked unsuccessful, without loading and with
     * other methods enabled.
     */
    public void processRoutineErrorCode(String msg, boolean isNeedNotifyOuter) {
        if (PatchProxy.proxy(new Object[]{msg, Byte.valueOf(isNeedNotifyOuter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "80bb3a53b805fe93399665af0d39a91a") != null) {
            return;
        }
        if (HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") == null) {
            return;
        }
        hideLoading();
        bindTimeAndTitle();
        updatePayConfirmContent(false);
        mPayConfirmView.setEnabled(isPayConfirmEnable());

        if (mBackView != null) {
            mBackView.setVisibility(View.VISIBLE);
        }
        if (mRightTitleView != null) {
            mRightTitleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(msg)) {
            CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union"), msg, Toast.LENGTH_SHORT);
        }
        setIsQueryConnecting(false);
        if (isNeedNotifyOuter) {
            OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
            if (listener != null) {
                listener.notifyTradeCreate(null, false, false, true);
            }
        }
    }

    /**
     * A null buttonInfo or a missing activity is ignored; otherwise the host is asked to show the
     * error dialog for it.
     */
    public void processButtonInfo(CJPayButtonInfo buttonInfo) {
        if (PatchProxy.proxy(new Object[]{buttonInfo}, this, changeQuickRedirect, false, "82049a402828caac9739610c2eaa7188") != null) {
            return;
        }
        if (buttonInfo == null || HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") == null) {
            return;
        }
        OnFragmentListener listener = (OnFragmentListener) ZeusTransformUtils.preCheckCast(getFragmentListener(OnFragmentListener.class), OnFragmentListener.class, "jaldalix.plugin.union");
        if (listener != null) {
            listener.showErrorDialog(buttonInfo);
        }
    }

    /**
     * A positive left_time makes time count: a countdown starts only while none is running and
     * mLeftTimeSecond is still -1, so later rebinds just restyle the title instead of restarting
     * it; for example left_time 900 starts a 15:00 countdown once. Without a positive left_time
     * time is ignored and the plain title shown. The right title is set up in both cases.
     */
    private void bindTimeAndTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "350b4fa02ae4689a74226219d3f91d68") != null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf != null
                && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.left_time > 0) {
            mIsIgnoreTimeValid = false;

            if (!mIsTimeRunning.get() && mLeftTimeSecond == -1) {
                mTotalCountDownTime = (int) CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.left_time;
                if (mTimerHandler == null) {
                    mTimerHandler = new TimerHandler(this);
                }
                startTimeCountDown();
                updateTimeView();
            } else {
                updateTimeView();
            }
        } else {
            mIsIgnoreTimeValid = true;
            showTitle();
        }

        initRightTitle();
    }

    /**
     * The password shortcut appears only when pwd_check_way is not "0" and the fingerprint service
     * reports fingerprint enabled locally for this uid; its click goes straight to password
     * verification. When the condition fails the view is not changed here.
     */
    private void initRightTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5932f7b4d5d5137e23375e9cdbcd4b09") != null) {
            return;
        }
        final ICJPayFingerprintService fingerprintService = (ICJPayFingerprintService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class), ICJPayFingerprintService.class, "jaldalix.plugin.union");
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.user_info != null
                && (!"0".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pwd_check_way))
                && fingerprintService != null
                && fingerprintService.isLocalEnableFingerprint(CJPayHostInfo.applicationContext, CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid, true)) {
            mRightTitleView.setVisibility(View.VISIBLE);
            mRightTitleView.setText(ZeusTransformUtils.mapRes(R.string.cj_pay_pay_with_password, "string", "cj_pay_pay_with_password"));
            mRightTitleView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "8138d9656529e5c72181b4d974e720e6") != null) {
                        return;
                    }
                    paymentConfirmExecuteWithPwd();
                }
            });
        }
    }

    /**
     * Becoming visible reports the END section of the BD_COUNTER page-load trace; hiding reports
     * nothing here.
     */
    @Override
    public void onVisibilityChange(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "30f04b6f5da0ebba5efa3e04dc82f176") != null) {
            return;
        }
        super.onVisibilityChange(isVisible);
        if (isVisible) {
            CJPayPageLoadTrace.getInstance().report(CJPayPageLoadTrace.Page.BD_COUNTER, CJPayPageLoadTrace.Section.END);
        }
    }

    /**
     * Contract the host implements; the fragment fetches it through getFragmentListener on every
     * use, and most callers skip their action when it is null.
     */
    public interface OnFragmentListener extends CJPayBaseFragmentListener {
        void gotoMethodFragment();

        void closeAll();

        String getSelectedPaymentMethod();

        CJPayPaymentMethodInfo getSelectedPaymentMethodInfo();

        CJPayPaymentMethodInfo initSelectedPaymentMethodInfo();

        void startVerifyForPwd();

        void startVerifyForCardSign();

        void startVerifyFingerprint();

        /**
         * Receives isNewCard from executeBindCard as its argument.
         */
        void gotoBindCard(boolean isCreateOrder);

        void showErrorDialog(CJPayButtonInfo buttonInfo);

        /**
         * Called here only from processRoutineErrorCode, always with a null dataJson.
         */
        void notifyTradeCreate(String dataJson, boolean isSuccess, boolean shouldShowLoading, boolean isOtherMethodsEnable);
    }
}
