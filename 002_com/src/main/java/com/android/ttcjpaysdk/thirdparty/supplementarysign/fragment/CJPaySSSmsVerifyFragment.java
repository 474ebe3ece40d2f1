/*
 * Runs an SMS-code verification screen. The user types a six-digit code on an in-app keyboard, and
 * a background countdown thread keeps the resend option disabled until it ends. Each key press
 * writes a digit into the slot string mInputStr. Once all six slots are filled, executeVerify
 * passes through onNextBtnViewClick to executeSignCard, which sends the card info bean, the code
 * and the SMS token through CJPaySSPresenter. A successful response notifies the result and
 * finishes the host activity; other responses reset the input and show a toast, an inline tip or a
 * dialog. The countdown thread reports to the UI only through TimerHandler messages, and onStop
 * and onStart pause and resume it using wall-clock time.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSSmsVerifyActivity;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSSendSignSmsBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSSignCardBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSUpdateCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.utils.CJPaySSParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.utils.CJPaySSPresenter;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.thirdparty.view.CJPayVerificationCodeEditText;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * State is shared between the UI thread and the countdown thread through the volatile fields,
 * mIsRunning and mLeftTimeSecond, so both sides must keep checking them rather than caching them.
 */
public class CJPaySSSmsVerifyFragment extends CJPayBaseFragment {
    /**
     * Marks an empty digit slot in mInputStr; executeVerify will not submit while any slot still
     * holds it.
     */
    private static final String CJ_PAY_EMPTY_SYMBOL = "?";
    /**
     * ------------------------ 成员变量区 ----------------------------
     */
    // 账户信息
    private CJPaySSUpdateCardInfoBean mUpdateCardInfoBean;
    // 补签约验证短信
    private String mSmsToken;

    // 页面标题
    private TextView mMiddleTitleView;
    // 验证码输入错误提示
    private CJPayAutoAlignmentTextView mSmsCodeInputErrorTipView;
    // RootView
    private RelativeLayout mRootView;
    // 底部Loading
    private FrameLayout mLoadingLayout;

    // 返回按钮
    private ImageView mBackView;
    // 我遇见短信问题
    private ImageView mCannotReceiveSmsCodeView;
    // 验证码发送提示
    private TextView mSmsCodeSentTipView;
    // 钱包的密码键盘
    private CJPayKeyboardView mPwdKeyboardView;
    // 重新获取验证码
    private TextView mReacquireSmsCodeView;

    /**
     * Holds the most recently built dialog; each call to showErrorDialog replaces it, and
     * onDestroyView and the click handlers dismiss whatever it holds at that moment.
     */
    private CJPayCommonDialog mErrorDialog;

    /**
     * ------------------ 已输入内容区 -------------------------
     */
    private String mInputStr = "";
    /**
     * The edit view owns the cursor; executeOnInput and executeOnDelete read its
     * getCurrentPosition to choose which slot of mInputStr to overwrite, so the string and the
     * view must move in step.
     */
    private CJPayVerificationCodeEditText mSmsCodeEditView;

    // 输入校验码是否已经完成
    private volatile boolean mInputVerifyCodeDone;

    // 读秒匹配线程
    private AtomicBoolean mIsRunning = new AtomicBoolean(true);
    /**
     * A countdown thread keeps looping only while this field still points at it, so setting the
     * field to null or to a newer thread makes the old thread stop at its next loop check.
     */
    private volatile Thread mThread = null;

    // Handler
    private TimerHandler mTimerHandler;

    /**
     * Read once in getParams; decides whether the question icon appears, both at bind time and
     * whenever hideLoading restores the title bar.
     */
    private volatile boolean mIsShowSmsReceivedExceptionBtn;
    /**
     * Computed in bindViews and used by initData to pick an animated or instant reveal.
     */
    private volatile boolean mIsShowWithAnimation;
    /**
     * True while a resend or sign request is in flight; the resend click ignores taps while it is
     * set, and the response handlers clear it.
     */
    private volatile boolean mIsQueryConnecting = false;
    /**
     * Set true the first time the sent-code tip is shown and not cleared in this class.
     */
    private volatile boolean mIsSMSCodeSentSucceed = false;

    /**
     * Wall-clock millis of the last onStop that paused a running countdown, or 0 when nothing is
     * pending; onStart resumes only on a positive value.
     */
    private long mCurrentTimeMillisecondWhenOnStop;
    /**
     * Seconds left as last posted by the countdown thread; written on that thread and read in
     * onStart to compute the remaining time.
     */
    private long mLeftTimeSecond;

    /**
     * Created in initData, so reacquireSmsCode and executeSignCard return early if it is still
     * null.
     */
    private CJPaySSPresenter mPresenter;

    /**
     * Set true once the sign request succeeds, just before the host activity is finished.
     */
    public boolean signCard = false;

    /**
     * ------------------------ 生命周期函数区 ----------------------------
     */
    @Override
    public int getContentViewLayoutId() {
        // Every resource id in this class goes through ZeusTransformUtils.mapRes with its type and
        // name rather than being used raw.
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_sms_code_verify_layout, "layout", "cj_pay_fragment_sms_code_verify_layout");
    }

    @Override
    public void bindViews(View view) {
        // Must come first: the question icon visibility below reads
        // mIsShowSmsReceivedExceptionBtn, and the sent-code tip reads mUpdateCardInfoBean.
        getParams();

        mIsShowWithAnimation = isShowWithAnimation();
        mRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_root_view, "id", "cj_pay_sms_code_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
        // The root stays hidden until initData calls inOrOutWithAnimation to reveal it.
        mRootView.setVisibility(View.GONE);

        mLoadingLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout")), FrameLayout.class, "jaldalix.plugin.union");
        // The wrapper is attached to the loading layout and no reference to it is kept.
        new CJPayNewLoadingWrapper(mLoadingLayout);
        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(mRootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        // Hides the loading layout and shows the back icon at start; the question icon is still
        // null here, so its visibility is set separately below.
        hideLoading();

        mReacquireSmsCodeView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_acquire_sms_code, "id", "cj_pay_acquire_sms_code")), TextView.class, "jaldalix.plugin.union");
        mCannotReceiveSmsCodeView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_right_view, "id", "cj_pay_right_view")), ImageView.class, "jaldalix.plugin.union");
        mCannotReceiveSmsCodeView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_question_bold, "drawable", "cj_pay_icon_question_bold"));
        mCannotReceiveSmsCodeView.setVisibility(mIsShowSmsReceivedExceptionBtn ? View.VISIBLE : View.GONE);

        mSmsCodeSentTipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_sent_tip, "id", "cj_pay_sms_code_sent_tip")), TextView.class, "jaldalix.plugin.union");
        mSmsCodeInputErrorTipView = (CJPayAutoAlignmentTextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_input_error_tip, "id", "cj_pay_sms_code_input_error_tip")), CJPayAutoAlignmentTextView.class, "jaldalix.plugin.union");

        mPwdKeyboardView = (CJPayKeyboardView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_keyboard_view, "id", "cj_pay_keyboard_view")), CJPayKeyboardView.class, "jaldalix.plugin.union");
        mMiddleTitleView =  (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        mMiddleTitleView.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ss_sms_verify_fragment_title, "string", "cj_pay_ss_sms_verify_fragment_title")));
        mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close_bold, "drawable", "cj_pay_icon_titlebar_left_close_bold"));

        // Six placeholder slots, one per code digit; executeOnInput and executeOnDelete replace
        // single characters, so the string must keep exactly six characters.
        mInputStr = "??????";
        mInputVerifyCodeDone = false;
        // Assigns a static field of CJPayVerificationCodeEditText, so the value is shared across
        // that class rather than set on this one view.
        CJPayVerificationCodeEditText.CJPayVerificationCodeEditTextCusorDefaultColor = "#FE2C55";
        mSmsCodeEditView = (CJPayVerificationCodeEditText) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_edit_view, "id", "cj_pay_sms_code_edit_view")), CJPayVerificationCodeEditText.class, "jaldalix.plugin.union");

        // Must exist before startTimeCountDown: the thread loop exits at once while mTimerHandler
        // is null. Built here, the handler uses the looper of the thread that runs bindViews, so
        // its messages are handled there.
        mTimerHandler = new TimerHandler(this);
        // Initial state: sent-code tip shown, resend disabled showing 60 seconds, a 60-second
        // countdown started and the error tip hidden.
        updateCodeSentTipViewStatus(true);
        updateReacquireSmsCodeStatus(false, 60);
        startTimeCountDown(60);
        updateErrorTipViewStatus(false, null);
    }

    @Override
    public void initData() {
        // Reveals the root, animated only when isShowWithAnimation found exactly one fragment in
        // the host activity.
        inOrOutWithAnimation(mIsShowWithAnimation, true);
        mPresenter = new CJPaySSPresenter();
    }

    @Override
    public void onDestroyView() {
        // Passing true also nulls mTimerHandler, so both the countdown loop and its final
        // "finished" post stop, and queued ticks are removed.
        stopTimeCountDown(true);

        if (mPresenter != null) {
            // Asks the presenter to cancel outstanding requests before the view goes away.
            mPresenter.cancelRequest();
        }

        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initActions(View view) {
        // 返回按钮
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is null-checked because the fragment may already be detached
                // when the click arrives.
                if (HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }
        });
        // 密码键盘
        mPwdKeyboardView.setOnKeyListener(new CJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String value) {
                // Each key press first clears any error tip and brings back the sent-code tip,
                // then records the digit.
                updateErrorTipViewStatus(false, null);
                updateCodeSentTipViewStatus(true);
                executeOnInput(value);
            }

            @Override
            public void onDelete() {
                executeOnDelete();
            }
        });
        // 重新获取验证码
        mReacquireSmsCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a request is in flight, so repeated taps do not send several
                // SMS requests.
                if (getIsQueryConnecting()) {
                    return;
                }

                // When offline, only a toast is shown; no request is sent and the countdown state
                // is unchanged.
                if (!CJPayBasicUtils.isNetworkAvailable((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
                    CJPayBasicUtils.displayToastInternal((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), Toast.LENGTH_SHORT);
                } else {
                    reacquireSmsCode();
                }
            }
        });
        // 我遇到短信问题
        mCannotReceiveSmsCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the host is a CJPaySSSmsVerifyActivity, and asks it to show
                // another fragment through showFragment(-1, 1, true).
                if (HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union") != null && ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union"), CJPaySSSmsVerifyActivity.class)) {
                    ((CJPaySSSmsVerifyActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union"), CJPaySSSmsVerifyActivity.class, "jaldalix.plugin.union")).showFragment(-1, 1, true);
                }
            }
        });
    }

    /**
     * Writes the digit into the slot at the cursor before the edit view moves its own cursor, then
     * schedules a verification attempt.
     */
    private void executeOnInput(final String value) {
        int currentPosition = mSmsCodeEditView.getCurrentPosition();
        // A position outside 0 to 5 leaves mInputStr unchanged, but the digit is still forwarded
        // to the edit view.
        if (currentPosition >= 0 && currentPosition < 6) {
            if (currentPosition == 0) {
                mInputStr = value + mInputStr.substring(1, 6);
            } else if (currentPosition == 5) {
                mInputStr = mInputStr.substring(0, 5) + value;
            } else {
                // For example, position 2 with value "7" turns "12????" into "12" + "7" + "???" =
                // "127???"; the first and last branches are the same formula without one of the
                // empty substrings.
                mInputStr =
                        mInputStr.substring(0, currentPosition) + value + mInputStr.substring(currentPosition + 1, 6);
            }
        }
        // Runs after the string update so the slot is chosen from the cursor position before the
        // view advances it.
        mSmsCodeEditView.onInput(value);

        // Waits 300 ms and checks that the activity is not finishing; executeVerify itself submits
        // only when all six slots are filled.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union") != null && (!HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union").isFinishing())) {
                    executeVerify();
                }
            }
        }, 300);
    }

    /**
     * Unlike input, this reads the position after the edit view has handled the delete and clears
     * that slot; if the view reports 2, "123???" becomes "12????".
     */
    private void executeOnDelete() {
        // Clearing the flag lets the code be submitted again once all six slots are filled.
        mInputVerifyCodeDone = false;

        mSmsCodeEditView.onDelete();
        int currentPosition = mSmsCodeEditView.getCurrentPosition();

        if (currentPosition >= 0 && currentPosition < 6) {
            if (currentPosition == 0) {
                mInputStr = CJ_PAY_EMPTY_SYMBOL + mInputStr.substring(1, 6);
            } else if (currentPosition == 5) {
                mInputStr = mInputStr.substring(0, 5) + CJ_PAY_EMPTY_SYMBOL;
            } else {
                mInputStr =
                        mInputStr.substring(0, currentPosition) + CJ_PAY_EMPTY_SYMBOL + mInputStr.substring(currentPosition + 1, 6);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding needs no work here; showing again makes the root visible at once without
        // animation.
        if (hidden) {
            return;
        }
        inOrOutWithAnimation(false, true);
    }

    /**
     * 入场
     */
    @Override
    public void inOrOutWithAnimation(final boolean withAnimation, final boolean isShow) {
        // Does nothing while detached, so mRootView keeps its current visibility.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            if (withAnimation) {
                // post defers the up or down animation to the root view's message queue instead of
                // running it inline.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        CJPayBasicUtils.upAndDownAnimation(mRootView, isShow, HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union"), null);
                    }
                });
            } else {
                if (isShow) {
                    mRootView.setVisibility(View.VISIBLE);
                } else {
                    mRootView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The null check matters because this method is also called from TimerHandler messages.
     */
    private void updateReacquireSmsCodeStatus(boolean enable, int leftTime) {
        if (mReacquireSmsCodeView == null) {
            return;
        }

        mReacquireSmsCodeView.setEnabled(enable);
        if (enable) {
            mReacquireSmsCodeView.setText(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_reacquire_sms_code_enable_tip,
                    "string", "cj_pay_reacquire_sms_code_enable_tip")));
            mReacquireSmsCodeView.setTextColor(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_blue, "color", "cj_pay_color_blue")));
        } else {
            // While disabled, the countdown format string is filled with leftTime, for example 42,
            // and the text is drawn gray.
            mReacquireSmsCodeView.setText(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ss_resend_sms_code_count_down, "string", "cj_pay_ss_resend_sms_code_count_down"),
                    leftTime));
            mReacquireSmsCodeView.setTextColor(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_202, "color", "cj_pay_color_gray_202")));
        }
    }

    /**
     * 开始倒计时
     */
    private void startTimeCountDown(final int time) {
        // The flag is set before the alive check, so a previous thread that is still alive and
        // still registered in mThread carries on instead of a second thread being started.
        mIsRunning.set(true);

        if (mThread != null && mThread.isAlive()) {
            return;
        }

        mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                int t = time;
                TimerHandler handler;
                // With time 60 this posts ticks 60, 59, and so on down to 1, about one second
                // apart, and stops early if stopped, replaced or the handler is released.
                while (t > 0 && mIsRunning.get() && mThread == this && (handler = mTimerHandler) != null) {
                    Message message = handler.obtainMessage();
                    message.arg1 = t;
                    // Recorded for onStop and onStart, which compute the remaining seconds after
                    // the screen returns.
                    mLeftTimeSecond = message.arg1;
                    message.what = 0;
                    handler.sendMessage(message);
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    t --;
                }

                // Only a countdown that ran to the end posts message 17, which enables resend; a
                // stopped, replaced or handler-less thread posts nothing.
                if (mIsRunning.get() && mThread == this && (handler = mTimerHandler) != null) {
                    Message message = handler.obtainMessage();
                    mLeftTimeSecond = 0;
                    message.what = 17;
                    handler.sendMessage(message);
                }
            }
        };
        mThread.start();
    }

    /**
     * Offline, a two-button dialog is shown instead of sending the request.
     */
    public void onNextBtnViewClick() {
        if (CJPayBasicUtils.isNetworkAvailable(mContext)) {
            executeSignCard();
        } else {
            showNetworkErrorDialog();
        }
    }

    /**
     * With ("", false) neither a toast nor a tip appears; with (msg, true) a toast appears and the
     * tip is hidden; with (msg, false) the message is shown as the inline tip.
     */
    private void processViewStatus(final boolean isReleaseLoading, final String toastMsg, final boolean isDisplayToast) {
        if (isReleaseLoading) {
            hideLoading();
            if (mMiddleTitleView != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                mMiddleTitleView.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ss_sms_verify_fragment_title, "string", "cj_pay_ss_sms_verify_fragment_title")));
            }
        }
        // The typed code is always cleared, whatever the outcome.
        returnInitialState();

        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && isDisplayToast) {
            // An empty message falls back to the network-error string.
            CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), (!TextUtils.isEmpty(toastMsg)) ? toastMsg : ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), Toast.LENGTH_SHORT);
        }
        // The inline tip is used only for a non-empty message that was not toasted; otherwise it
        // is hidden.
        updateErrorTipViewStatus(!TextUtils.isEmpty(toastMsg) && !isDisplayToast, TextUtils.isEmpty(toastMsg) || isDisplayToast ? null : toastMsg);
    }

    /**
     * Requests a new SMS for the same card info; the result comes back through
     * processReacquireSmsCodeResponse on both success and failure.
     */
    private void reacquireSmsCode() {
        if (mUpdateCardInfoBean == null || mPresenter == null) {
            return;
        }

        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                processReacquireSmsCodeResponse(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                processReacquireSmsCodeResponse(jsonObject);
            }
        };

        mPresenter.sendSignSms(mUpdateCardInfoBean, callback);
        // Set after the send call; any response handler clears it again.
        setIsQueryConnecting(true);
    }

    private void processReacquireSmsCodeResponse(JSONObject jsonObject) {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }

        // An error_code key is treated as a network failure: a toast is shown, the flag is
        // cleared, and the countdown and token stay as they were.
        if (jsonObject.has("error_code")) { //网络异常
            CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), Toast.LENGTH_SHORT);
            setIsQueryConnecting(false);
            return;
        }

        // The inner response object is parsed into the bean before the status check.
        JSONObject response = CJPayResponseUtils.getResponse(jsonObject);
        CJPaySSSendSignSmsBean cjPaySSSendSignSmsBean = (CJPaySSSendSignSmsBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(response, CJPaySSSendSignSmsBean.class), CJPaySSSendSignSmsBean.class, "jaldalix.plugin.union");
        // On success the 60-second lockout restarts and the new sms_token replaces the old one, so
        // the next signCard sends it.
        if (cjPaySSSendSignSmsBean.isResponseOK()) {
            updateReacquireSmsCodeStatus(false, 60);
            startTimeCountDown(60);
            mSmsToken = cjPaySSSendSignSmsBean.sms_token;
        } else {
            // On failure the server message is toasted only when it is non-empty, and the
            // sent-code tip is shown again.
            if (!TextUtils.isEmpty(cjPaySSSendSignSmsBean.msg)) {
                CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), cjPaySSSendSignSmsBean.msg, Toast.LENGTH_SHORT);
            }
            updateCodeSentTipViewStatus(true);
        }

        setIsQueryConnecting(false);
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        mIsQueryConnecting = isQueryConnecting;
    }

    /**
     * Pauses a running countdown and notes when; if none was running, the resume state is cleared
     * so onStart does nothing.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mIsRunning.get()) {
            // Passing false keeps mTimerHandler, which a resumed countdown needs.
            stopTimeCountDown(false);
            mCurrentTimeMillisecondWhenOnStop = System.currentTimeMillis();
        } else {
            mCurrentTimeMillisecondWhenOnStop = 0L;
            mLeftTimeSecond = 0;
        }
    }

    /**
     * Resumes a countdown that onStop paused, counting the time spent in the background as
     * elapsed.
     */
    @Override
    public void onStart() {
        super.onStart();

        long currentTimeMillisecond = System.currentTimeMillis();
        long totalMillisecond = currentTimeMillisecond - mCurrentTimeMillisecondWhenOnStop;

        // Acts only when onStop recorded a time and no countdown is running now.
        if (mCurrentTimeMillisecondWhenOnStop > 0 && !mIsRunning.get()) {
            // For example, 42 seconds left and 15000 ms stopped gives 42 - 15 = 27, so the
            // countdown restarts at 27; after 50000 ms the result is negative and resend is
            // enabled at once.
            if (mLeftTimeSecond - totalMillisecond / 1000 > 0) {
                int leftTime = (int) (mLeftTimeSecond - totalMillisecond / 1000);
                updateReacquireSmsCodeStatus(false, leftTime);
                startTimeCountDown(leftTime);
            } else {
                mIsRunning.set(false);
                mCurrentTimeMillisecondWhenOnStop = 0L;
                mLeftTimeSecond = 0;
                updateReacquireSmsCodeStatus(true, 0);
            }
        }
    }

    private void stopTimeCountDown(boolean releaseHandler) {
        mIsRunning.set(false);
        if (mTimerHandler != null) {
            // Removes queued ticks so a stale second count cannot overwrite the button text after
            // stopping.
            mTimerHandler.removeCallbacksAndMessages(null);
            if (releaseHandler) {
                mTimerHandler = null;
            }
        }
        // Nulling the field makes the running thread's check mThread == this fail, so it ends
        // after its current sleep.
        mThread = null;
    }

    /**
     * Button type "4" shows page_desc as the inline error tip when it is non-empty; every other
     * type opens a dialog.
     */
    private void processButtonInfo(CJPayButtonInfo buttonInfo) {
        if (buttonInfo == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }

        if ("4".equals(buttonInfo.button_type)) {
            if (!TextUtils.isEmpty(buttonInfo.page_desc)) {
                updateErrorTipViewStatus(true, buttonInfo.page_desc);
            }
        } else {
            showErrorDialog(buttonInfo);
        }
    }

    /**
     * Shows or hides the error tip; it shares its place with the sent-code tip, and at most one of
     * them is shown at a time.
     */
    private void updateErrorTipViewStatus(boolean showErrorTip, String errorTip) {
        if (mSmsCodeInputErrorTipView == null || mSmsCodeSentTipView == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }

        if (showErrorTip) {
            // The tip is limited to the screen width minus 39 dp and to two lines, ellipsized at
            // the end.
            mSmsCodeInputErrorTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")) - CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), 39));
            mSmsCodeInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END);
            mSmsCodeInputErrorTipView.setMaxLines(2);
            if (!TextUtils.isEmpty(errorTip)) {
                mSmsCodeInputErrorTipView.setText(errorTip);
            }
            // INVISIBLE rather than GONE keeps the space, so swapping the two tips does not shift
            // the layout.
            if (mSmsCodeSentTipView.getVisibility() == View.VISIBLE) {
                mSmsCodeSentTipView.setVisibility(View.INVISIBLE);
            }
            mSmsCodeInputErrorTipView.setVisibility(View.VISIBLE);
        } else {
            mSmsCodeInputErrorTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows or hides the sent-code tip; showing it hides any visible error tip.
     */
    private void updateCodeSentTipViewStatus(boolean show) {
        if (mSmsCodeSentTipView == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }

        if (show) {
            mSmsCodeSentTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")) - CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), 39));;
            mSmsCodeSentTipView.setEllipsize(TextUtils.TruncateAt.END);
            mSmsCodeSentTipView.setSingleLine();

            // A number of 11 or more characters is masked as its first 3 characters, "****", then
            // everything from index 7; "12345678901" becomes "123****8901". Anything shorter falls
            // back to the generic sent-code text.
            if (mUpdateCardInfoBean != null && !TextUtils.isEmpty(mUpdateCardInfoBean.bank_mobile_no) && mUpdateCardInfoBean.bank_mobile_no.length() >= 11) {
                mSmsCodeSentTipView.setText(getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_ss_sms_code_sent_already, "string", "cj_pay_ss_sms_code_sent_already"), mUpdateCardInfoBean.bank_mobile_no.substring(0, 3) + "****" + mUpdateCardInfoBean.bank_mobile_no.substring(7)));
            } else {
                mSmsCodeSentTipView.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_sms_code_sent_tip, "string", "cj_pay_sms_code_sent_tip")));
            }
            if (mSmsCodeInputErrorTipView != null && mSmsCodeInputErrorTipView.getVisibility() == View.VISIBLE) {
                mSmsCodeInputErrorTipView.setVisibility(View.INVISIBLE);
            }
            mSmsCodeSentTipView.setVisibility(View.VISIBLE);

            if (!mIsSMSCodeSentSucceed) {
                mIsSMSCodeSentSucceed = true;
            }
        } else {
            mSmsCodeSentTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true only when the host activity reports exactly one fragment, and false when
     * detached.
     */
    private boolean isShowWithAnimation() {
        boolean isShowWithAnimation = false;

        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return isShowWithAnimation;
        }

        // The host activity is cast to CJPaySSSmsVerifyActivity without an instanceOf check first.
        int count = ((CJPaySSSmsVerifyActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), CJPaySSSmsVerifyActivity.class, "jaldalix.plugin.union")).getFragmentCount();
        if (count == 1) {
            isShowWithAnimation = true;
        }
        return isShowWithAnimation;
    }

    /**
     * Swaps the loading layout out for the title-bar icons, restoring the question icon from the
     * flag read in getParams.
     */
    public void hideLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        if (mBackView != null) {
            mBackView.setVisibility(View.VISIBLE);
        }
        if (mCannotReceiveSmsCodeView != null) {
            mCannotReceiveSmsCodeView.setVisibility(mIsShowSmsReceivedExceptionBtn ? View.VISIBLE : View.GONE);
        }


    }

    /**
     * Hides both title-bar icons while a request runs, so back and the SMS-help action are not
     * tappable.
     */
    public void showLoading() {
        if (mBackView != null) {
            mBackView.setVisibility(View.GONE);
        }
        if (mCannotReceiveSmsCodeView != null) {
            mCannotReceiveSmsCodeView.setVisibility(View.GONE);
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ------------------------ 内部类 ----------------------------
     */
    public static class TimerHandler extends Handler {

        /**
         * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive; a
         * cleared reference makes handleMessage do nothing.
         */
        WeakReference<CJPayBaseFragment> wr;

        public TimerHandler(CJPayBaseFragment baseFragment) {
            wr = new WeakReference<>(baseFragment);
        }

        /**
         * Runs on the handler's looper, so the view updates happen off the countdown thread.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CJPayBaseFragment baseFragment = (CJPayBaseFragment) ZeusTransformUtils.preCheckCast(wr.get(), CJPayBaseFragment.class, "jaldalix.plugin.union");
            if (baseFragment != null && ZeusTransformUtils.instanceOf(baseFragment, CJPaySSSmsVerifyFragment.class)) {
                switch (msg.what) {
                    // Message 0 is a tick: arg1 carries the seconds left for the disabled button
                    // text.
                    case 0:
                        ((CJPaySSSmsVerifyFragment) ZeusTransformUtils.preCheckCast(baseFragment, CJPaySSSmsVerifyFragment.class, "jaldalix.plugin.union")).updateReacquireSmsCodeStatus(false, msg.arg1);
                        break;
                    // 倒计时结束
                    case 17:
                        ((CJPaySSSmsVerifyFragment) ZeusTransformUtils.preCheckCast(baseFragment, CJPaySSSmsVerifyFragment.class, "jaldalix.plugin.union")).mIsRunning.set(false);
                        ((CJPaySSSmsVerifyFragment) ZeusTransformUtils.preCheckCast(baseFragment, CJPaySSSmsVerifyFragment.class, "jaldalix.plugin.union")).mCurrentTimeMillisecondWhenOnStop = 0L;
                        ((CJPaySSSmsVerifyFragment) ZeusTransformUtils.preCheckCast(baseFragment, CJPaySSSmsVerifyFragment.class, "jaldalix.plugin.union")).mLeftTimeSecond = 0;
                        ((CJPaySSSmsVerifyFragment) ZeusTransformUtils.preCheckCast(baseFragment, CJPaySSSmsVerifyFragment.class, "jaldalix.plugin.union")).updateReacquireSmsCodeStatus(true, 0);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * ------------------------ 参数解析 ----------------------------
     */
    private void getParams() {
        // The card info comes from a Serializable argument and may be null; reacquireSmsCode then
        // returns early, and the sent-code tip uses its generic text.
        mIsShowSmsReceivedExceptionBtn = getBooleanParam("ss_param_is_show_sms_receive_exception_btn", false);
        mUpdateCardInfoBean = (CJPaySSUpdateCardInfoBean) ZeusTransformUtils.preCheckCast(getSerializableParamOrNull("ss_param_update_card_info_data"), CJPaySSUpdateCardInfoBean.class, "jaldalix.plugin.union");
        // The initial token comes from the arguments and is replaced after each successful resend.
        mSmsToken = getStringParam("ss_param_sms_token_data");
    }

    /**
     * ------------------------ 具体业务逻辑请求 区域 ----------------------------
     */
    private void executeSignCard() {
        // mInputStr starts as six placeholders, so this emptiness check alone does not prove a
        // code was typed; executeVerify checks that before calling here.
        if (mPresenter == null || TextUtils.isEmpty(mInputStr)) {
            return;
        }

        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                processSignCardResponse(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                processSignCardResponse(jsonObject);
            }
        };

        // Sends the card info, the six-digit code and the current token; both callback paths go to
        // processSignCardResponse.
        mPresenter.signCard(mUpdateCardInfoBean, mInputStr, mSmsToken, callback);
        setIsQueryConnecting(true);
        // Loading hides the back and help icons until a response handler calls hideLoading.
        showLoading();
    }

    private void processSignCardResponse(JSONObject jsonObject) {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }

        // On a network error the typed code is kept and mInputVerifyCodeDone is cleared, so a
        // later executeVerify can submit the same code again.
        if (jsonObject.has("error_code")) { //网络异常
            CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")), Toast.LENGTH_SHORT);
            hideLoading();
            mInputVerifyCodeDone = false;
            setIsQueryConnecting(false);
            return;
        }

        JSONObject response = CJPayResponseUtils.getResponse(jsonObject);
        CJPaySSSignCardBean cjPaySSSignCardBean = (CJPaySSSignCardBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(response, CJPaySSSignCardBean.class), CJPaySSSignCardBean.class, "jaldalix.plugin.union");
        // On success the card info JSON is passed on and the host activity is finished.
        if (cjPaySSSignCardBean.isResponseOK()) {
            signCard = true;
            CJPaySSParamsBuildUtils.notifyUpdateCardInfoResult(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), cjPaySSSignCardBean == null ? null : cjPaySSSignCardBean.card_info.toJson());
            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
        } else if (cjPaySSSignCardBean.button_info != null && "1".equals(cjPaySSSignCardBean.button_info.button_status)) {
            setIsQueryConnecting(false);
            processViewStatus(true, "", false);
            processButtonInfo(cjPaySSSignCardBean.button_info);
        } else {
            // Any other failure resets the input and toasts the server message, or the
            // network-error text when the message is empty.
            processViewStatus(true, cjPaySSSignCardBean.msg, true);
        }

        setIsQueryConnecting(false);
    }

    /**
     * Restores the six placeholders and clears the edit view, so the next complete entry can be
     * submitted.
     */
    private void returnInitialState() {
        mInputStr = "??????";
        mInputVerifyCodeDone = false;

        if (mSmsCodeEditView != null) {
            mSmsCodeEditView.onClear();
        }
    }

    /**
     * Puts the underline focus color on the last input position reported by the edit view.
     */
    public void setEditFocus() {
        if (mSmsCodeEditView != null) {
            mSmsCodeEditView.setUnderlineFocusColor(mSmsCodeEditView.getLastInputPosition());
        }
    }

    /**
     * ACTIVITY传递过来的事件处理
     */
    public void onActivityResultProcess() {
        // Skipped when detached; otherwise it retries verification with whatever code is currently
        // held.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }

        executeVerify();
    }

    private void executeVerify() {
        // Submits once per complete code: "12?456" is rejected because a slot is empty, and a
        // second call is rejected until mInputVerifyCodeDone is cleared.
        if (!TextUtils.isEmpty(mInputStr) && mInputStr.length() >= 6 && !mInputStr.contains(CJ_PAY_EMPTY_SYMBOL)
                && !mInputVerifyCodeDone) {
            if (mSmsCodeEditView != null) {
                mSmsCodeEditView.clearCursor(true);
            }
            // Set before the request starts, so the delayed runnable from a quick extra key press
            // cannot submit twice.
            mInputVerifyCodeDone = true;
            onNextBtnViewClick();
        }
    }

    /**
     * Builds a two-button network-error dialog; type "2" keeps the left and right texts and blanks
     * the single button.
     */
    private void showNetworkErrorDialog() {
        CJPayButtonInfo buttonInfo = new CJPayButtonInfo();
        buttonInfo.left_button_desc = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_common_dialog_cancel, "string", "cj_pay_common_dialog_cancel"));
        buttonInfo.right_button_desc = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_ss_reacquire_sms_code, "string", "cj_pay_ss_reacquire_sms_code"));
        buttonInfo.page_desc = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error"));
        buttonInfo.button_type = "2";
        // Any exception while building or showing the dialog is caught and dropped, so this method
        // does not throw.
        try {
            showErrorDialog(
                    buttonInfo,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mErrorDialog != null) {
                                mErrorDialog.dismiss();
                            }
                            // Left button: dismisses the dialog and resets the input without a
                            // toast or tip.
                            processViewStatus(true, "", false);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mErrorDialog != null) {
                                mErrorDialog.dismiss();
                            }
                            // Right button: dismisses the dialog, then after 400 ms retries
                            // onNextBtnViewClick with the code still held, if the activity is not
                            // finishing.
                            mRootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPaySSSmsVerifyFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                        onNextBtnViewClick();
                                    }
                                }
                            }, 400);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only dismisses; with type "2" the single button text is blanked.
                            if (mErrorDialog != null) {
                                mErrorDialog.dismiss();
                            }
                        }
                    }
            );
         } catch (Exception e) {
        }
    }

    /**
     * Builds and shows mErrorDialog from the button info; the layout depends on button_type.
     */
    private void showErrorDialog(CJPayButtonInfo buttonInfo, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, View.OnClickListener singleClickListener) {
        // The listeners are wrapped through wrapperContextForParams before the null checks, so
        // wrapping happens even when no dialog is shown.
        View.OnClickListener mLeftClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(leftClickListener, View.OnClickListener.class, "jaldalix.plugin.union");
        View.OnClickListener mRightClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(rightClickListener, View.OnClickListener.class, "jaldalix.plugin.union");
        View.OnClickListener mSingleClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(singleClickListener, View.OnClickListener.class, "jaldalix.plugin.union");

        if (buttonInfo == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        String leftBtnDesc = buttonInfo.left_button_desc;
        String rightBtnDesc = buttonInfo.right_button_desc;
        String singleBtnDesc = buttonInfo.button_desc;

        // 类型"2"为双按钮弹框，其余为单按钮弹框
        switch (buttonInfo.button_type) {
            case "2":
                singleBtnDesc = "";
                break;
            default:
                leftBtnDesc = "";
                rightBtnDesc = "";
                break;
        }

        // The new dialog replaces mErrorDialog even when it is not shown, so later dismiss calls
        // act on it.
        mErrorDialog = new CJPayCommonDialog.DialogBuilder(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer"))
                .setTitle(buttonInfo.page_desc)
                .setLeftText(leftBtnDesc)
                .setLeftListener(mLeftClickListener)
                .setRightListener(mRightClickListener)
                .setRightText(rightBtnDesc)
                .setSingleText(singleBtnDesc)
                .setSingleListener(mSingleClickListener)
                .build();

        // Shown only while the activity is not finishing.
        if (!HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            mErrorDialog.show();
        }
    }

    /**
     * Turns server button actions into dialog listeners and shows the dialog.
     */
    private void showErrorDialog(CJPayButtonInfo buttonInfo) {
        if (buttonInfo == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }

        // Reads mErrorDialog at click time, so it dismisses whichever dialog is current when the
        // button is tapped.
        CJPaySSParamsBuildUtils.OnErrorDialogBtnClick btnClick = new CJPaySSParamsBuildUtils.OnErrorDialogBtnClick() {
            @Override
            public void onClickBtn() {
                if (mErrorDialog != null) {
                    mErrorDialog.dismiss();
                }
            }
        };

        // The left, right and single listeners come from the left_button_action,
        // right_button_action and action fields respectively.
        showErrorDialog(buttonInfo,
                CJPaySSParamsBuildUtils.getErrorDialogClickListener(buttonInfo.left_button_action, mErrorDialog, HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), btnClick),
                CJPaySSParamsBuildUtils.getErrorDialogClickListener(buttonInfo.right_button_action, mErrorDialog, HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), btnClick),
                CJPaySSParamsBuildUtils.getErrorDialogClickListener(buttonInfo.action, mErrorDialog, HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), btnClick)
        );

    }
}
