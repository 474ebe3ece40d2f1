/*
 * Drives an SMS verification page: it asks the server to send a code, or for an inactive card
 * treats one as already sent, runs a 60-second resend countdown, collects six digits from a custom
 * keyboard and hands the finished code to an OnActionListener. A GetParams supplier feeds
 * bindViews, which looks up the views, starts the first send and builds the optional agreement
 * row. The typed code lives in mInputStr as six slots with ? for empty ones. Each key press
 * rewrites one slot and, 300 ms later, executeVerify submits once no slot is empty. A background
 * thread ticks the countdown through TimerHandler, and onStop and onStart pause and resume it from
 * wall-clock time, while mIsQueryConnecting blocks back and resend clicks until a send reply is
 * handled.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySendSmsBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySendSmsResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.thirdparty.view.CJPayVerificationCodeEditText;
import com.android.ttcjpaysdk.thirdparty.view.wrapper.AgreementContainerWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class VerifySmsFragment extends VerifyBaseFragment {
    /**
     * Passed to every PatchProxy.proxy call in this class. Each method runs its own body only when
     * that call returns null, or, for methods with a result, returns the proxy's result when one
     * is given.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Placeholder for an empty slot in mInputStr; executeVerify refuses to submit while any slot
     * still holds it.
     */
    private static final String CJ_PAY_EMPTY_SYMBOL = "?";
    private AgreementContainerWrapper mAgreementContainerWrapper;
    private ImageView mBackView;
    private ImageView mCannotReceiveSmsCodeView;
    private ICJPayRequest mCardSignRequest;
    /**
     * Wall-clock time recorded by onStop when a countdown was running; zero means no paused
     * countdown, and onStart checks that before resuming anything.
     */
    private long mCurrentTimeMillisecondWhenOnStop;
    /**
     * Set once a complete code has been handed to onConfirm, so the delayed executeVerify calls
     * queued by further key presses do not submit it again; cleared by a delete or by
     * returnInitialState.
     */
    private volatile boolean mInputVerifyCodeDone;
    /**
     * Seconds left on the resend countdown, written by the countdown thread on each tick and read
     * by onStart to resume after a stop.
     */
    private long mLeftTimeSecond;
    private FrameLayout mLoadingLayout;
    private TextView mMiddleTitleView;
    private OnActionListener mOnActionListener;
    private GetParams mParams;
    /**
     * Code buffer with one character per input box and ? marking an empty box; bindViews and
     * returnInitialState reset it to six placeholders, and while it is still empty executeVerify
     * never submits.
     */
    private String mInputStr = "";
    private CJPayKeyboardView mPwdKeyboardView;
    private TextView mReacquireSmsCodeView;
    private RelativeLayout mRootView;
    private ICJPayRequest mSendSMSRequest;
    private CJPaySendSmsResponseBean mSendSmsResponseBean;
    private CJPayVerificationCodeEditText mSmsCodeEditView;
    private CJPayAutoAlignmentTextView mSmsCodeInputErrorTipView;
    private TextView mSmsCodeSentTipView;
    private TimerHandler mTimerHandler;
    private ArrayList<CJPayUserAgreement> userAgreements;
    /**
     * True while a countdown should keep going. The countdown thread checks it on every tick,
     * stopTimeCountDown and finishTimeCountDown clear it, and onStop reads it to decide whether
     * there is a countdown to pause.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(true);
    /**
     * The current countdown thread; a running thread stops as soon as this no longer points to it,
     * which is how stopTimeCountDown retires an old thread without interrupting it.
     */
    private volatile Thread mThread = null;
    /**
     * True from the moment a send or card_sign request is issued until its reply is handled; back
     * and resend clicks are ignored meanwhile.
     */
    private volatile boolean mIsQueryConnecting = false;
    /**
     * Becomes true the first time the code-sent tip is shown and is not reset in this class, so
     * typing after an error tip brings the sent tip back.
     */
    private volatile boolean mIsSMSCodeSentSucceed = false;

    /**
     * Stores the listener in the form returned by ZeusTransformUtils.wrapperContextForParams.
     * Every callback site checks it for null, so leaving it unset only silences the page's events.
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        if (PatchProxy.proxy(new Object[]{onActionListener}, this, changeQuickRedirect, false, "90db1d8ed7df8d10d221b3b8fc2aa935") == null) {
            this.mOnActionListener = (OnActionListener) ZeusTransformUtils.wrapperContextForParams(onActionListener, OnActionListener.class, "jaldalix.plugin.union");
        }
    }

    /**
     * Stores the parameter supplier in the same wrapped form. bindViews reads it to pick colours,
     * the first send path and the agreement row and falls back to defaults when it is still null,
     * so it should be set before the view is bound.
     */
    public void setParams(GetParams getParams) {
        if (PatchProxy.proxy(new Object[]{getParams}, this, changeQuickRedirect, false, "9dc25d7fd2f4e104baa32270a52d27b6") == null) {
            this.mParams = (GetParams) ZeusTransformUtils.wrapperContextForParams(getParams, GetParams.class, "jaldalix.plugin.union");
        }
    }

    /**
     * Returns this page's layout resource, resolved through ZeusTransformUtils.mapRes unless the
     * proxy call supplies a result.
     */
    public int getContentViewLayoutId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "16936d1726f0f194d83c93b550dc875b");
        return proxy != null ? ((Integer) proxy.result).intValue() : ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_sms_code_verify_layout, "layout", "cj_pay_fragment_sms_code_verify_layout");
    }

    public void initViews(View view, Bundle bundle) {
    }

    /**
     * Looks up every view, applies colours and then starts the SMS flow. The order matters: the
     * tip, countdown and agreement steps near the end use views found earlier, and the timer
     * handler must exist before any countdown starts.
     */
    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "066a83dbcb13b683fed16dcf2e304675") == null) {
            this.mRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_root_view, "id", "cj_pay_sms_code_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
            // The root stays hidden until initData or onHiddenChanged makes it visible.
            this.mRootView.setVisibility(View.GONE);
            this.mLoadingLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout")), FrameLayout.class, "jaldalix.plugin.union");
            // The wrapper is built around the loading layout and not kept; hideLoading then starts
            // the page with loading hidden and the back and help icons visible.
            new CJPayNewLoadingWrapper(this.mLoadingLayout);
            hideLoading();
            this.mBackView = (ImageView) ZeusTransformUtils.preCheckCast(this.mRootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
            this.mReacquireSmsCodeView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_acquire_sms_code, "id", "cj_pay_acquire_sms_code")), TextView.class, "jaldalix.plugin.union");
            this.mCannotReceiveSmsCodeView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_right_view, "id", "cj_pay_right_view")), ImageView.class, "jaldalix.plugin.union");
            this.mCannotReceiveSmsCodeView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_question_bold, "drawable", "cj_pay_icon_question_bold"));
            this.mCannotReceiveSmsCodeView.setVisibility(View.VISIBLE);
            this.mSmsCodeSentTipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_sent_tip, "id", "cj_pay_sms_code_sent_tip")), TextView.class, "jaldalix.plugin.union");
            this.mSmsCodeInputErrorTipView = (CJPayAutoAlignmentTextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_input_error_tip, "id", "cj_pay_sms_code_input_error_tip")), CJPayAutoAlignmentTextView.class, "jaldalix.plugin.union");
            // Default accent used for both the error tip and the input cursor when no button
            // colour is supplied. A supplied colour goes through Color.parseColor, which throws
            // IllegalArgumentException for a string it cannot parse.
            String cursorColor = "#FE2C55";
            if (this.mParams != null && !TextUtils.isEmpty(this.mParams.getButtonColor())) {
                this.mSmsCodeInputErrorTipView.setTextColor(Color.parseColor(this.mParams.getButtonColor()));
            } else {
                this.mSmsCodeInputErrorTipView.setTextColor(Color.parseColor(cursorColor));
            }
            this.mPwdKeyboardView = (CJPayKeyboardView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_keyboard_view, "id", "cj_pay_keyboard_view")), CJPayKeyboardView.class, "jaldalix.plugin.union");
            this.mMiddleTitleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
            this.mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_arrow, "drawable", "cj_pay_icon_titlebar_left_arrow"));
            // Six placeholders, one per box, the shape executeOnInput and executeOnDelete index
            // into with substring(0, 6).
            this.mInputStr = "??????";
            this.mInputVerifyCodeDone = false;
            if (this.mParams != null && !TextUtils.isEmpty(this.mParams.getButtonColor())) {
                cursorColor = this.mParams.getButtonColor();
            }
            // The cursor colour is a static field of CJPayVerificationCodeEditText, so the value
            // set here is seen by every reader of that field, and it is assigned before the edit
            // view is looked up.
            CJPayVerificationCodeEditText.CJPayVerificationCodeEditTextCusorDefaultColor = cursorColor;
            this.mSmsCodeEditView = (CJPayVerificationCodeEditText) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_edit_view, "id", "cj_pay_sms_code_edit_view")), CJPayVerificationCodeEditText.class, "jaldalix.plugin.union");
            // Created on the thread running bindViews, so this Handler uses that thread's looper
            // and countdown ticks are handled there.
            this.mTimerHandler = new TimerHandler(this);
            // Start with the error tip hidden; the next branch decides whether the sent tip shows.
            updateErrorTipViewStatus(false, null);
            // For an inactive card no request is sent on entry: the page acts as if a code had
            // just been sent, showing the sent tip and locking resend for 60 seconds. Otherwise
            // the user_verify request goes out now and the countdown starts only when its reply is
            // handled.
            if (this.mParams != null && this.mParams.isCardInactive()) {
                updateCodeSentTipViewStatus(true);
                updateReacquireSmsCodeStatus(false, 60);
                startTimeCountDown(60);
            } else {
                updateCodeSentTipViewStatus(false);
                reacquireSmsCode(false);
            }
            // userAgreements is still null at this point, so this call shows the plain verify
            // title; later calls from initData, onHiddenChanged and processViewStatus pick the
            // agreement title once the list is loaded.
            updateTitle();
            if (this.mParams != null) {
                this.userAgreements = this.mParams.getUserAgreement();
            }
            // With at least one agreement the agreement row is shown, its checkbox starts from the
            // first agreement's default_choose, and the resend text is right-aligned with the code
            // boxes with its margins removed.
            if (this.userAgreements != null && this.userAgreements.size() > 0) {
                this.mAgreementContainerWrapper = new AgreementContainerWrapper(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_container, "id", "cj_pay_agreement_container")), ((CJPayUserAgreement) ZeusTransformUtils.preCheckCast(this.userAgreements.get(0), CJPayUserAgreement.class, "jaldalix.plugin.union")).default_choose);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(this.mReacquireSmsCodeView.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union");
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, this.mSmsCodeEditView.getId());
                layoutParams.setMargins(0, 0, 0, 0);
                this.mReacquireSmsCodeView.setGravity(Gravity.RIGHT);
                this.mAgreementContainerWrapper.mAgreementLayout.setVisibility(View.VISIBLE);
                // The row text is replaced by the agreement title only when there is exactly one
                // agreement and its title is not empty; otherwise the wrapper keeps its own text.
                if (this.userAgreements.size() == 1 && !TextUtils.isEmpty(((CJPayUserAgreement) ZeusTransformUtils.preCheckCast(this.userAgreements.get(0), CJPayUserAgreement.class, "jaldalix.plugin.union")).title)) {
                    this.mAgreementContainerWrapper.mAgreementContentView.setText(((CJPayUserAgreement) ZeusTransformUtils.preCheckCast(this.userAgreements.get(0), CJPayUserAgreement.class, "jaldalix.plugin.union")).title);
                }
            }
            // getInAnim returning 2 swaps the back arrow for a close icon.
            if (isShowLeftClose()) {
                this.mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close"));
            }
        }
    }

    /**
     * Refreshes the title and makes the root visible at once, without the slide animation.
     */
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b17842acaf3b94bdfcb0c8c788a3eaef") == null) {
            updateViewStatus();
            inOrOutWithAnimation(false, true);
        }
    }

    /**
     * Stops the countdown and drops the handler, so the countdown thread's loop ends at its next
     * check, then calls cancel on any send or card_sign request still held.
     */
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8239205dd6d06c8e8b9942b103e3ff72") == null) {
            stopTimeCountDown(true);
            if (this.mSendSMSRequest != null) {
                this.mSendSMSRequest.cancel();
            }
            if (this.mCardSignRequest != null) {
                this.mCardSignRequest.cancel();
            }
            super.onDestroyView();
        }
    }

    /**
     * Wires the back, keyboard, resend, help and agreement controls. The agreement listener is
     * attached only when bindViews created the wrapper, so this has to run after bindViews.
     */
    public void initActions(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "567e605cb179c731f7bae055dcc2bbfc") == null) {
            this.mBackView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "c5f787eea9c2b0194e98676c21a48238") == null) {
                        // Back does nothing while a request is in flight or without a host
                        // activity; otherwise it triggers the activity's back handling first and
                        // then tells the listener the page was closed.
                        if (!(HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union") == null || VerifySmsFragment.this.getIsQueryConnecting())) {
                            HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union").onBackPressed();
                            if (VerifySmsFragment.this.mOnActionListener != null) {
                                VerifySmsFragment.this.mOnActionListener.onClosePage();
                            }
                        }
                    }
                }
            });
            this.mPwdKeyboardView.setOnKeyListener(new CJPayKeyboardView.OnKeyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onInput(String digit) {
                    if (PatchProxy.proxy(new Object[]{digit}, this, changeQuickRedirect, false, "d3d2fc29c30595aeb076672918471a78") == null) {
                        // Any key press clears the error tip and, if a code was ever sent
                        // successfully, brings the sent tip back into the shared slot before the
                        // digit is stored.
                        VerifySmsFragment.this.updateErrorTipViewStatus(false, null);
                        VerifySmsFragment.this.updateCodeSentTipViewStatus(VerifySmsFragment.this.mIsSMSCodeSentSucceed);
                        VerifySmsFragment.this.executeOnInput(digit);
                    }
                }

                public void onDelete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2da56330cae4739c9d1cc218cc72571f") == null) {
                        VerifySmsFragment.this.executeOnDelete();
                    }
                }
            });
            this.mReacquireSmsCodeView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "8284155d9f9293278ea0f22219bca004") == null) {
                        // Resend is ignored while a request is pending; with no network a toast is
                        // shown and neither a request nor the listener call is made.
                        if (!VerifySmsFragment.this.getIsQueryConnecting()) {
                            if (!CJPayBasicUtils.isNetworkAvailable((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(VerifySmsFragment.this.mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
                                CJPayBasicUtils.displayToastInternal((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(VerifySmsFragment.this.mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(VerifySmsFragment.this.mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), 0);
                                return;
                            }
                            if (VerifySmsFragment.this.mParams != null) {
                                // Resends along the same path as the first send: card_sign for an
                                // inactive card, user_verify otherwise.
                                VerifySmsFragment.this.reacquireSmsCode(VerifySmsFragment.this.mParams.isCardInactive());
                            }
                            if (VerifySmsFragment.this.mOnActionListener != null) {
                                // The listener hears about the resend even when mParams is null
                                // and nothing was sent.
                                VerifySmsFragment.this.mOnActionListener.onResendSms();
                            }
                        }
                    }
                }
            });
            this.mCannotReceiveSmsCodeView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    // The help icon only forwards to the listener; the page itself does not
                    // change.
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "89ff5584a2743a0365db11a4d41d896f") == null && VerifySmsFragment.this.mOnActionListener != null) {
                        VerifySmsFragment.this.mOnActionListener.gotoSmsHelp();
                    }
                }
            });
            if (this.mAgreementContainerWrapper != null) {
                this.mAgreementContainerWrapper.setJumpClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View view) {
                        // Tapping the agreement link forwards to the listener; the checkbox state
                        // read by executeVerify is kept by the wrapper.
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "fa61dbfce7ab138ecd38eec627489747") == null && VerifySmsFragment.this.mOnActionListener != null) {
                            VerifySmsFragment.this.mOnActionListener.gotoAgreement();
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes digit into the slot at the edit view's current position, read before the view
     * receives the digit, then schedules a submit attempt. For example with mInputStr 12???? and
     * position 2, the middle branch builds 12 plus the digit plus ???, so a 7 gives 127???.
     */
    private void executeOnInput(String digit) {
        if (PatchProxy.proxy(new Object[]{digit}, this, changeQuickRedirect, false, "09ee67af22434a09c56d2e869b03d43c") == null) {
            int currentPosition = this.mSmsCodeEditView.getCurrentPosition();
            // A position outside 0 to 5 leaves the buffer unchanged, though the edit view still
            // receives the digit.
            if (currentPosition >= 0 && currentPosition < 6) {
                if (currentPosition == 0) {
                    this.mInputStr = digit + this.mInputStr.substring(1, 6);
                } else if (currentPosition == 5) {
                    this.mInputStr = this.mInputStr.substring(0, 5) + digit;
                } else {
                    this.mInputStr = this.mInputStr.substring(0, currentPosition) + digit + this.mInputStr.substring(currentPosition + 1, 6);
                }
            }
            this.mSmsCodeEditView.onInput(digit);
            // The submit check runs 300 ms later on the root view's queue and only while the host
            // activity exists and is not finishing. Every key press queues its own check, which is
            // why executeVerify also checks mInputVerifyCodeDone.
            this.mRootView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f07a1beb1d95b7ab2352bc05075f4175") == null && HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        VerifySmsFragment.this.executeVerify();
                    }
                }
            }, 300);
        }
    }

    /**
     * Clears the done flag so an edited code can be submitted again, lets the edit view handle the
     * delete first and only then reads its position, the reverse of executeOnInput. The slot at
     * that position becomes ?; if the position read is 2, 127??? becomes 12????.
     */
    private void executeOnDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f9be435b602cd8d80fc2b14b0a35fb34") == null) {
            this.mInputVerifyCodeDone = false;
            this.mSmsCodeEditView.onDelete();
            int currentPosition = this.mSmsCodeEditView.getCurrentPosition();
            if (currentPosition >= 0 && currentPosition < 6) {
                if (currentPosition == 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(CJ_PAY_EMPTY_SYMBOL);
                    sb.append(this.mInputStr.substring(1, 6));
                    this.mInputStr = sb.toString();
                } else if (currentPosition == 5) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.mInputStr.substring(0, 5));
                    sb.append(CJ_PAY_EMPTY_SYMBOL);
                    this.mInputStr = sb.toString();
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.mInputStr.substring(0, currentPosition));
                    sb.append(CJ_PAY_EMPTY_SYMBOL);
                    sb.append(this.mInputStr.substring(currentPosition + 1, 6));
                    this.mInputStr = sb.toString();
                }
            }
        }
    }

    /**
     * When the fragment is shown again the title is refreshed and the root made visible without
     * animation; hiding does nothing here beyond the superclass call.
     */
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "c56c1b490051381930da02bca5524e04") == null) {
            super.onHiddenChanged(hidden);
            if (!hidden) {
                updateViewStatus();
                inOrOutWithAnimation(false, true);
            }
        }
    }

    /**
     * withAnimation animates the root view up or down in direction isShow, posted so it runs
     * after layout. Without withAnimation, isShow only switches visibility between VISIBLE and
     * GONE. Nothing happens without a host activity.
     */
    public void inOrOutWithAnimation(final boolean withAnimation, final boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(withAnimation ? (byte) 1 : 0), new Byte(isShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "3c0bfafa5cef0c96f54d08bff11c1cf2") == null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            if (withAnimation) {
                this.mRootView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fe9af84383dc67bbfa5e3771ccecfb33") == null) {
                            // The host activity is looked up again when the posted runnable runs,
                            // and is passed to the animation helper together with the direction.
                            CJPayBasicUtils.upAndDownAnimation(VerifySmsFragment.this.mRootView, isShow, HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union"), null);
                        }
                    }
                });
            } else if (isShow) {
                this.mRootView.setVisibility(View.VISIBLE);
            } else {
                this.mRootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * enabled true enables resend with the enable text in blue, and leftSeconds is ignored.
     * enabled false disables it and formats leftSeconds into the countdown text in gray.
     */
    private void updateReacquireSmsCodeStatus(boolean enabled, int leftSeconds) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : 0), new Integer(leftSeconds)}, this, changeQuickRedirect, false, "e9848b810118ff0209a22fc1c639da20") == null && this.mReacquireSmsCodeView != null) {
            this.mReacquireSmsCodeView.setEnabled(enabled);
            if (enabled) {
                this.mReacquireSmsCodeView.setText(ZeusTransformUtils.getResources(this.mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_reacquire_sms_code_enable_tip, "string", "cj_pay_reacquire_sms_code_enable_tip")));
                this.mReacquireSmsCodeView.setTextColor(ZeusTransformUtils.getResources(this.mContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_blue_04498D, "color", "cj_pay_color_blue_04498D")));
                return;
            }
            // The countdown string resource is formatted with leftSeconds, so a tick carrying arg1
            // 42 shows the countdown text for 42 seconds in gray.
            this.mReacquireSmsCodeView.setText(ZeusTransformUtils.getResources(this.mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_resend_sms_code_count_down, "string", "cj_pay_resend_sms_code_count_down"), new Object[]{Integer.valueOf(leftSeconds)}));
            this.mReacquireSmsCodeView.setTextColor(ZeusTransformUtils.getResources(this.mContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_57161823, "color", "cj_pay_color_gray_57161823")));
        }
    }

    /**
     * Marks the countdown as running and starts a new thread only when none is alive. If the
     * current thread is still alive it keeps ticking from its own counter and time is ignored, so
     * a fresh 60 does not restart it.
     */
    private void startTimeCountDown(final int time) {
        if (PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, "108205fe7dfbd03c3f3d64b9d816fcca") == null) {
            this.mIsRunning.set(true);
            if (this.mThread == null || !this.mThread.isAlive()) {
                this.mThread = new Thread() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d70a18cc48a02bf0284ddd144bb16518") == null) {
                            super.run();
                            // Ticks from time down to 1, one second apart, and leaves early once
                            // mIsRunning is cleared, another thread replaces this one in mThread,
                            // or the handler is released. With time 60 it posts arg1 60, 59 and so
                            // on down to 1 over about a minute.
                            for (int i = time; i > 0 && VerifySmsFragment.this.mIsRunning.get() && VerifySmsFragment.this.mThread == this; i--) {
                                TimerHandler timerHandler = VerifySmsFragment.this.mTimerHandler;
                                if (timerHandler == null) {
                                    break;
                                }
                                Message tickMessage = timerHandler.obtainMessage();
                                tickMessage.arg1 = i;
                                // Written from this background thread so onStop and onStart can
                                // resume from the last tick.
                                VerifySmsFragment.this.mLeftTimeSecond = tickMessage.arg1;
                                tickMessage.what = 0;
                                timerHandler.sendMessage(tickMessage);
                                try {
                                    // An interrupt only shortens this one wait; the exception is
                                    // printed and the loop carries on.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            TimerHandler timerHandler = VerifySmsFragment.this.mTimerHandler;
                            // The finish message is sent only when the loop ran out on its own; a
                            // stopped, replaced or released countdown sends nothing, so resend
                            // stays as its last tick left it until onStart resumes or ends it.
                            if (VerifySmsFragment.this.mIsRunning.get() && VerifySmsFragment.this.mThread == this && timerHandler != null) {
                                Message finishMessage = timerHandler.obtainMessage();
                                VerifySmsFragment.this.mLeftTimeSecond = 0;
                                finishMessage.what = 17;
                                timerHandler.sendMessage(finishMessage);
                            }
                        }
                    }
                };
                this.mThread.start();
            }
        }
    }

    /**
     * Stops the countdown without interrupting the thread: clearing mIsRunning and nulling mThread
     * make its loop exit at the next check, and queued tick messages are removed. releaseHandler
     * true also drops the handler, as onDestroyView does, while onStop keeps it for a later
     * resume.
     */
    private void stopTimeCountDown(boolean releaseHandler) {
        if (PatchProxy.proxy(new Object[]{new Byte(releaseHandler ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "b1ec73dba8753f4653f207240cd1ea93") == null) {
            this.mIsRunning.set(false);
            if (this.mTimerHandler != null) {
                this.mTimerHandler.removeCallbacksAndMessages(null);
                if (releaseHandler) {
                    this.mTimerHandler = null;
                }
            }
            this.mThread = null;
        }
    }

    /**
     * Ends the countdown for good: clears the running flag and both resume values so onStart will
     * not restart it, then enables resend.
     */
    private void finishTimeCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "59240c91908abb6bc77e4226d700e2cc") == null) {
            this.mIsRunning.set(false);
            this.mCurrentTimeMillisecondWhenOnStop = 0;
            this.mLeftTimeSecond = 0;
            updateReacquireSmsCodeStatus(true, 0);
        }
    }

    /**
     * Hands the whole buffer to onConfirm. When reached through executeVerify, the buffer has at
     * least six characters and no ? slot.
     */
    public void onNextBtnViewClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5e8195daccaf6a75840a00b2758cb3c8") == null && this.mOnActionListener != null) {
            this.mOnActionListener.onConfirm(this.mInputStr);
        }
    }

    /**
     * Runs processViewStatus after delay milliseconds if the host activity is still present and
     * not finishing. It does nothing when the root view was never bound.
     */
    public void processViewStatusDelay(final boolean isHideLoading, final String msg, final boolean isMsgToast, int delay) {
        if (PatchProxy.proxy(new Object[]{new Byte(isHideLoading ? (byte) 1 : 0), msg, new Byte(isMsgToast ? (byte) 1 : 0), new Integer(delay)}, this, changeQuickRedirect, false, "16a6cafb34c0844f8a76ea286dc50abe") == null) {
            // With no root view bound there is nothing to post to, so the delayed update is
            // dropped.
            if (this.mRootView != null) {
                this.mRootView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "20a79ce65d6417ce389ab2827e6287ef") == null && HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerifySmsFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            VerifySmsFragment.this.processViewStatus(isHideLoading, msg, isMsgToast);
                        }
                    }
                }, delay);
            }
        }
    }

    /**
     * Resets the code input after a verify result. isHideLoading hides loading and restores the
     * title. isMsgToast shows a toast with msg, or the network-error text when msg is empty. The
     * inline error tip is shown only when msg is non-empty and isMsgToast is false, so a message
     * appears either as a toast or inline, never both.
     */
    public void processViewStatus(boolean isHideLoading, String msg, boolean isMsgToast) {
        if (PatchProxy.proxy(new Object[]{new Byte(isHideLoading ? (byte) 1 : 0), msg, new Byte(isMsgToast ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "38b815ddd6519f9c9cc562d786b4c28a") == null) {
            if (isHideLoading) {
                hideLoading();
                updateTitle();
            }
            // The code boxes are cleared whatever the result, so the next six digits start again
            // from the first box.
            returnInitialState();
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && isMsgToast) {
                CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), !TextUtils.isEmpty(msg) ? msg : ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), 0);
            }
            updateErrorTipViewStatus((TextUtils.isEmpty(msg) || isMsgToast) ? false : true, TextUtils.isEmpty(msg) ? null : isMsgToast ? null : msg);
        }
    }

    /**
     * isCardInactive true sends the card_sign request built from getCardSignBizContentParams. If
     * those params are null it returns before marking a query as running. isCardInactive false
     * sends user_verify with merchant, process and risk info. Nothing happens when mParams is null.
     */
    private void reacquireSmsCode(boolean isCardInactive) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCardInactive ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "c53b52706cf4327e6cef289efd0cfd3e") == null && this.mParams != null) {
            // One callback handles both success and failure, because
            // processReacquireSmsCodeResponse tells them apart by the keys present in the JSON.
            ICJPayCallback callback = new ICJPayCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onResponse(JSONObject json) {
                    if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "3a56e566302acff211f9a1c74d79d073") == null) {
                        VerifySmsFragment.this.processReacquireSmsCodeResponse(json);
                    }
                }

                public void onFailure(JSONObject json) {
                    if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "88208728e66d0b1a539825d4cf0af940") == null) {
                        VerifySmsFragment.this.processReacquireSmsCodeResponse(json);
                    }
                }
            };
            if (isCardInactive) {
                // The card_sign body comes from the supplier's prepared params; the request handle
                // is kept so onDestroyView can cancel it.
                String httpUrl = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.card_sign", CJPayParamsUtils.HostAPI.BDPAY);
                CJPayCardSignBizContentParams cardSignBizContentParams = this.mParams.getCardSignBizContentParams();
                if (cardSignBizContentParams != null) {
                    this.mCardSignRequest = CJPayNetworkManager.postForm(httpUrl, CJPayParamsUtils.getHttpData("bytepay.cashdesk.card_sign", cardSignBizContentParams.toJsonString(), this.mParams.getAppId(), this.mParams.getMerchantId()), CJPayParamsUtils.getNetHeaderData(httpUrl, "bytepay.cashdesk.card_sign", null), callback);
                } else {
                    return;
                }
            } else {
                String httpUrl = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.user_verify", CJPayParamsUtils.HostAPI.BDPAY);
                // The user_verify body carries merchant id, process info and risk info; app id and
                // merchant id also go into the outer form data built by getHttpData.
                CJPaySendSmsBizContentParams cJPaySendSmsBizContentParams = new CJPaySendSmsBizContentParams();
                cJPaySendSmsBizContentParams.merchant_id = this.mParams.getMerchantId();
                cJPaySendSmsBizContentParams.process_info = this.mParams.getProcessInfo();
                cJPaySendSmsBizContentParams.risk_info = this.mParams.getRiskInfo();
                this.mSendSMSRequest = CJPayNetworkManager.postForm(httpUrl, CJPayParamsUtils.getHttpData("bytepay.cashdesk.user_verify", cJPaySendSmsBizContentParams.toJsonString(), this.mParams.getAppId(), this.mParams.getMerchantId()), CJPayParamsUtils.getNetHeaderData(httpUrl, "bytepay.cashdesk.user_verify", null), callback);
                // Only the user_verify path reports its parameters through
                // UploadEventUtils.monitorInterfaceParams.
                UploadEventUtils.monitorInterfaceParams("sms", "wallet_rd_sms_interface_params_verify", CJPayHostInfo.aid, CJPayHostInfo.did, this.mParams.getMerchantId());
            }
            // Set after the request is issued; processReacquireSmsCodeResponse clears it.
            setIsQueryConnecting(true);
        }
    }

    /**
     * Does nothing without a host activity. A reply containing error_code shows the network-error
     * toast and leaves the countdown alone. A reply with a response object is parsed here and
     * handled on the UI thread. The query flag is cleared right after posting, which can be before
     * the posted UI work runs.
     */
    private void processReacquireSmsCodeResponse(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "2237b95c5e473d32f74c4546ff0d4855") == null) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                if (json.has("error_code")) {
                    if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                        CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), 0);
                    }
                } else if (json.has("response")) {
                    JSONObject optJSONObject = json.optJSONObject("response");
                    if (optJSONObject != null) {
                        this.mSendSmsResponseBean = parseSendSmsResponse(optJSONObject);
                        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3d5a0b50f2b58f909e6cf92d42a234e3") == null) {
                                    // Every parsed reply restarts the 60-second resend lock,
                                    // whatever its code.
                                    VerifySmsFragment.this.updateReacquireSmsCodeStatus(false, 60);
                                    VerifySmsFragment.this.startTimeCountDown(60);
                                    // Codes are compared as plain strings. CD000000 shows the sent
                                    // tip; otherwise a button_info with button_status 1 goes to
                                    // processButtonInfo; otherwise GW400008 sets result code 108
                                    // on CJPayCallBackCenter, notifies it and calls
                                    // CJPayActivityManager.finishAll; any other code shows the
                                    // server's msg as a toast when it is not empty.
                                    if ("CD000000".equals(VerifySmsFragment.this.mSendSmsResponseBean.code)) {
                                        VerifySmsFragment.this.updateCodeSentTipViewStatus(true);
                                    } else if (VerifySmsFragment.this.mSendSmsResponseBean.button_info == null || !"1".equals(VerifySmsFragment.this.mSendSmsResponseBean.button_info.button_status)) {
                                        if ("GW400008".equals(VerifySmsFragment.this.mSendSmsResponseBean.code)) {
                                            CJPayCallBackCenter.getInstance().setResultCode(108).notifyPayResult();
                                            CJPayActivityManager.INSTANCE.finishAll(CJPayHostInfo.applicationContext);
                                        } else if (!TextUtils.isEmpty(VerifySmsFragment.this.mSendSmsResponseBean.msg)) {
                                            CJPayBasicUtils.displayToastInternal((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(VerifySmsFragment.this.mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), VerifySmsFragment.this.mSendSmsResponseBean.msg, 0);
                                        }
                                    } else {
                                        VerifySmsFragment.this.setIsQueryConnecting(false);
                                        if (VerifySmsFragment.this.mOnActionListener != null) {
                                            VerifySmsFragment.this.mOnActionListener.processButtonInfo(VerifySmsFragment.this.mSendSmsResponseBean.button_info);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
                setIsQueryConnecting(false);
            }
        }
    }

    /**
     * Returns an empty bean for null input; otherwise the JSON is turned back into a string and
     * parsed by CJPayJsonParser into a CJPaySendSmsResponseBean.
     */
    public static CJPaySendSmsResponseBean parseSendSmsResponse(JSONObject json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, "eeb6f36b51cae27529cdf9e529904741");
        if (proxy != null) {
            return (CJPaySendSmsResponseBean) proxy.result;
        }
        CJPaySendSmsResponseBean cJPaySendSmsResponseBean = new CJPaySendSmsResponseBean();
        if (json != null) {
            return (CJPaySendSmsResponseBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(json.toString(), CJPaySendSmsResponseBean.class), CJPaySendSmsResponseBean.class, "jaldalix.plugin.union");
        }
        return cJPaySendSmsResponseBean;
    }

    /**
     * Plain reads and writes of the volatile flag, with no PatchProxy check.
     */
    public boolean getIsQueryConnecting() {
        return this.mIsQueryConnecting;
    }

    public void setIsQueryConnecting(boolean isQueryConnecting) {
        this.mIsQueryConnecting = isQueryConnecting;
    }

    /**
     * A running countdown is paused: its thread is retired with the handler kept, and the stop
     * time is recorded. Otherwise both resume values are zeroed so onStart does nothing.
     */
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ecb1dbd5b0a92d5a32cdc6b909ac071c") == null) {
            super.onStop();
            if (this.mIsRunning.get()) {
                stopTimeCountDown(false);
                this.mCurrentTimeMillisecondWhenOnStop = System.currentTimeMillis();
                return;
            }
            this.mCurrentTimeMillisecondWhenOnStop = 0;
            this.mLeftTimeSecond = 0;
        }
    }

    /**
     * Resumes a countdown paused by onStop by subtracting whole elapsed seconds from the last
     * tick. For example, stopped with mLeftTimeSecond 42 and back after 15,400 ms, 15 seconds come
     * off and the countdown restarts at 27; back after 50 s gives -8, so the countdown finishes
     * and resend is enabled at once.
     */
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f900902336e90fa549b56395032a8419") == null) {
            super.onStart();
            long currentTimeMillis = System.currentTimeMillis();
            long stopTimeMillis = this.mCurrentTimeMillisecondWhenOnStop;
            long elapsedMillis = currentTimeMillis - stopTimeMillis;
            // A zero stop time means nothing was paused, and a countdown that is still running
            // needs no restart.
            if (stopTimeMillis > 0 && !this.mIsRunning.get()) {
                long remainingSeconds = this.mLeftTimeSecond - (elapsedMillis / 1000);
                if (remainingSeconds <= 0) {
                    finishTimeCountDown();
                    return;
                }
                // Narrowed to int for the countdown text and the thread's counter.
                int leftSeconds = (int) remainingSeconds;
                updateReacquireSmsCodeStatus(false, leftSeconds);
                startTimeCountDown(leftSeconds);
            }
        }
    }

    /**
     * The error tip and the code-sent tip share one slot. Showing the error hides the sent tip as
     * INVISIBLE, so the layout keeps its space. An empty errorMsg keeps the previous error text.
     * Width is capped at the screen width minus 39 dp, with at most two lines.
     */
    public void updateErrorTipViewStatus(boolean show, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : 0), errorMsg}, this, changeQuickRedirect, false, "a016bdb0251c1b66f037760278b9aa31") == null) {
            if (this.mSmsCodeInputErrorTipView != null && this.mSmsCodeSentTipView != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                if (show) {
                    this.mSmsCodeInputErrorTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")) - CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), 39.0f));
                    this.mSmsCodeInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END);
                    this.mSmsCodeInputErrorTipView.setMaxLines(2);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        this.mSmsCodeInputErrorTipView.setText(errorMsg);
                    }
                    if (this.mSmsCodeSentTipView.getVisibility() == View.VISIBLE) {
                        this.mSmsCodeSentTipView.setVisibility(View.INVISIBLE);
                    }
                    this.mSmsCodeInputErrorTipView.setVisibility(View.VISIBLE);
                    return;
                }
                // Hiding the error tip leaves the sent tip as it is; the keyboard handler restores
                // that separately.
                this.mSmsCodeInputErrorTipView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Needs mParams, the view and a host activity, else does nothing. Showing builds one
     * ellipsized line, capped at the screen width minus 39 dp, from the sent-tip string, a space
     * and the mobile mask; a mask of ****5678 gives the tip followed by ****5678, and an empty
     * mask gives the tip alone. The error tip is hidden as INVISIBLE since both share one slot,
     * and the sent flag is latched.
     */
    private void updateCodeSentTipViewStatus(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "c22f1ca83e8e5ff24bb791467ecca67e") == null && this.mSmsCodeSentTipView != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && this.mParams != null) {
            if (show) {
                this.mSmsCodeSentTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")) - CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), 39.0f));
                this.mSmsCodeSentTipView.setEllipsize(TextUtils.TruncateAt.END);
                this.mSmsCodeSentTipView.setSingleLine();
                String mobileMask = this.mParams.getMobileMask();
                StringBuilder sb = new StringBuilder();
                sb.append(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_sms_code_sent_tip, "string", "cj_pay_sms_code_sent_tip")));
                sb.append(" ");
                sb.append(mobileMask);
                String sentTip = !TextUtils.isEmpty(mobileMask) ? sb.toString() : ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_sms_code_sent_tip, "string", "cj_pay_sms_code_sent_tip"));
                this.mSmsCodeSentTipView.setText(sentTip);
                if (this.mSmsCodeInputErrorTipView != null && this.mSmsCodeInputErrorTipView.getVisibility() == View.VISIBLE) {
                    this.mSmsCodeInputErrorTipView.setVisibility(View.INVISIBLE);
                }
                this.mSmsCodeSentTipView.setVisibility(View.VISIBLE);
                if (!this.mIsSMSCodeSentSucceed) {
                    this.mIsSMSCodeSentSucceed = true;
                }
            } else {
                this.mSmsCodeSentTipView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Refreshes only the title.
     */
    private void updateViewStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a83af080019ffce85096c9817aee692b") == null) {
            updateTitle();
        }
    }

    /**
     * Shows the agreement-signing title when any agreement exists, otherwise the plain verify
     * title; it is skipped without the title view or a host activity.
     */
    private void updateTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "439aba77573de75429f3460e9f09f865") == null && this.mMiddleTitleView != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            if (this.userAgreements == null || this.userAgreements.size() <= 0) {
                this.mMiddleTitleView.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_sms_code_verify_fragment_title, "string", "cj_pay_sms_code_verify_fragment_title")));
            } else {
                this.mMiddleTitleView.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_transaction_requires_sms_sign, "string", "cj_pay_transaction_requires_sms_sign")));
            }
        }
    }

    /**
     * Submits only a full code: non-empty, at least six characters, no ? slot and not already
     * submitted. With an agreement row whose checkbox tag is 0 it clicks the agreement text
     * instead and leaves the code in place. With no row or any other tag it clears the cursor,
     * marks the code done and calls onNextBtnViewClick.
     */
    private void executeVerify() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f71b6eed07fa1e8344b6ed886e11a9d0") == null) {
            if (!TextUtils.isEmpty(this.mInputStr) && this.mInputStr.length() >= 6 && !this.mInputStr.contains(CJ_PAY_EMPTY_SYMBOL) && !this.mInputVerifyCodeDone) {
                if (!(this.mAgreementContainerWrapper == null || ((Integer) ZeusTransformUtils.preCheckCast(this.mAgreementContainerWrapper.mAgreementCheckboxView.getTag(), Integer.class, "jaldalix.plugin.union")).intValue() != 0)) {
                    this.mAgreementContainerWrapper.mAgreementContentView.performClick();
                } else {
                    if (this.mSmsCodeEditView != null) {
                        this.mSmsCodeEditView.clearCursor(true);
                    }
                    this.mInputVerifyCodeDone = true;
                    onNextBtnViewClick();
                }
            }
        }
    }

    /**
     * Back to six empty slots with the done flag cleared, and the edit view is asked to clear its
     * boxes so a new code can be typed from the start.
     */
    private void returnInitialState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "30580c98a37d7634d2d78d466804dc96") == null) {
            this.mInputStr = "??????";
            this.mInputVerifyCodeDone = false;
            if (this.mSmsCodeEditView != null) {
                this.mSmsCodeEditView.onClear();
            }
        }
    }

    /**
     * Hides the loading layer and shows the back and help icons again; every view is null-checked,
     * so calls before binding do nothing.
     */
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "126500451be70068379646feaa4ab1fb") == null) {
            if (this.mLoadingLayout != null) {
                this.mLoadingLayout.setVisibility(View.GONE);
            }
            if (this.mBackView != null) {
                this.mBackView.setVisibility(View.VISIBLE);
            }
            if (this.mCannotReceiveSmsCodeView != null) {
                this.mCannotReceiveSmsCodeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The reverse of hideLoading that also retitles the page: isFastPay picks the one-key cashier
     * title, otherwise the payment title from CJPayBrandPromotionUtils. processViewStatus with
     * isHideLoading true puts the page title back.
     */
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0c9ad51e08079930fd6c397c5fba9f9b") == null) {
            if (this.mBackView != null) {
                this.mBackView.setVisibility(View.GONE);
            }
            if (this.mCannotReceiveSmsCodeView != null) {
                this.mCannotReceiveSmsCodeView.setVisibility(View.GONE);
            }
            if (this.mLoadingLayout != null) {
                this.mLoadingLayout.setVisibility(View.VISIBLE);
            }
            if (this.mMiddleTitleView != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                if (this.mParams == null || !this.mParams.isFastPay()) {
                    this.mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.getMiddleTitle(ZeusTransformUtils.getResources(this.mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_payment, "string", "cj_pay_payment"))));
                } else {
                    this.mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.getOneKeyCashierTitle(ZeusTransformUtils.getResources(this.mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_payment_fast_pay, "string", "cj_pay_payment_fast_pay"))));
                }
            }
        }
    }

    /**
     * True only when getInAnim returns 2.
     */
    private boolean isShowLeftClose() {
        boolean showClose;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "debff1190919778c4b51bb32784ec602");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (getInAnim() == 2) {
            showClose = true;
        } else {
            showClose = false;
        }
        return showClose;
    }

    /**
     * Handles countdown messages on its looper: what 0 redraws the resend text with arg1 seconds,
     * and what 17 finishes the countdown. It holds the fragment through a WeakReference, so a
     * queued message does not keep the fragment strongly reachable, and it ignores messages once
     * the fragment is gone or is not a VerifySmsFragment.
     */
    public static class TimerHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<CJPayBaseFragment> fragmentRef;

        public TimerHandler(CJPayBaseFragment cJPayBaseFragment) {
            this.fragmentRef = new WeakReference<>(cJPayBaseFragment);
        }

        public void handleMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "e466c4012eaa776624e89e4972e8be44") == null) {
                super.handleMessage(message);
                CJPayBaseFragment cJPayBaseFragment = (CJPayBaseFragment) ZeusTransformUtils.preCheckCast(this.fragmentRef.get(), CJPayBaseFragment.class, "jaldalix.plugin.union");
                if (cJPayBaseFragment != null && ZeusTransformUtils.instanceOf(cJPayBaseFragment, VerifySmsFragment.class)) {
                    switch (message.what) {
                        case 0:
                            ((VerifySmsFragment) ZeusTransformUtils.preCheckCast(cJPayBaseFragment, VerifySmsFragment.class, "jaldalix.plugin.union")).updateReacquireSmsCodeStatus(false, message.arg1);
                            return;
                        case 17:
                            ((VerifySmsFragment) ZeusTransformUtils.preCheckCast(cJPayBaseFragment, VerifySmsFragment.class, "jaldalix.plugin.union")).finishTimeCountDown();
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

    /**
     * Supplies what the page reads from its host: ids for the request form, the optional accent
     * colour, card_sign params, the masked phone number for the sent tip, process and risk info
     * for user_verify, the agreement list, and the two flags that choose the send path and the
     * loading title.
     */
    public interface GetParams {
        String getAppId();

        String getButtonColor();

        CJPayCardSignBizContentParams getCardSignBizContentParams();

        String getMerchantId();

        String getMobileMask();

        CJPayProcessInfo getProcessInfo();

        CJPayRiskInfo getRiskInfo();

        ArrayList<CJPayUserAgreement> getUserAgreement();

        boolean isCardInactive();

        boolean isFastPay();
    }

    /**
     * Events the page raises: agreement and help navigation, page close after back, the finished
     * code in onConfirm, each resend click, and a server button_info when a send reply carries
     * button_status 1.
     */
    public interface OnActionListener {
        void gotoAgreement();

        void gotoSmsHelp();

        void onClosePage();

        void onConfirm(String smsCode);

        void onResendSms();

        void processButtonInfo(CJPayButtonInfo cJPayButtonInfo);
    }
}
