/*
 * Shows a screen where the user enters an SMS code for a phone number passed in the "phone"
 * argument, and sends that code as soon as the view is built. sendVerificationCode runs only while
 * phoneProvided is true and the host activity is alive. It shows loading on LoginActivity and
 * calls SmsCodeSender with scene id 27; its listener hides loading, starts a countdown on the
 * get-code button and records codeSent. A completed code entry is verified through PhoneCodeLogin.
 * Back asks through SMSWaitDialog before leaving once a code has been sent, and close finishes the
 * activity.
 */
package fennovio.optional.union;

import jaldalix.optional.union.LoginMonitorReporter;
import jaldalix.optional.union.PhoneCodeLogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.SMSWaitDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class VerificationCodeLoginFragment extends NavigationFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    TextView hintText;
    TextView getCodeButton;
    TextView titleView;
    ImageView backButton;
    /**
     * Read from the "phone" argument in onCreate; it stays null when there are no arguments.
     */
    String phone;
    private ImageView closeButton;
    private VerificationCodeInput codeInput;
    /**
     * Gates both sending and verifying. It is set true when the argument phone is non-empty, when
     * the user taps get-code, or when the code input reports incomplete, and it is cleared in
     * onDestroyView.
     */
    private boolean phoneProvided = false;
    /**
     * True after a successful send and false after a failed one; it decides whether back leaves at
     * once or shows the wait dialog.
     */
    private boolean codeSent = false;
    private AccountRequestApi smsApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Arguments are optional. Without them phoneProvided stays false, so the send in
        // onViewCreated does nothing.
        if (bundle != null) {
            phone = bundle.getString("phone");
            if (!TextUtils.isEmpty(phone)) {
                phoneProvided = true;
            }
        }

        smsApi = AccountServiceFactory.create((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_mobile_verification_code_login, "layout", "fragment_mobile_verification_code_login"), container, false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")), TextView.class, "jaldalix.plugin.union");
        hintText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_code_has_been_sent_to, "id", "tv_code_has_been_sent_to")), TextView.class, "jaldalix.plugin.union");
        // The hint is filled with phone when the view is built, before any code has been sent.
        hintText.setText(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_has_send_code, "string", "union_sdk_has_send_code"), phone));
        getCodeButton = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")), TextView.class, "jaldalix.plugin.union");
        getCodeButton.setOnClickListener(this);
        backButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        backButton.setOnClickListener(this);
        closeButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeButton.setOnClickListener(this);
        codeInput = (VerificationCodeInput) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.msg_code_view, "id", "msg_code_view")), VerificationCodeInput.class, "jaldalix.plugin.union");
        codeInput.setOnCompleteListener(new VerificationCodeInput.CompleteListener() {

            @Override
            public void onComplete(String content) {
                // Each completed entry builds a new PhoneCodeLogin and passes it both the code and
                // the input view; nothing happens while phoneProvided is false.
                if (phoneProvided) {
                    PhoneCodeLogin login = new PhoneCodeLogin(phone, HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"));
                    login.verifyCodeLogin(content, codeInput);
                }
            }

            @Override
            public void onIncomplete() {
                // An incomplete entry allows later verification again and hides any loading,
                // guarded so that a missing or finishing activity is not touched.
                phoneProvided = true;
                if (HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                }
            }
        });

        closeButton.setVisibility(View.VISIBLE);

        // The send runs on every view creation but only goes ahead if phoneProvided is true. After
        // onDestroyView has cleared it, something must set it again before a rebuilt view sends.
        sendVerificationCode();

    }

    private void sendVerificationCode() {
        // When phoneProvided is false or the activity is gone or finishing, no loading is shown
        // and no request starts.
        if (phoneProvided && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).showLoading();
            }
            // Passing true makes SmsCodeSender check that the phone is all digits before
            // requesting.
            SmsCodeSender.sendSmsCode(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), phone, new SmsCodeSender.SendCodeListener() {

                @Override
                public void onSendSuccess() {
                    if (HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                    }
                    // The button turns to the hint color, then PhoneCodeLogin runs a countdown on
                    // it of 60000 ms, ticking every 1000 ms.
                    getCodeButton.setTextColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_hint_color, "color", "union_sdk_hint_color")));
                    PhoneCodeLogin countDownButton = new PhoneCodeLogin(phone, HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"));
                    countDownButton.startCountdown(60000L, 1000L, getCodeButton, HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"));
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_captcha_sent, "string", "union_sdk_captcha_sent")));
                    // It is set only after the countdown and toast, so back shows the wait dialog
                    // only once a send has succeeded.
                    codeSent = true;
                }

                @Override
                public void onSendFailure(int code, String msg) {
                    if (HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(VerificationCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                    }
                    // Every send failure is reported with the fixed code -100002 and the
                    // listener's message; the incoming code is not passed on.
                    LoginMonitorReporter.reportPhoneCodeLoginBsdkFailure(-100002,String.valueOf(-100002), msg,"phonecode_fail");
                    CustomToast.showToast((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union"), msg);
                    // Clearing it lets back leave without the wait dialog after a failed resend.
                    codeSent = false;
                }

                @Override
                public void onSendEvent(String name, int code) {
                }

                @Override
                public int getSceneId() {
                    // This scene id goes into each fetchList, including the resend after a passed
                    // check.
                    return 27;
                }

            }, true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View ids are compared with the mapped resource ids, the same ones used to find the views
        // in onViewCreated.
        if (id == ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")) {
            // Setting the flag first lets a tap send even when no phone argument was given.
            phoneProvided = true;
            sendVerificationCode();
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            // Before any successful send, back pops at once; afterwards SMSWaitDialog is shown,
            // and only a false result pops.
            if (!codeSent) {
                navigateBack();
            } else {
                SMSWaitDialog wait = SMSWaitDialog.show(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), new SMSWaitDialog.SMSWaitCallback() {

                    @Override
                    public void onResult(boolean success) {
                        if (!success) {
                            navigateBack();
                        }
                    }
                });

                wait.showDialog();
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            // Close finishes the whole host activity rather than popping this screen.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a rebuilt view neither sends nor verifies until something sets the flag
        // again.
        phoneProvided = false;
    }

    private void navigateBack() {
        // Pops only while the activity is alive; an exception from the pop is printed and not
        // rethrown.
        try {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                getNavigationController().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by RadioGroup.OnCheckedChangeListener; checked changes have no effect here.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
}
