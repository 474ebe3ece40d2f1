/*
 * Shows a screen that takes a phone number and protocol consent, then opens
 * PhoneVerificationCodeFragment through the navigation controller. onCreate reads the arguments:
 * back-icon visibility, upgrade scene, entry source and whether closing is blocked. onViewCreated
 * binds the views, wires listeners and observers, and applies those flags. navigateToVerify
 * forwards the same values to the next fragment. Two result streams from the activity-scoped
 * LoginViewModel are passed on to OneKeyLoginHelper and DeviceUpgradeLoginResultHandler. A
 * bind-check event can tick the consent box and jump straight to verification, and consent changes
 * are saved to preferences.
 */
package fennovio.optional.union;
import jaldalix.optional.union.LoginUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProvider;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

public class DeviceUpgradeDialogFragment extends NavigationFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Passed to every PatchProxy.proxy call in this class. Each method runs its own body only when
     * that call returns null; otherwise it returns at once, using proxy.result where a value is
     * needed.
     */
    public static ChangeQuickRedirect patchRedirect;

    private EditText phoneInput;
    private Button nextStepButton;
    private ImageView backImage;
    private ImageView closeImage;
    private ImageView clearImage;
    private TextView tipsText;
    private ImageView logoImage;

    private LoginViewModel loginViewModel;
    private ViewModelProvider.Factory viewModelFactory;
    /**
     * Created in onViewCreated and used twice: it is handed to LoginViewModelFactory, and the same
     * instance is passed to OneKeyLoginHelper.handleAutoLoginResult for login-state results.
     */
    private LoginRepository deviceUpgradeState;

    private CheckBox agreeProtocolBox;
    private TextView protocolContentView;
    private UserInfoData userInfo;

    /**
     * True only when LoginUtils.isSwitchThree() and the "is_need_shou_back" argument are both
     * true; it decides whether the back icon is visible.
     */
    private boolean needShowBack;
    /**
     * Read from "device_upgrade_scene", which defaults to -1 when that key is missing;
     * updateTipsForScene uses it to pick the tip, and it is forwarded to the verification
     * fragment.
     */
    private int upgradeScene;
    /**
     * Taken from the "enter_from" argument and only passed on in the verification bundle; it is
     * null when the key is absent.
     */
    private String enterFrom;
    /**
     * When true, the close icon is hidden and LoginActivity back press is disabled; the flag is
     * also forwarded as "force_not_close".
     */
    private boolean cannotClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{savedInstanceState},
                this, patchRedirect, false, "1d5a571debc14016506ae0a0974dbcfe");
        if (proxy != null) {
            return;
        }
        super.onCreate(savedInstanceState);

        // With no arguments bundle, all four fields keep Java defaults: needShowBack false,
        // upgradeScene 0, enterFrom null, cannotClose false. So a bare fragment shows the scene-0
        // tip, not the hidden state that -1 gives.
        if (getArguments() != null) {
            needShowBack = LoginUtils.isSwitchThree() && getArguments().getBoolean("is_need_shou_back", false);
            upgradeScene = getArguments().getInt("device_upgrade_scene", -1);
            enterFrom = getArguments().getString("enter_from");
            // If isSwitchOne() is false, closing is blocked whatever "force_not_close" says. Only
            // when it is true does the argument decide, and then a missing key means closable.
            if (!LoginUtils.isSwitchOne()) {
                cannotClose = true;
            } else {
                cannotClose = getArguments().getBoolean("force_not_close", false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "cc5bb83f545b8eeb4927826ffa490705");
        if (proxy != null) {
            return (View) proxy.result;
        }

        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager attaches the returned view. Layout and id values go through mapRes with their
        // resource names for the plugin package.
        View root = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_device_upgrade, "layout", "fragment_device_upgrade"), container, false, "jaldalix.plugin.union");
        logoImage = (ImageView) ZeusTransformUtils.preCheckCast(root.findViewById(ZeusTransformUtils.mapRes(R.id.img_logo, "id", "img_logo")), ImageView.class, "jaldalix.plugin.union");
        // The bundled logo is set first so the view shows an image right away. The same drawable
        // id is then handed to GlideImageLoader together with the URL from CloudManager.
        logoImage.setImageResource(ZeusTransformUtils.mapRes(R.drawable.logo, "drawable", "logo"));
        GlideImageLoader.loadImage(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), logoImage, CloudManager.getInstance().getLogoUrl(), ZeusTransformUtils.mapRes(R.drawable.logo, "drawable", "logo"));

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "6b640603c347cedc4ce686a253dcf280");
        if (proxy != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Close and clear get their click listeners here; back and next get theirs after the text
        // watcher. All four go to onClick, which tells them apart by view id.
        closeImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeImage.setOnClickListener(this);
        backImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        nextStepButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_next_step, "id", "btn_next_step")), Button.class, "jaldalix.plugin.union");
        clearImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear")), ImageView.class, "jaldalix.plugin.union");
        clearImage.setOnClickListener(this);
        phoneInput = (EditText) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.et_phone_number, "id", "et_phone_number")), EditText.class, "jaldalix.plugin.union");
        tipsText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_tips, "id", "tv_tips")), TextView.class, "jaldalix.plugin.union");

        // Only afterTextChanged changes the UI; the other two callbacks just pass their argument
        // through the context wrapper.
        phoneInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{s, start, count, after}, this, patchRedirect, false, "ba46ea32518606dca51e88f2554d3067");
                if (proxy != null) {
                    return;
                }
                // The wrapped value is discarded here. Only afterTextChanged assigns the wrapped
                // result back to s before reading it.
                ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{s, start, before, count}, this, patchRedirect, false, "e748b35f3980abec0f2747f3e6bcc881");
                if (proxy != null) {
                    return;
                }
                ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void afterTextChanged(Editable s) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "42890bb294ed034167ec7e408351112c");
                if (proxy != null) {
                    return;
                }
                // s is replaced by its wrapped form before both checks below read it.
                s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");

                // Next is enabled only at exactly 11 characters of trimmed text, matching the
                // trimmed number that is sent. A 10-digit entry stays disabled, and so does
                // "138 0013 8000" at 13 characters.
                if (s.toString().trim().length() == 11) {
                    nextStepButton.setEnabled(true);
                } else {
                    nextStepButton.setEnabled(false);
                }

                // The clear icon uses the trimmed text, so whitespace-only input hides it.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    clearImage.setVisibility(View.GONE);
                } else {
                    clearImage.setVisibility(View.VISIBLE);
                }
            }
        });

        backImage.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);

        // A new repository and factory are built on each view creation. ViewModelProviders only
        // consults the factory when the activity has no LoginViewModel yet; otherwise get returns
        // the existing instance.
        deviceUpgradeState = new LoginRepository();
        viewModelFactory = new LoginViewModelFactory(deviceUpgradeState);
        // Scoped to the host activity, so the ViewModel is shared with other fragments of that
        // activity and outlives this fragment's view. restoreAgreeState runs later and looks it up
        // without a factory, so it finds the instance obtained here.
        loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), viewModelFactory).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
        // Both observers use the fragment as lifecycle owner, so results are delivered only while
        // it is at least started and stop after it is destroyed.
        loginViewModel.getLoginState().observe(this, new Observer<Resource<LoginResult>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(Resource<LoginResult> loginResultResource) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{loginResultResource}, this, patchRedirect, false, "83bbf8c3477f3537df49ad3111c52011");
                if (proxy != null) {
                    return;
                }
                handleResult((Resource) ZeusTransformUtils.preCheckCast(loginResultResource, Resource.class, "jaldalix.plugin.union"));
            }

            // Inside the anonymous observer, this is the observer itself, so the activity is taken
            // from DeviceUpgradeDialogFragment.this.
            public void handleResult(Resource<LoginResult> loginResultResource) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{loginResultResource}, this, patchRedirect, false, "e8dafebcf41413d97e2d27d62dd89105");
                if (proxy != null) {
                    return;
                }

                // Login-state results go to OneKeyLoginHelper together with this fragment's
                // repository.
                OneKeyLoginHelper.handleAutoLoginResult(HostPartUtils.getFragmentActivity(DeviceUpgradeDialogFragment.this, "jaldalix.plugin.union"), deviceUpgradeState, loginResultResource);
            }
        });

        loginViewModel.getQueryResult().observe(this, new Observer<Resource<LoginResult>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(Resource<LoginResult> queryResultResource) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{queryResultResource}, this, patchRedirect, false, "0f2d2cf82006a234d39ddecef5bbce44");
                if (proxy != null) {
                    return;
                }
                handleResult((Resource) ZeusTransformUtils.preCheckCast(queryResultResource, Resource.class, "jaldalix.plugin.union"));
            }


            public void handleResult(Resource<LoginResult> queryResult) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{queryResult}, this, patchRedirect, false, "cbf5b0288a093c8c1f962a3966d32a1e");
                if (proxy != null) {
                    return;
                }

                // Query results go to a different handler, DeviceUpgradeLoginResultHandler, which
                // receives the userInfo field instead of the repository.
                DeviceUpgradeLoginResultHandler.onAutoLoginResult(HostPartUtils.getFragmentActivity(DeviceUpgradeDialogFragment.this, "jaldalix.plugin.union"), queryResult, userInfo);
            }
        });

        // 协议
        agreeProtocolBox = (CheckBox) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cb_agree_protocol, "id", "cb_agree_protocol")), CheckBox.class, "jaldalix.plugin.union");
        // The initial setChecked in restoreAgreeState happens before the change listener is
        // attached on the next lines, so that first state is not written to preferences. Later
        // changes, including those made by the bind-check observer, are saved.
        restoreAgreeState();
        OneKeyLoginHelper.expandTouchArea(agreeProtocolBox);
        agreeProtocolBox.setOnCheckedChangeListener(this);
        protocolContentView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_content_protocol, "id", "tv_content_protocol")), TextView.class, "jaldalix.plugin.union");
        // The checkbox is passed along with the text view, so the helper gets both the protocol
        // text and its box.
        OneKeyLoginHelper.setupProtocolText(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), protocolContentView, agreeProtocolBox);

        if (needShowBack) {
            backImage.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
        }

        // The two branches are mutually exclusive. Blocked closing hides the close icon and
        // disables LoginActivity back press; otherwise the icon shows and back press is enabled.
        if (cannotClose) {
            closeImage.setVisibility(View.GONE);
            showAsStandalone();
        } else {
            closeImage.setVisibility(View.VISIBLE);
            showAsDialog();
        }

        // Called last, after tipsText is bound; with no scene argument upgradeScene is -1 and the
        // tip is hidden.
        updateTipsForScene(upgradeScene);
    }

    @Override
    public void onClick(View v) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "5c7030c2377e9682700e39c4eb92d7b1");
        if (proxy != null) {
            return;
        }

        // Ids are compared with an if-else chain against mapRes results rather than a switch,
        // because those values are not compile-time constants.
        int id = v.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            // Back only pops this screen off the navigation stack; close, below, finishes the
            // whole host activity.
            getNavigationController().popBackStack();
        } else if (id == ZeusTransformUtils.mapRes(R.id.btn_next_step, "id", "btn_next_step")) {
            // Without consent, a toast is shown and the click ends there. The phone length is not
            // checked again, because the watcher only enables Next at exactly 11 trimmed
            // characters.
            if (!agreeProtocolBox.isChecked()) {
                // The application context is wrapped for the plugin package before its resources
                // are used, so the string id from mapRes resolves against the plugin's resources.
                Context appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                CustomToast.showToast(appContext, ZeusTransformUtils.getResources(appContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_agree_agreement_tip, "string", "union_sdk_agree_agreement_tip")));
                return;
            }
            navigateToVerify();
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            // Finishes the host activity only if it exists and is not already finishing.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear")) {
            // Setting empty text fires afterTextChanged. A length of 0 disables Next and an empty
            // trimmed string hides the clear icon.
            phoneInput.setText("");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The boolean is boxed as a Byte, 1 or 0, in the proxy argument array.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "066f1e663e66d41a75445df41a04382e");
        if (proxy != null) {
            return;
        }

        // Saved as the text "true" or "false" under group "Login", key "key_cb_agree_protocol".
        PreferenceUtils.putValue("Login", "key_cb_agree_protocol", String.valueOf(isChecked));
    }

    /**
     * Sets the box from OneKeyLoginHelper.isEnabled(), then follows the bind-check event. A true
     * event checks the box and goes straight to verification. False or null unchecks it.
     */
    private void restoreAgreeState() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "f8c6826bacaf1ed6e26c7a1e98775e0f");
        if (proxy != null) {
            return;
        }

        // If the fragment has no activity or the box is not bound, the method returns before
        // observing. The bind-check event is then never handled for this view.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || agreeProtocolBox == null) {
            return;
        }
        agreeProtocolBox.setChecked(OneKeyLoginHelper.isEnabled());
        // No factory is given here. This relies on the LoginViewModel already created in
        // onViewCreated with LoginViewModelFactory.
        LoginViewModel loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
        loginViewModel.getBindCheckEvent().observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(Boolean enable) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{enable}, this, patchRedirect, false, "bd148ea364f7a13d4b48fabcfc763c65");
                if (proxy != null) {
                    return;
                }

                handleAgreeChanged((Boolean) ZeusTransformUtils.preCheckCast(enable, Boolean.class, "jaldalix.plugin.union"));
            }

            public void handleAgreeChanged(Boolean enable) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{enable}, this, patchRedirect, false, "75c48223f1396401d17859c957722035");
                if (proxy != null) {
                    return;
                }

                // A null event counts as false, so the box is cleared and nothing navigates.
                boolean enableResult = enable != null ? enable : false;
                agreeProtocolBox.setChecked(enableResult);
                if (enableResult) {
                    // This path does not go through the 11-character rule or the consent toast in
                    // onClick. The trimmed phone text is sent as it stands, possibly empty.
                    navigateToVerify();
                }
            }
        });
    }

    private void navigateToVerify() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "1662fdaaf54da46d01c245152bc06135");
        if (proxy != null) {
            return;
        }

        Activity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        // Does nothing when detached, when the activity is finishing, or when the view was never
        // bound.
        if (activity == null || activity.isFinishing() || phoneInput == null) {
            return;
        }

        // Trimmed the same way as the watcher's length check, so " 13800138000 " is sent as
        // 13800138000.
        String phone = phoneInput.getText().toString().trim();

        // "device_upgrade_scene", "enter_from" and "force_not_close" match the keys read in
        // onCreate, so the next screen gets the same scene, source and close rule.
        // "is_device_upgrade" is always true from here.
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putBoolean("is_device_upgrade", true);
        bundle.putInt("device_upgrade_scene", upgradeScene);
        bundle.putString("enter_from", enterFrom);
        bundle.putBoolean("force_not_close", cannotClose);

        Fragment fragment = new PhoneVerificationCodeFragment();
        fragment.setArguments(bundle);
        // The fragment is registered under the tag "VerifyFragment".
        getNavigationController().navigate(fragment, "VerifyFragment");
    }

    private void updateTipsForScene(int scene) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scene}, this, patchRedirect, false, "8412e94fd7d8b9b1d6cd3612e123ad78");
        if (proxy != null) {
            return;
        }

        // Null when called before the views are bound; then nothing is shown or hidden.
        if (tipsText == null) {
            return;
        }

        // Scenes 0 to 3 show a tip and any other value hides it. Scene 2 uses the coral color and
        // the others use the 999 color. For example, scene 2 gives the health text in coral, and
        // -1 gives GONE.
        switch (scene) {
            case 0:
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_device_upgrade_tips_scene_auto_login, "string", "union_sdk_device_upgrade_tips_scene_auto_login"));
                tipsText.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.gsdk_account_color_999, "color", "gsdk_account_color_999")));
                break;
            case 1:
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_device_upgrade_tips_scene_get_welfare, "string", "union_sdk_device_upgrade_tips_scene_get_welfare"));
                tipsText.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.gsdk_account_color_999, "color", "gsdk_account_color_999")));
                break;
            case 2:
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_device_upgrade_tips_scene_health, "string", "union_sdk_device_upgrade_tips_scene_health"));
                tipsText.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.gsdk_account_color_coral, "color", "gsdk_account_color_coral")));
                break;
            case 3:
                tipsText.setVisibility(View.VISIBLE);
                // Scene 3 picks the stand-alone pay text when CloudManager reports game type one,
                // else the normal pay text.
                if (CloudManager.getInstance().isGameTypeOne()) {
                    tipsText.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_device_upgrade_tips_scene_pay_stand_alone, "string", "union_sdk_device_upgrade_tips_scene_pay_stand_alone"));
                } else {
                    tipsText.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_device_upgrade_tips_scene_pay, "string", "union_sdk_device_upgrade_tips_scene_pay"));
                }
                tipsText.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.gsdk_account_color_999, "color", "gsdk_account_color_999")));
                break;
            default:
                tipsText.setVisibility(View.GONE);
                break;
        }
    }

    private void showAsStandalone() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "125f75547760e2efcdd5f10fee0b61f6");
        if (proxy != null) {
            return;
        }

        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        // Only a LoginActivity host is affected; with any other activity this method changes
        // nothing.
        if (ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).disableBackPress();
        }
    }

    private void showAsDialog() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "8501b1855991c1a9e3af996554c20037");
        if (proxy != null) {
            return;
        }

        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        // Mirrors showAsStandalone: back press is enabled again only when the host is a
        // LoginActivity.
        if (ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).enableBackPress();
        }
    }

    @Override
    public void onDestroy() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "f6bb8208e62bf26b775c023d786c07e1");
        if (proxy != null) {
            return;
        }

        super.onDestroy();
        // Runs after super.onDestroy each time this fragment is destroyed, whether the user went
        // on to verify or closed the screen.
        AutoLoginHelper.setAutoLogin(true);
    }
}
