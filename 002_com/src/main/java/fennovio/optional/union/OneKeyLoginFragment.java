/*
 * Shows a one-key phone login screen with a masked number, a protocol text that depends on the
 * network type, and three actions: close, one-key login, or other login ways. Phone and network
 * type come from the arguments in onCreate and feed the view setup in onCreateView. Closing posts
 * a cancel result to the host's LoginViewModel. One-key login shows loading, calls
 * UnionOneKeyLoginManager, and on failure falls back to LoginMainFragment through the navigation
 * controller. Each path reports its own events through UnionEventReporter, and the fragment stays
 * a back-press interceptor of LoginActivity from onResume until onDestroy.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

public class OneKeyLoginFragment extends NavigationFragment implements View.OnClickListener, LoginActivity.BackPressInterceptor {
    private static final String TAG2 = "OneKeyLoginFragment";
    private ImageView closeImage;
    private TextView phoneMaskText;
    private TextView protocolText;
    /**
     * phone and netType both stay null when there are no arguments. netType is passed as is to
     * OneKeyLoginHelper for the protocol name and the privacy text.
     */
    private String phone;
    private String netType;
    private Button oneKeyButton;
    private TextView otherLoginWayText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            netType = bundle.getString("net_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = ZeusTransformUtils.inflate(inflater, R.layout.fragment_one_key_login, container, false, OneKeyLoginFragment._GET_PLUGIN_PKG());

        closeImage = (ImageView) ZeusTransformUtils.preCheckCast(contentView.findViewById(R.id.img_close), ImageView.class, OneKeyLoginFragment._GET_PLUGIN_PKG());
        phoneMaskText = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(R.id.tv_phone_mask_number), TextView.class, OneKeyLoginFragment._GET_PLUGIN_PKG());
        protocolText = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(R.id.tv_login_protocol), TextView.class, OneKeyLoginFragment._GET_PLUGIN_PKG());

        // The protocol name chosen for netType fills the placeholder of the protocol template.
        // setupPrivacyText then receives the same TextView and netType, after the formatted text
        // has been set on it.
        final String protocolName = OneKeyLoginHelper.getProtocolName((Context) HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, OneKeyLoginFragment._GET_PLUGIN_PKG()), netType);
        String format = String.format(ZeusTransformUtils.getResources((Fragment) OneKeyLoginFragment.this, OneKeyLoginFragment._GET_PLUGIN_PKG()).getString(R.string.union_sdk_account_one_key_login_protocol),
                protocolName);
        protocolText.setText(format);
        OneKeyLoginHelper.setupPrivacyText(HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, OneKeyLoginFragment._GET_PLUGIN_PKG()), protocolText, netType);

        // A null or empty phone leaves the mask text as the layout defines it.
        if (!TextUtils.isEmpty(phone)) {
            phoneMaskText.setText(phone);
        }

        oneKeyButton = (Button) ZeusTransformUtils.preCheckCast(contentView.findViewById(R.id.btn_one_key_login), Button.class, OneKeyLoginFragment._GET_PLUGIN_PKG());
        otherLoginWayText = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(R.id.tv_other_login_way), TextView.class, OneKeyLoginFragment._GET_PLUGIN_PKG());

        closeImage.setOnClickListener(this);
        oneKeyButton.setOnClickListener(this);
        otherLoginWayText.setOnClickListener(this);

        // Reported on every view creation, so a new view for this fragment reports the window
        // again.
        UnionEventReporter.reportLoginWindow(0x02);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The exit report argument tells the paths apart: 0 for close, 1 for the other-login link,
        // and 2 for a failed one-key login in onFailure.
        if (id == R.id.img_close) {
            cancelLogin();
            UnionEventReporter.reportPhoneAutoLoginWindowExit(0);
        } else if (id == R.id.btn_one_key_login) {
            startOneKeyLogin();
        } else if (id == R.id.tv_other_login_way) {
            openOtherLoginWay();
            UnionEventReporter.reportPhoneAutoLoginWindowExit(0x01);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Added on each resume but removed only in onDestroy, not on pause, so the fragment stays
        // registered while paused.
        registerCallback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterCallback();
    }

    @Override
    public boolean handleBackPress() {
        // Cancels only when this is the last fragment in the navigation stack. It returns false in
        // every case, unlike AutoLoginFragment, which returns true.
        if (getNavigationController().isTheLastFragment()) {
            cancelLogin();
        }
        return false;
    }

    private void cancelLogin() {
        // The result carries code -100030 with a cancel message. It is set on the login event of
        // the LoginViewModel obtained for the host activity, where anything observing that
        // activity's model sees it. Without an activity, nothing is posted.
        LoginResult result = new LoginResult();
        result.code = -100030;
        result.message = "the user cancel login";
        FragmentActivity fragmentActivity = HostPartUtils.getFragmentActivity(this, OneKeyLoginFragment._GET_PLUGIN_PKG());
        if (fragmentActivity != null) {
            LoginViewModel loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(fragmentActivity).get(LoginViewModel.class), LoginViewModel.class, OneKeyLoginFragment._GET_PLUGIN_PKG());
            loginViewModel.getLoginEvent().setValue(result);
        }
    }

    private void startOneKeyLogin() {
        Activity fragmentActivity = HostPartUtils.getFragmentActivity(this, OneKeyLoginFragment._GET_PLUGIN_PKG());
        // Loading is shown only on a live activity. The request report and the login call still go
        // ahead when the activity is null or finishing.
        if (fragmentActivity != null
                && !fragmentActivity.isFinishing()) {
            ((LoginActivity) ZeusTransformUtils.preCheckCast(fragmentActivity, LoginActivity.class, OneKeyLoginFragment._GET_PLUGIN_PKG())).showLoading();
        }

        UnionEventReporter.reportLoginRequest(false, 1);

        // The activity is passed along with the callback. Each callback looks the activity up
        // again, because it may have gone away or be finishing by the time the login answers.
        UnionOneKeyLoginManager.getInstance().oneKeyLogin(new UnionOneKeyLoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                // Success only hides the loading; nothing here navigates or posts a result.
                ALogger.i(TAG2, "oneKeyLogin success");

                Activity fragmentActivity = HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, OneKeyLoginFragment._GET_PLUGIN_PKG());
                if (fragmentActivity != null
                        && !fragmentActivity.isFinishing()) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(fragmentActivity, LoginActivity.class, OneKeyLoginFragment._GET_PLUGIN_PKG())).hideLoading();
                }
            }

            @Override
            public void onFailure(int status, String errorCode, String msg) {
                ALogger.i(TAG2, "oneKeyLogin fail errorCode:" + errorCode + " errorMsg:" + msg);

                Activity fragmentActivity = HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, OneKeyLoginFragment._GET_PLUGIN_PKG());
                if (fragmentActivity != null
                        && !fragmentActivity.isFinishing()) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(fragmentActivity, LoginActivity.class, OneKeyLoginFragment._GET_PLUGIN_PKG())).hideLoading();
                }

                // Fall back to the other login ways
                openOtherLoginWay();
                // The failure result is reported only when errorCode parses as a decimal int. The
                // exit report is sent either way.
                try {
                    // For example, errorCode "1001" reports 1001, while a null or non-numeric
                    // value only reaches the log.
                    UnionEventReporter.reportLoginResultFail(false, 1, Integer.parseInt(errorCode), msg);
                } catch (NumberFormatException e) {
                    ALogger.i(TAG2, "oneKeyLogin fail with non-numeric errorCode:" + errorCode);
                }

                UnionEventReporter.reportPhoneAutoLoginWindowExit(0x02);
            }
        }, HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, OneKeyLoginFragment._GET_PLUGIN_PKG()));
    }

    private void openOtherLoginWay() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("is_need_shou_back", true);

        // Without a host activity, no navigation is tried. Any exception from creating the
        // fragment or navigating is caught and printed, which leaves this screen in place.
        if (HostPartUtils.getFragmentActivity(OneKeyLoginFragment.this, OneKeyLoginFragment._GET_PLUGIN_PKG()) != null) {
            try {
                Fragment loginMainFragment = new LoginMainFragment();
                loginMainFragment.setArguments(arguments);
                FragmentNavigator navigationController = getNavigationController();
                navigationController.navigate(loginMainFragment, "LoginMainFragment");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerCallback() {
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), OneKeyLoginFragment._GET_PLUGIN_PKG()), LoginActivity.class, OneKeyLoginFragment._GET_PLUGIN_PKG());
        if (activity != null) {
            activity.addBackPressInterceptor(this);
        }
    }

    private void unregisterCallback() {
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), OneKeyLoginFragment._GET_PLUGIN_PKG()), LoginActivity.class, OneKeyLoginFragment._GET_PLUGIN_PKG());
        if (activity != null) {
            activity.removeBackPressInterceptor(this);
        }
    }

    private LoginActivity getLoginActivity() {
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, OneKeyLoginFragment._GET_PLUGIN_PKG());
        // Null is returned when the host is not a LoginActivity, and registerCallback and
        // unregisterCallback then do nothing.
        if (ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            return (LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, OneKeyLoginFragment._GET_PLUGIN_PKG());
        } else {
            return null;
        }
    }
}
