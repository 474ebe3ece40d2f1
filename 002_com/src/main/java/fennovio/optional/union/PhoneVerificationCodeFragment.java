/*
 * Runs the screen where a user types an SMS code sent to a phone number, with the number and flow
 * options read from the fragment arguments. Once the view exists it asks SmsCodeSender for a code,
 * and a full code entry is passed to PhoneCodeLogin: loginWithUserInfo in the device-upgrade flow,
 * verifyCodeLogin otherwise. The shared flags canGetCode and codeSent tie the steps together.
 * canGetCode gates both sending and logging in, while codeSent decides whether the back button
 * first asks the user to keep waiting. Back and close leave the screen and report a cancelled
 * login, except where the device-upgrade flow skips that report.
 */
package fennovio.optional.union;

import jaldalix.optional.union.LoginMonitorReporter;

import jaldalix.optional.union.PhoneCodeLogin;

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
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

public class PhoneVerificationCodeFragment extends NavigationFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Phone number from the arguments; it is shown in the hint and used for sending and checking
     * the code, and stays null when no arguments were given.
     */
    String phone;

    TextView sentToHintView, getCodeView;
    ImageView backView;

    TextView titleView;
    private VerificationCodeInput codeInput;
    private ImageView closeView;

    /**
     * When true the close button is hidden, so back is the only way out of this screen.
     */
    private boolean forceNotClose;
    private String enterFrom;
    /**
     * Passed to UnionEventReporter with each cancel report; -1 when the arguments do not set it.
     */
    private int loginWay;

    /**
     * Gate for both sending a code and submitting one. It turns true for a non-empty phone, an
     * incomplete code field or a get-code tap, and turns false again in onDestroyView.
     */
    private boolean canGetCode = false;
    /**
     * Set only after a send succeeds and cleared on a send failure that leaves the screen; while
     * true, back shows SMSWaitDialog first.
     */
    private boolean codeSent = false;

    /**
     * Selects the login call, the scene id sent with the SMS request, what close does, and whether
     * leaving reports a cancel.
     */
    private boolean isDeviceUpgrade = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            isDeviceUpgrade = bundle.getBoolean("is_device_upgrade", false);
            forceNotClose = bundle.getBoolean("force_not_close", false);
            enterFrom = bundle.getString("enter_from");
            loginWay = bundle.getInt("login_way", -1);
            // A missing enter_from falls back to "other" so loginWithUserInfo never receives null.
            if (enterFrom == null) {
                enterFrom = "other";
            }
            // With an empty phone the gate stays closed, so the automatic request in onViewCreated
            // sends nothing until the user taps get-code.
            if (!TextUtils.isEmpty(phone)) {
                canGetCode = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_verification_code_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        sentToHintView = (TextView) view.findViewById(R.id.tv_code_has_been_sent_to);
        sentToHintView.setText(getString(R.string.union_sdk_has_send_code, phone));
        getCodeView = (TextView) view.findViewById(R.id.tv_get_code);
        getCodeView.setOnClickListener(this);
        backView = (ImageView) view.findViewById(R.id.img_back);
        backView.setOnClickListener(this);

        closeView = (ImageView) view.findViewById(R.id.img_close);
        closeView.setOnClickListener(this);
        codeInput = (VerificationCodeInput) view.findViewById(R.id.msg_code_view);
        codeInput.setOnCompleteListener(new VerificationCodeInput.CompleteListener() {

            @Override
            public void onComplete(String content) {
                // Codes completed while the gate is closed, such as after the view is destroyed,
                // are ignored instead of starting a login.
                if (canGetCode) {
                    if (isDeviceUpgrade) {
                        new PhoneCodeLogin(phone, getActivity())
                                .loginWithUserInfo(content, codeInput, enterFrom);
                    } else {
                        new PhoneCodeLogin(phone, getActivity())
                                .verifyCodeLogin(content, codeInput);
                    }
                }
            }

            @Override
            public void onIncomplete() {
                // Editing the code after completion reopens the gate and clears any loading shown
                // by a login attempt.
                canGetCode = true;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((LoginActivity) getActivity()).hideLoading();
                }
            }
        });

        if (forceNotClose) {
            closeView.setVisibility(View.GONE);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }

        // Sends the first code as soon as the views exist; onCreate has already decided whether
        // the gate is open.
        requestSmsCode();
    }

    /**
     * Shows loading, then sends the SMS; every callback path hides loading again only if the
     * activity is still alive.
     */
    private void requestSmsCode() {
        if (canGetCode && getActivity() != null && !getActivity().isFinishing()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((LoginActivity) getActivity()).showLoading();
            }
            SmsCodeSender.sendSmsCode(getActivity(), phone, new SmsCodeSender.SendCodeListener() {
                @Override
                public void onSendSuccess() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((LoginActivity) getActivity()).hideLoading();
                    }

                    // The get-code text turns to the hint colour while the countdown runs on it.
                    int hintColor = UnionManager.getInstance().getAppContext().getResources().getColor(R.color.union_sdk_hint_color);
                    getCodeView.setTextColor(hintColor);

                    // 60 * 1000 ms with 1000 ms steps gives a 60-second countdown ticking once per
                    // second on the get-code view.
                    new PhoneCodeLogin(phone, getActivity())
                            .startCountdown(60 * 1000, 1000, getCodeView, getActivity());

                    CustomToast.showToast(
                            UnionManager.getInstance().getAppContext(),
                            UnionManager.getInstance().getAppContext().getResources().getString(R.string.union_sdk_captcha_sent)
                    );
                    codeSent = true;
                }

                @Override
                public void onSendFailure(int code, String errorMsg) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((LoginActivity) getActivity()).hideLoading();
                    }

                    // 发送验证码失败事件
                    LoginMonitorReporter.reportPhoneCodeLoginBsdkFailure(-100002, String.valueOf(-100002), errorMsg, "phonecode_fail");

                    if (TextUtils.isEmpty(errorMsg)) {
                        CustomToast.showToast(
                                UnionManager.getInstance().getAppContext(),
                                UnionManager.getInstance().getAppContext().getResources().getString(R.string.union_sdk_captcha_sent_fail));
                    } else {
                        CustomToast.showToast(
                                UnionManager.getInstance().getAppContext(),
                                errorMsg);
                    }

                    // For code 1206 the user stays on this screen with codeSent unchanged; any
                    // other failure clears codeSent and leaves via handleBack.
                    if (code != 1206) {
                        codeSent = false;
                        handleBack();
                    }
                }

                @Override
                public void onSendEvent(String eventName, int errorCode) {

                }

                @Override
                public int getSceneId() {
                    // The scene id sent with the request is 35 in the device-upgrade flow and 27
                    // otherwise.
                    if (isDeviceUpgrade) {
                        return 35;
                    }
                    return 27;
                }
            }, true);
        }
    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();

        // A tap forces the gate open, so a resend works even when onCreate left it closed.
        if (vId == R.id.tv_get_code) {
            canGetCode = true;

            requestSmsCode();
        } else if (vId == R.id.img_back) {
            // After a code was sent the dialog asks whether to keep waiting; only a "don't wait"
            // answer leaves the screen.
            if (codeSent) {
                SMSWaitDialog.show(getActivity(), new SMSWaitDialog.SMSWaitCallback() {
                    @Override
                    public void onResult(boolean wait) {
                        if (!wait) {
                            handleBack();
                        }
                    }
                }).showDialog();
            } else {
                handleBack();
            }

        } else if (vId == R.id.img_close) {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                // The device-upgrade flow just finishes the activity; the normal flow posts a
                // LoginResult with code -100030 to the activity's LoginViewModel and reports the
                // failure.
                if (isDeviceUpgrade) {
                    activity.finish();
                } else {
                    LoginResult event = new LoginResult();
                    event.code = -100030;
                    event.message = "the user cancel login";
                    ViewModelProviders.of(activity)
                            .get(LoginViewModel.class)
                            .getLoginEvent()
                            .setValue(event);
                    UnionEventReporter.reportLoginResultFail(false, loginWay, -100030,
                            getActivity().getResources().getString(R.string.union_sdk_phone_login_cancel));
                }
            }

            // Runs even when the activity is null or finishing, so the user-closed mark is
            // recorded either way.
            if (isDeviceUpgrade) {
                DeviceUpgradeHelper.setUserClosed(true);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closing the gate stops a late completion or resend from acting after the views are gone.
        canGetCode = false;
    }

    /**
     * Pops this screen and, outside the device-upgrade flow, reports a cancel with code -100030;
     * any exception is only printed, so callers never see it fail.
     */
    private void handleBack() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getNavigationController().popBackStack();

                if (!isDeviceUpgrade) {
                    UnionEventReporter.reportLoginResultFail(false, loginWay, -100030,
                            getActivity().getResources().getString(R.string.union_sdk_phone_login_cancel));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
