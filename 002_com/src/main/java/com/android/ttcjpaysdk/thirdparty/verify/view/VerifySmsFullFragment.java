/*
 * Runs a full-screen SMS verification page. When it starts, it posts a send-SMS request built from
 * the GetParams supplier. Each response starts a 60-second countdown that keeps resending
 * disabled. A worker thread posts the seconds left to TimerHandler once per second, and
 * TimerHandler updates the resend label on its Looper and re-enables resending at zero. onStop
 * pauses the countdown and records the wall-clock time; onStart subtracts the elapsed seconds and
 * resumes or finishes. A six-character input is passed to OnActionListener.onComplete. setParams
 * must come before initData and initViews, because both read mParams.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySendSmsBizContentParams;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyFullBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.AppCompatEditText;
import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class VerifySmsFullFragment extends VerifyFullBaseFragment {
    private static final int COUNT_DOWN_TIME_INTERNAL_MILLISECOND = 1000; //毫秒
    private static final int COUNT_DOWN_TOTAL_TIME = 60; //秒
    private static final int COUNT_DOWN_ING = 0;
    /**
     * The two message codes only need to differ from each other; TimerHandler switches on them.
     */
    private static final int COUNT_DOWN_DONE = 17;
    private OnActionListener mOnActionListener;
    private ImageView mIvBack;
    private ImageView mIvClose;
    private CJPayTextLoadingView mLoadingView;
    private AppCompatEditText mEtInput;
    private TextView mTvTips;
    private TextView mTvErrorTips;
    private TextView mTvResendSms;
    /**
     * Gates the resend click and is written only by updateResendSmsStatus; it starts false, so
     * resend is disabled until a countdown ends.
     */
    private boolean mCanResend = false;
    private GetParams mParams;
    /**
     * Identifies the live countdown thread. A worker that finds mThread no longer pointing at
     * itself exits, and volatile makes a reset from the main thread visible to it.
     */
    private volatile Thread mThread = null;

    /**
     * Starts true and is cleared by stopTimeCountDown or the COUNT_DOWN_DONE message; onStop and
     * onStart use it to decide whether to pause and restore.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(true);
    /**
     * Wall-clock milliseconds recorded in onStop while counting; 0 means there is no paused
     * countdown to restore.
     */
    private long mCurrentTimeMillisecondWhenOnStop;
    /**
     * Written by the worker thread on every tick, so after a pause it holds the last second shown;
     * onStart subtracts the time spent away from it.
     */
    private long mLeftTimeSecond;

    private CJPayInputKeyboardHelper mKeyboardHelper;
    private ICJPayRequest mSendSMSRequest;
    /**
     * Volatile because onDestroyView nulls it on the main thread while the worker reads it; a null
     * handler ends the worker.
     */
    private volatile TimerHandler mTimerHandler;

    public interface OnActionListener {
        void onComplete(String smsCode);

        void onResendSms();

        void onClosePage();
    }

    public void setOnActionListener(OnActionListener mOnActionListener) {
        this.mOnActionListener = mOnActionListener;
    }

    /**
     * Required before initData and initViews; without it no SMS is sent and the tip text is never
     * set.
     */
    public void setParams(GetParams mParams) {
        this.mParams = mParams;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_verify_sms_full;
    }

    @Override
    public void bindViews(View contentView) {
        // Swipe-to-dismiss is disabled for this page.
        setEnableSwipe(false);
        this.mEtInput = contentView.findViewById(R.id.et_verification_code);
        this.mIvClose = contentView.findViewById(R.id.iv_close);
        this.mTvResendSms = contentView.findViewById(R.id.tv_resend_sms);
        this.mTvTips = contentView.findViewById(R.id.tv_tips);
        this.mTvErrorTips = contentView.findViewById(R.id.tv_error_tips);
        this.mIvBack = contentView.findViewById(R.id.cj_pay_back_view);
        contentView.findViewById(R.id.cj_pay_titlebar_layout).setBackgroundColor(getResources().getColor(R.color.cj_pay_color_full_screen_gray));
        mLoadingView = contentView.findViewById(R.id.cj_pay_loading_view);
        mIvBack.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow);
        CJPayKeyboardView cjPayKeyboardView = contentView.findViewById(R.id.cj_pay_keyboard_view);
        // The helper drives the in-layout keyboard view, which initViews shows for the input
        // field.
        mKeyboardHelper = new CJPayInputKeyboardHelper(true, cjPayKeyboardView);
    }

    @Override
    public void initData() {
        // The handler must exist before any countdown starts, because the worker thread stops as
        // soon as it reads a null handler.
        this.mTimerHandler = new TimerHandler(this);
        if (mParams != null && !TextUtils.isEmpty(mParams.getErrorColor())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // getErrorColor must return a valid color string.
            this.mTvErrorTips.setTextColor(Color.parseColor(mParams.getErrorColor()));
        }
        // The first SMS goes out as the page initialises; later sends come only from the resend
        // link.
        sendSmsRequest(); //发送短信验证码
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        initEditText();
        initTips(); //验证码的发送通知以及对应设置颜色
        mEtInput.requestFocus(); // 输入框获取焦点
        //强制使用自定义键盘
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            // Shows the custom keyboard only when a host activity is found; otherwise the field is
            // focused with no keyboard.
            mKeyboardHelper.showKeyboard(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mEtInput);
        }
    }

    @Override
    public void initActions(View rootView) {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is ignored while showLoading has marked a query as in progress; onClosePage
                // fires only after onBackPressed has been called.
                if (HostPartUtils.getFragmentActivity(VerifySmsFullFragment.this, "jaldalix.plugin.union") != null && !getIsQueryConnecting()) {
                    HostPartUtils.getFragmentActivity(VerifySmsFullFragment.this, "jaldalix.plugin.union").onBackPressed();
                    if (mOnActionListener != null) {
                        mOnActionListener.onClosePage();
                    }
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs afterTextChanged, which hides this close icon again.
                mEtInput.setText("");
            }
        });
        mTvResendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during a countdown do nothing because mCanResend is false.
                if (mCanResend) {
                    // With no network only a toast is shown and no countdown starts; onResendSms
                    // is still reported in both branches.
                    if (!CJPayBasicUtils.isNetworkAvailable((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
                        CJPayBasicUtils.displayToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), R.string.cj_pay_network_error);
                    } else {
                        // The countdown starts at once and restarts when the response arrives.
                        // startTimeCountDown makes no new thread while the first is alive, so a
                        // response one second later resets the label to 60 and the next tick shows
                        // 59.
                        updateResendSmsStatus(false, COUNT_DOWN_TOTAL_TIME);
                        startTimeCountDown(COUNT_DOWN_TOTAL_TIME);
                        sendSmsRequest();
                    }
                    if (mOnActionListener != null) {
                        mOnActionListener.onResendSms();
                    }
                }
            }
        });
    }

    private void initEditText() {
        //添加输入完整的监听事件
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit; a non-empty input also clears the error tip.
                updateCloseIconStatus();
                // Fires each time the text becomes exactly six characters, including text set from
                // code.
                if (s.toString().length() == 6) {
                    onComplete(s.toString());
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        long currentTimeMillisecondWhenOnResume = System.currentTimeMillis();
        // When no stop time was recorded this difference is meaningless, but the check below skips
        // that case.
        long diff = currentTimeMillisecondWhenOnResume - mCurrentTimeMillisecondWhenOnStop;
        // Restores only a countdown that onStop paused; onStop's stopTimeCountDown has already set
        // mIsRunning to false.
        if (mCurrentTimeMillisecondWhenOnStop > 0 && !mIsRunning.get()) {
            // Truncates to whole seconds. For example, 40 seconds left and 12.7 seconds away gives
            // 12, so the countdown resumes at 28.
            long reallyDiff = diff / 1000;
            if (mLeftTimeSecond - reallyDiff > 0) {
                int leftSecond = (int) (mLeftTimeSecond - reallyDiff);
                updateResendSmsStatus(false, leftSecond);
                startTimeCountDown(leftSecond);
            } else {
                mIsRunning.set(false);
                mCurrentTimeMillisecondWhenOnStop = 0;
                mLeftTimeSecond = 0;
                updateResendSmsStatus(true, 0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mIsRunning.get()) { // 正在进行倒计时
            // Keeps the handler so a later onStart can restart the countdown; mLeftTimeSecond
            // keeps the last tick value.
            stopTimeCountDown(false);
            mCurrentTimeMillisecondWhenOnStop = System.currentTimeMillis();
        } else {
            // Nothing was counting, so these are zeroed and onStart's restore is skipped.
            mCurrentTimeMillisecondWhenOnStop = 0;
            mLeftTimeSecond = 0;
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the handler as well as the queued ticks, so a sleeping worker exits at its next
        // check instead of posting to a destroyed view.
        stopTimeCountDown(true);
        if (mSendSMSRequest != null) {
            // Cancels any in-flight send request while the views still exist.
            mSendSMSRequest.cancel();
        }
        super.onDestroyView();
    }

    private void initTips() {
        if (mParams == null) return;
        // The tip string is formatted with the mobile number, which is then located so only that
        // part is recoloured.
        SpannableString mobilStr = new SpannableString(mContext.getResources().getString(R.string.cj_pay_send_sms_mobil_tips, mParams.getMobile()));
        int startIndex = mobilStr.toString().indexOf(mParams.getMobile());
        // If the number is not found in the formatted text, the tip is left as the layout set it.
        if (startIndex >= 0) {
            mobilStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.cj_pay_color_black_34)), startIndex, startIndex + mParams.getMobile().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTips.setText(mobilStr);
        }
    }

    // 停止倒计时，shouldClearHandler 为 true 时同时释放 handler
    private void stopTimeCountDown(boolean shouldClearHandler) {
        // Cleared first so the worker's loop check breaks; the sleeping thread is not interrupted.
        mIsRunning.set(false);
        if (mTimerHandler != null) {
            // A null token removes every queued tick and done message.
            mTimerHandler.removeCallbacksAndMessages(null);
            if (shouldClearHandler) {
                mTimerHandler = null;
            }
        }
        // Nulling this makes any old worker fail its mThread check, so a later startTimeCountDown
        // always creates a fresh thread.
        mThread = null;
    }

    private void onComplete(String temp) {
        if (mOnActionListener != null) {
            mOnActionListener.onComplete(temp);
        }
    }

    @Override
    public void inOrOutWithAnimation(boolean in, boolean shouldAnimated) {
        // 此处不做动画操作
    }

    @Override
    public void showLoading() {
        // This flag is what blocks the back button in initActions.
        setIsQueryConnecting(true);
        mLoadingView.show();
    }

    @Override
    public void hideLoading() {
        setIsQueryConnecting(false);
        mLoadingView.hide();
    }

    public void networkErrorDialog() {
        // The dialog appears only when the host activity is a BaseActivity, because only that type
        // offers showCommonDialog.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), BaseActivity.class)) {
            CJPayButtonInfo btnInfo = new CJPayButtonInfo();
            btnInfo.left_button_desc = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), R.string.cj_pay_common_dialog_cancel);
            btnInfo.right_button_desc = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), R.string.cj_pay_regain_verify);
            btnInfo.page_desc = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), R.string.cj_pay_network_error);
            btnInfo.button_type = "2";
            ((BaseActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), BaseActivity.class, "jaldalix.plugin.union")).showCommonDialog(CJPayDialogUtils.getDefaultBuilder(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
                    .setLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((BaseActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(VerifySmsFullFragment.this, "jaldalix.plugin.union"), BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                            // Cancel clears the input and refocuses it so a new code can be typed.
                            mEtInput.setText("");
                            mEtInput.requestFocus();
                        }
                    })
                    .setRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((BaseActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(VerifySmsFullFragment.this, "jaldalix.plugin.union"), BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                            // Retry resubmits the current input through onComplete instead of
                            // requesting a new SMS.
                            VerifySmsFullFragment.this.onComplete(mEtInput.getText().toString());
                        }
                    })
                    .setTitle(getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), R.string.cj_pay_network_error))
                    .setRightBtnStr(getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), R.string.cj_pay_regain_verify))
                    .setLeftBtnStr(getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), R.string.cj_pay_common_dialog_cancel)));
        }
    }

    private void handleError(TTCJPayBaseBean bean) {
        // Without network a toast is shown; otherwise the response message goes into the error
        // tip.
        if (!CJPayBasicUtils.isNetworkAvailable(this.mContext)) {
            CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), R.string.cj_pay_network_error));
        } else {
            showError(bean.msg);
        }
    }

    private void showError(String errorMsg) {
        this.mTvErrorTips.setText(errorMsg);
        // The error text is set before the input is cleared. updateCloseIconStatus clears the tip
        // only for non-empty input, so the message survives this clear.
        this.mEtInput.setText("");
        this.mTvErrorTips.setVisibility(View.VISIBLE);
    }

    private void sendSmsRequest() {
        // Without params no request is built and no countdown ever starts.
        if (mParams == null) {
            return;
        }
        CJPaySendSmsBizContentParams bizParams = new CJPaySendSmsBizContentParams();
        bizParams.merchant_id = mParams.getMerchantId();
        bizParams.process_info = mParams.getProcessInfo();
        bizParams.risk_info = mParams.getRiskInfo();

        // The same method name selects the URL, the form data and the headers.
        String url = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.user_verify", CJPayParamsUtils.HostAPI.BDPAY);
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // The countdown starts on every response whatever its code; a failure shows the
                // dialog and leaves mCanResend unchanged.
                updateResendSmsStatus(false, COUNT_DOWN_TOTAL_TIME);
                startTimeCountDown(COUNT_DOWN_TOTAL_TIME);
                processSendSmsRequest(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                networkErrorDialog();
            }
        };
        mSendSMSRequest = CJPayNetworkManager.postForm(
                url,
                CJPayParamsUtils.getHttpData("bytepay.cashdesk.user_verify", bizParams.toJsonString(), mParams.getAppId(), mParams.getMerchantId()),
                CJPayParamsUtils.getNetHeaderData(url, "bytepay.cashdesk.user_verify", null),
                callback
        );
        // The monitoring event is sent right after the request is posted, before any response.
        UploadEventUtils.monitorInterfaceParams("sms", "wallet_rd_sms_interface_params_verify", CJPayHostInfo.aid, CJPayHostInfo.did, mParams.getMerchantId());
    }

    private void processSendSmsRequest(JSONObject response) {
        TTCJPayBaseBean bean = new TTCJPayBaseBean(response);
        // code is null only when the JSON or its "response" object is missing, because optString
        // returns "" and not null for an absent key.
        if (bean.code == null) {
            handleError(bean);
            return;
        }
        // The code "CD000000" is treated as success; any other code shows its msg as a toast.
        if ("CD000000".equals(bean.code)) {
            CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(VerifySmsFullFragment.this, "jaldalix.plugin.union"), getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), R.string.cj_pay_send_sms_success));
        } else {
            CJPayBasicUtils.displayToast(CJPayHostInfo.applicationContext, bean.msg);
        }
    }

    private void updateCloseIconStatus() {
        // An empty input hides the icon. Otherwise the error tip is cleared and the icon shows
        // only while the field has focus.
        if (mEtInput.getText() == null || mEtInput.getText().length() == 0) {
            mIvClose.setVisibility(View.GONE);
        } else {
            mTvErrorTips.setText("");
            if (mEtInput.hasFocus()) {
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                mIvClose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * time is used only in the disabled state, where it fills the countdown text.
     */
    private void updateResendSmsStatus(boolean isEnable, int time) {
        this.mCanResend = isEnable;
        if (isEnable) {
            mTvResendSms.setText(mContext.getResources().getString(R.string.cj_pay_reacquire_sms_code_enable_tip_full));
            mTvResendSms.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_blue));
        } else {
            mTvResendSms.setText(mContext.getResources().getString(R.string.cj_pay_resend_sms_code_count_down, time));
            mTvResendSms.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_gray_202));
        }
    }

    private void startTimeCountDown(final int duration) {
        // This is set even when no new thread is made. If a thread is still alive, it keeps
        // counting from its own value and this duration is ignored.
        mIsRunning.set(true); //设置为是处于运行的模式
        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    for (int i = duration; i > 0; i--) {
                        // The volatile field is read once into a local because onDestroyView can
                        // null it between the check and the use.
                        TimerHandler handler = mTimerHandler;
                        // The loop stops if the countdown was stopped, a newer thread replaced
                        // this one, or the handler was released.
                        if (!mIsRunning.get() || mThread != this || handler == null) {
                            break;
                        }
                        Message msg = handler.obtainMessage();
                        msg.arg1 = i;
                        // With a duration of 60, the ticks 60, 59 … 1 are posted one second apart
                        // and the done message follows about 60 seconds after the start.
                        mLeftTimeSecond = msg.arg1;
                        msg.what = COUNT_DOWN_ING;
                        handler.sendMessage(msg);
                        // An interrupt only cuts this sleep short; the loop carries on with the
                        // next tick.
                        try {
                            sleep(COUNT_DOWN_TIME_INTERNAL_MILLISECOND);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    TimerHandler handler = mTimerHandler;
                    // The done message is posted only if this thread finished its count without
                    // being stopped or replaced.
                    if (mIsRunning.get() && mThread == this && handler != null) {
                        Message msg = handler.obtainMessage();
                        mLeftTimeSecond = 0;
                        msg.what = COUNT_DOWN_DONE;
                        handler.sendMessage(msg);
                    }
                }

            };
            mThread.start();
        }
    }

    /**
     * Supplies the request fields, the number shown in the tip and an optional error colour string
     * for Color.parseColor.
     */
    public interface GetParams {
        String getAppId();

        String getMobile();

        String getMerchantId();

        CJPayProcessInfo getProcessInfo();

        CJPayRiskInfo getRiskInfo();

        String getErrorColor(); // 错误提示的字体颜色
    }

    /**
     * Holds the inner "response" object together with its code and msg.
     */
    public static class TTCJPayBaseBean {
        public String code;
        public String msg;
        public JSONObject response;

        public TTCJPayBaseBean(JSONObject response) {
            transformData(response);
        }

        public void transformData(JSONObject json) {
            // A null JSON leaves code, msg and response all null.
            if (json == null) {
                return;
            }
            JSONObject object = json.optJSONObject("response");
            this.response = object;
            if (object != null) {
                this.code = object.optString("code");
                this.msg = this.response.optString("msg");
            }
        }

        /**
         * TextUtils.equals makes this check null-safe, so an unparsed bean never matches a code.
         */
        public boolean isResponseOK(String resultCode) {
            return TextUtils.equals(this.code, resultCode);
        }
    }

    /**
     * Holds the fragment weakly so that queued messages do not keep it alive. It runs on the
     * Looper it was created on, which is where the views are updated.
     */
    public static class TimerHandler extends Handler {
        WeakReference<CJPayBaseFragment> wr;

        TimerHandler(CJPayBaseFragment fragment) {
            wr = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CJPayBaseFragment baseFragment = wr.get();

            // Returns without acting unless the weak referent is a VerifySmsFullFragment.
            if (!(ZeusTransformUtils.instanceOf(baseFragment, VerifySmsFullFragment.class))) return;

            switch (msg.what) {
                // A tick shows the seconds left, taken from arg1, and keeps resend disabled.
                case COUNT_DOWN_ING:
                    ((VerifySmsFullFragment) ZeusTransformUtils.preCheckCast(baseFragment, VerifySmsFullFragment.class, "jaldalix.plugin.union")).updateResendSmsStatus(false, msg.arg1);
                    break;
                // Clears the running flag, the stop time and the seconds left so that onStart
                // restores nothing, then enables resend.
                case COUNT_DOWN_DONE:
                    ((VerifySmsFullFragment) ZeusTransformUtils.preCheckCast(baseFragment, VerifySmsFullFragment.class, "jaldalix.plugin.union")).mIsRunning.set(false);
                    ((VerifySmsFullFragment) ZeusTransformUtils.preCheckCast(baseFragment, VerifySmsFullFragment.class, "jaldalix.plugin.union")).mCurrentTimeMillisecondWhenOnStop = 0;
                    ((VerifySmsFullFragment) ZeusTransformUtils.preCheckCast(baseFragment, VerifySmsFullFragment.class, "jaldalix.plugin.union")).mLeftTimeSecond = 0;
                    ((VerifySmsFullFragment) ZeusTransformUtils.preCheckCast(baseFragment, VerifySmsFullFragment.class, "jaldalix.plugin.union")).updateResendSmsStatus(true, 0);
                    break;
            }
        }
    }
}
