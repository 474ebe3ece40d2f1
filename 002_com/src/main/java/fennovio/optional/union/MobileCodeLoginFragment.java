/*
 * Runs the SMS verification-code step of phone login. It reads the phone number, profile key and
 * login way from the fragment arguments, sends a code automatically when the view is first created
 * with a phone number, and submits the code once VerificationCodeInput reports it complete. A
 * successful code check yields an auth code, which AccountPanelOpenerImpl exchanges for a
 * LoginResult that is posted to the activity-scoped LoginViewModel login event. Failures are
 * either posted the same way or shown as a toast, and are reported through UnionEventReporter. The
 * flags codeRequested and codeCountingDown gate sending and the back button, and most UI steps
 * first check that the hosting activity exists and is not finishing.
 */
package fennovio.optional.union;

import jaldalix.optional.union.AccountPanelOpenerImpl;

import jaldalix.optional.union.LoginMonitorReporter;

import jaldalix.optional.union.PhoneCodeLogin;
import jaldalix.optional.union.LoginUtils;
import jaldalix.optional.union.DouyinLoginFragmentFactory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.SMSWaitDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.plugin.union.R;

/**
 * Acts as the click listener for the get-code, back and close views, and tells them apart in
 * onClick by comparing the mapped view id.
 */
public class MobileCodeLoginFragment extends NavigationFragment
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Scene id returned to SmsCodeSender by getSceneId; the same value 36 is also passed as a
     * literal to dispatchCoded when the code is checked, so the two must be changed together.
     */
    public static final int PHONE_CODE_TYPE = 36;

    /**
     * Phone number from the "phone" argument, used in the sent-to text, the SMS send and the code
     * check; when it is null or empty, no code is sent until the user taps get code.
     */
    String phone;

    TextView sentToView;
    TextView getCodeView;
    TextView titleView;
    ImageView backView;
    private VerificationCodeInput codeInput;
    /**
     * Gate for sendVerificationCode: set true when a phone argument is present, after a get-code
     * tap, or after the input reports incomplete, and reset in onDestroyView.
     */
    private boolean codeRequested = false;
    /**
     * Set true after a successful SMS send and set false again only on send failure; while it is
     * true, the back view asks through SMSWaitDialog before leaving.
     */
    private boolean codeCountingDown = false;

    /**
     * Login way from the "login_way" argument. It is converted to a platform for loginByCode,
     * stamped onto successful results and passed to every failure report.
     */
    private int loginWay;

    private ImageView closeView;

    /**
     * Profile key from the "profile_key" argument, forwarded unchanged to dispatchCoded.
     */
    private String profileKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            phone = getArguments().getString("phone");
            profileKey = getArguments().getString("profile_key");
            loginWay = getArguments().getInt("login_way");
            // Arguments are read only here, so a view recreated from the back stack keeps these
            // values; setting codeRequested here makes onViewCreated send the first code without a
            // tap.
            if(!TextUtils.isEmpty(phone)){
                codeRequested = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every resource id goes through mapRes with its type and name, and inflation is tagged
        // with the "jaldalix.plugin.union" package name. Views added to this layout should follow the
        // same pattern.
        return ZeusTransformUtils.inflate(
                inflater,
                ZeusTransformUtils.mapRes(R.layout.fragment_mobile_verification_code_login, "layout", "fragment_mobile_verification_code_login"),
                container,
                false,
                "jaldalix.plugin.union"
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each lookup resolves the id through mapRes and checks the type with preCheckCast before
        // the plain Java cast.
        titleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")), TextView.class, "jaldalix.plugin.union");

        sentToView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_code_has_been_sent_to, "id", "tv_code_has_been_sent_to")), TextView.class, "jaldalix.plugin.union");
        // The sent-to text is a format resource with the phone number as its argument.
        sentToView.setText(getString(
                ZeusTransformUtils.mapRes(R.string.union_sdk_has_send_code, "string", "union_sdk_has_send_code"),
                phone
        ));

        getCodeView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")), TextView.class, "jaldalix.plugin.union");
        getCodeView.setOnClickListener(this);

        backView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        backView.setOnClickListener(this);

        closeView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeView.setOnClickListener(this);

        codeInput = (VerificationCodeInput) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.msg_code_view, "id", "msg_code_view")), VerificationCodeInput.class, "jaldalix.plugin.union");
        // onComplete receives the full entered code and checks it with the server; onIncomplete
        // runs when the input is not complete.
        codeInput.setOnCompleteListener(new VerificationCodeInput.CompleteListener() {
            @Override
            public void onComplete(String content) {
                // A new AccountRequestApi is built for each completed entry from the wrapped
                // application context.
                final AccountRequestApi accountApi = AccountServiceFactory.create((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
                // Loading is shown only while the activity exists and is not finishing; the same
                // guard comes before each LoginActivity cast below, so no cast is made on a
                // missing activity.
                if(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union") != null &&
                    !HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()){
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).showLoading();
                }

                // Arguments in order are the phone, the entered code, the profile key, the scene
                // value 36, "user_info" and null; errors go to handleError and final responses go
                // to handleSuccess, each after a cast to PassportResponse.
                accountApi.dispatchCoded(phone,
                        content,
                        profileKey,
                        36,
                        "user_info",
                        null,
                        new RequestCallback() {
                            @Override
                            public void handleCode(PassportBaseResponse response, int errorCode) {
                                handleError((PassportResponse) ZeusTransformUtils.preCheckCast(response, PassportResponse.class, "jaldalix.plugin.union"), errorCode);
                            }
                            @Override
                            public void dispatchFinal(PassportBaseResponse responseIn) {
                                handleSuccess((PassportResponse) ZeusTransformUtils.preCheckCast(responseIn, PassportResponse.class, "jaldalix.plugin.union"));
                            }

                            // A null response returns at once; only a response with success set
                            // continues, and its authCode goes to loginByCode together with the
                            // platform derived from loginWay.
                            public void handleSuccess(PassportResponse response) {
                                if (response == null) {
                                    return;
                                }
                                if(response.success){

                                    // loginWay is converted first to a platform code and then to a
                                    // LoginPlatform.
                                    LoginPlatform platform = PlatformHelper.getPlatformFromCode(LoginWayConverter.toPlatformCode(loginWay));
                                    AccountPanelOpenerImpl.getInstance().loginByCode(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union"), platform, new SocialPlatform.AuthCallback() {
                                        @Override
                                        public void onResult(LoginResult loginResponse) {
                                            // If the activity is gone or finishing, the whole
                                            // result is dropped: the loading state is not changed,
                                            // no event is posted and the auto-login flag is not
                                            // written.
                                            if(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union") != null &&
                                                    !HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()){
                                                ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                                                // The login way is copied onto the result data, and
                                                // the result is then published to the LoginViewModel
                                                // obtained from the activity, which is shared with
                                                // every observer scoped to that activity.
                                                if(loginResponse != null && loginResponse.data != null){
                                                    loginResponse.data.loginWay = loginWay;
                                                }
                                                ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginEvent().setValue(loginResponse);
                                                // The auto-login flag is written true only on this
                                                // path, and only when the wrapped context is
                                                // non-null; each failure path in this file writes
                                                // false.
                                                Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                                                if(context != null){
                                                    CachedDataUtils.putBoolean("is_auto_login",true);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(int code, String message) {
                                            if(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union") != null &&
                                                    !HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()){
                                                ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                                            }
                                            // A failure is wrapped in a LoginResult carrying the
                                            // code and message, so it travels through the same
                                            // login event as a success.
                                            LoginResult loginResponse = new LoginResult();
                                            loginResponse.code = code;
                                            loginResponse.message = message;
                                            // Unlike the success path, the flag write and the
                                            // report below run even when the activity is gone;
                                            // only the event post is guarded.
                                            if(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union") != null &&
                                                    !HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()){
                                                ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginEvent().setValue(loginResponse);
                                            }
                                            Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                                            if(context != null){
                                                CachedDataUtils.putBoolean("is_auto_login",false);
                                            }
                                            // The error code and message are also reported as a
                                            // failure, together with the current loginWay.
                                            reportResult(loginWay,code,message);
                                        }

                                        @Override
                                        public void onErrorWithDuration(int i, String s, long l) {

                                        }
                                    },response.authCode);
                                }
                            }

                            // Runs for every error response. It hides loading, clears the entered
                            // code so the user can type it again, and writes false to the
                            // auto-login flag before the null check, so these steps happen even
                            // for a null response, which then skips the toast, the navigation and
                            // the report.
                            public void handleError(PassportResponse response, int errorCode) {
                                if(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union") != null &&
                                        !HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()){
                                    ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                                }
                                if(codeInput != null){
                                    codeInput.clearText();
                                }
                                Context   context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                                if(context != null){
                                    CachedDataUtils.putBoolean("is_auto_login",false);
                                }
                                if (response == null){
                                    return;
                                }
                                CustomToast.showToast(context,response.message);
                                // For error code 1041 or 1039, while the activity is alive, the
                                // fragment leaves the code step and replaces itself with an entry
                                // screen.
                                if((errorCode == 1041 || errorCode == 1039) && HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union") != null &&
                                        !HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()){
                                    // Choice order: LoginUtils.isLoginTypeThree() wins and uses
                                    // the fragment that DouyinLoginFragmentFactory.newInstance
                                    // builds with false; otherwise isAnyLoginType() selects
                                    // AccountPhoneLoginFragment.newInstance(1); otherwise
                                    // LoginMainFragment is used.
                                    NavigationFragment fragment = LoginUtils.isLoginTypeThree() ? DouyinLoginFragmentFactory.newInstance(false) : LoginUtils.isAnyLoginType() ? AccountPhoneLoginFragment.newInstance(1): new LoginMainFragment();
                                    getNavigationController().replaceFragment(fragment);
                                }
                                // The report runs after the navigation, so it is sent for codes
                                // 1041 and 1039 as well.
                                reportResult(loginWay,errorCode,response.message);
                            }
                        }
                );
            }

            @Override
            public void onIncomplete() {
                // Marks a code as requested without sending one, and hides any loading indicator
                // left from a submit.
                codeRequested = true;
                if(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union") != null &&
                        !HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()){
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                }
            }
        });

        // Sends the first code only if codeRequested is already true, which on first creation
        // means a phone argument was given; after onDestroyView resets the flag, a recreated view
        // waits for a get-code tap instead.
        sendVerificationCode();
    }

    /**
     * Requests an SMS code for phone through SmsCodeSender, and returns without effect when no
     * code was requested or the activity is missing or finishing.
     */
    private void sendVerificationCode() {
        if(!codeRequested ||
                (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null ||
                        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing())){
            return;
        }
        if(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null &&
                !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()){
            ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).showLoading();
        }
        SmsCodeSender.sendSmsCode(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), phone, new SmsCodeSender.SendCodeListener() {
            @Override
            public void onSendEvent(String serviceCode, int isRisky) {

            }

            @Override
            public void onSendSuccess() {
                if(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union") != null &&
                        !HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()){
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                }
                // The get-code text switches to the hint color before the countdown takes over the
                // view.
                getCodeView.setTextColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_hint_color, "color", "union_sdk_hint_color")));
                // A new PhoneCodeLogin helper is made for each successful send, and it drives the
                // countdown on getCodeView.
                PhoneCodeLogin countdownHelper = new PhoneCodeLogin(phone, HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union"));
                // 60 s countdown on the "get code" button, ticking every second
                countdownHelper.startCountdown(
                        60000L,
                        1000L,
                        getCodeView,
                        HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union")
                );
                codeCountingDown = true;
            }

            @Override
            public void onSendFailure(int errorCode, String message) {
                if(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union") != null &&
                        !HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()){
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                }
                // A send failure is reported to the monitor with the fixed code -100002 and the
                // tag "phonecode_fail", and the server message is then shown as a toast.
                LoginMonitorReporter.reportPhoneCodeLoginBsdkFailure(-100002, String.valueOf(-100002),message,"phonecode_fail");
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),message);
                // Clearing the countdown flag lets the back view leave without the wait dialog.
                codeCountingDown = false;
            }

            @Override
            public int getSceneId() {
                return PHONE_CODE_TYPE;
            }
        }, true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping get code forces codeRequested to true, so sendVerificationCode proceeds even
        // when no phone argument was given.
        if(id == ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")){
            codeRequested = true;
            sendVerificationCode();
        }else if(id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")){
            // With no countdown running, the back action pops straight away; otherwise
            // SMSWaitDialog asks first, and the fragment pops only when its callback reports
            // finished as false.
            if(!codeCountingDown){
                handleBack(view);
                return;
            }
            SMSWaitDialog.show(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union"), new SMSWaitDialog.SMSWaitCallback() {
                @Override
                public void onResult(boolean finished) {
                    if(!finished){
                        handleBack(view);
                    }
                }
            }).showDialog();
        }else if(id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")){
            // Close finishes the whole activity rather than just this fragment, then reports a
            // failed login with code -100030 and the cancel message.
            if(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union") != null &&
                    !HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()){
                HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union").finish();
                int errCodecancel = -100030;
                // The message is read from the activity's resources after finish() was called;
                // finish only schedules teardown, so the activity object can still be used here.
                String errMessagecancel = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(MobileCodeLoginFragment.this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_cancel, "string", "union_sdk_auth_bind_cancel"));
                UnionEventReporter.reportLoginResultFail(false,loginWay,errCodecancel,errMessagecancel);
            }

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkeId) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag here stops a view recreated later from sending a code when it is
        // created.
        codeRequested = false;
    }

    /**
     * Pops the navigation back stack while the activity is alive; any exception is printed and
     * logged under the "gsdk_login" tag instead of being passed on.
     */
    private void handleBack(View view) {
        try {
            if(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null &&
                    !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()){
                getNavigationController().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ALogger.e("gsdk_login","",e);
        }
    }

    /**
     * Shared failure report for the code-check paths, always with false as the first argument, the
     * same as the close path.
     */
    private void reportResult(int loginWay,int resultCode,String message){
        UnionEventReporter.reportLoginResultFail(false,loginWay,resultCode,message);
    }
}
