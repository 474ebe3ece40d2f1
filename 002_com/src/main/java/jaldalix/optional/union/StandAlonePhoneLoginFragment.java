/*
 * Shows a phone-number entry screen and, once the user agrees to the protocol, hands the trimmed
 * number to a VerificationCodeLoginFragment. onCreateView inflates the layout, loads the logo and
 * stores the optional "hint" argument. onViewCreated then wires the buttons, a text watcher that
 * gates Next on input length, and the agreement checkbox, so it depends on that earlier step. The
 * checkbox state is written to preferences and can also be set from a LoginViewModel event shared
 * through the activity. Both a Next click with the box checked and a true event from that model
 * lead to openPhoneVerify.
 */
package jaldalix.optional.union;

import fennovio.optional.union.OneKeyLoginHelper;
import fennovio.optional.union.GlideImageLoader;
import fennovio.optional.union.NavigationFragment;
import fennovio.optional.union.PreferenceUtils;
import fennovio.optional.union.UnionEventReporter;
import fennovio.optional.union.VerificationCodeLoginFragment;

import fennovio.optional.union.UnionManager;
import fennovio.optional.union.CloudManager;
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

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

/**
 * One onClick handles four views, telling them apart by view id, and one onCheckedChanged persists
 * the agreement box.
 */
public class StandAlonePhoneLoginFragment extends NavigationFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView logoImage;
    private ImageView closeButton;
    private ImageView backButton;
    private ImageView clearButton;
    private Button nextButton;
    private CheckBox agreeCheckBox;
    private TextView protocolText;
    private EditText phoneInput;
    private TextView tipsText;

    /**
     * Stays null when there are no arguments or no "hint" key, and the default tips string is then
     * shown instead.
     */
    private String hintText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The local logo drawable is set first, and the same drawable is passed to
        // GlideImageLoader along with the cloud logo URL.
        View rootView = inflater.inflate(R.layout.fragment_device_upgrade, container, false);
        logoImage = rootView.findViewById(R.id.img_logo);
        logoImage.setImageResource(R.drawable.logo);
        GlideImageLoader.loadImage(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), logoImage,
                CloudManager.getInstance().getLogoUrl(), R.drawable.logo);
        // Arguments are read here so that hintText is ready before onViewCreated fills in the tips
        // text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            hintText = bundle.getString("hint");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        // The listener is attached in both branches, but a GONE close button takes no clicks, so
        // the switch alone decides whether the user can close the activity from here.
        if (LoginUtils.isSwitchFive()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        backButton = view.findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        if (LoginUtils.isSwitchSix()) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
            // With the back arrow hidden, the activity's back press is also disabled, so the user
            // has no way back to the previous screen.
            LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(LoginUtils.getLoginActivity(this), "jaldalix.plugin.union"),
                    LoginActivity.class, "jaldalix.plugin.union");
            if (loginActivity != null) {
                loginActivity.disableBackPress();
            }
        }

        nextButton = view.findViewById(R.id.btn_next_step);
        clearButton = view.findViewById(R.id.img_clear);
        clearButton.setOnClickListener(this);
        phoneInput = view.findViewById(R.id.et_phone_number);
        tipsText = view.findViewById(R.id.tv_tips);
        // Only afterTextChanged changes the UI; the other two callbacks just reassign their local
        // parameter.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class,
                        "jaldalix.plugin.union");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class,
                        "jaldalix.plugin.union");
            }

            @Override
            public void afterTextChanged(Editable s) {
                s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
                // Next is enabled only at exactly 11 characters of trimmed text, matching the
                // trimmed number that openPhoneVerify sends.
                if (s.toString().trim().length() == 11) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
                // The clear icon follows the trimmed text, so whitespace-only input hides it.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        nextButton.setOnClickListener(this);
        agreeCheckBox = view.findViewById(R.id.cb_agree_protocol);
        // This runs before the checked-change listener is attached, so the initial setChecked from
        // OneKeyLoginHelper.isEnabled() is not written back to preferences.
        bindAgreeState();
        OneKeyLoginHelper.expandTouchArea(agreeCheckBox);
        agreeCheckBox.setOnCheckedChangeListener(this);
        protocolText = view.findViewById(R.id.tv_content_protocol);
        OneKeyLoginHelper.setupProtocolText(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), protocolText,
                agreeCheckBox);

        // The tips text is always shown, using the hint argument when it is non-empty and the
        // default stand-alone pay tip otherwise.
        tipsText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(hintText)) {
            tipsText.setText(hintText);
        } else {
            tipsText.setText(R.string.union_sdk_device_upgrade_tips_scene_pay_stand_alone);
        }
        tipsText.setTextColor(getResources().getColor(R.color.gsdk_account_color_999));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            getNavigationController().popBackStack();
        } else if (id == R.id.btn_next_step) {
            // Without agreement a toast is shown through the app context and the screen stays as
            // it is.
            if (!agreeCheckBox.isChecked()) {
                Context context = (Context) ZeusTransformUtils.preCheckCast(
                        ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),
                                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                CustomToast.showToast(context, context.getResources().getString(R.string.union_sdk_agree_agreement_tip));
                return;
            }
            openPhoneVerify();
        } else if (id == R.id.img_close) {
            // The activity is fetched again for each check and is finished only if it exists and
            // is not already finishing.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                    && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
            }
        } else if (id == R.id.img_clear) {
            // Clearing the field fires afterTextChanged, which disables Next and hides the clear
            // icon.
            phoneInput.setText("");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Saved as the string "true" or "false" under the "Login" group with key
        // "key_cb_agree_protocol".
        PreferenceUtils.putValue("Login", "key_cb_agree_protocol", String.valueOf(isChecked));
    }

    private void bindAgreeState() {

        // The ViewModel is taken from the activity, so the bind-check event is shared with
        // anything else in that activity that uses LoginViewModel; the observer follows this
        // fragment's lifecycle.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && agreeCheckBox != null) {
            agreeCheckBox.setChecked(OneKeyLoginHelper.isEnabled());
            ((LoginViewModel) ZeusTransformUtils.preCheckCast(
                    ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
                            .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union"))
                    .getBindCheckEvent().observe(this, new Observer<Boolean>() {

                @Override
                public void onChanged(Boolean aBoolean) {
                    aBoolean = (Boolean) ZeusTransformUtils.preCheckCast(aBoolean, Boolean.class, "jaldalix.plugin.union");
                    applyAgreeState(aBoolean);
                }

                private void applyAgreeState(Boolean agreeState) {
                    // A null event counts as unchecked, and a true event ticks the box, which
                    // persists "true" through onCheckedChanged and goes straight to verification
                    // without the 11-character check that enables Next.
                    boolean checked = agreeState != null && agreeState;
                    agreeCheckBox.setChecked(checked);
                    if (checked) {
                        openPhoneVerify();
                    }
                }
            });
        }
    }

    private void openPhoneVerify() {
        // The login request is reported before the activity and input checks, so it is sent even
        // when navigation is then skipped.
        UnionEventReporter.reportLoginRequest(true,2);
        final Activity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (phoneInput == null) {
            return;
        }
        // The number is trimmed, so a 13-character entry with one leading and one trailing space
        // is sent as its 11 inner characters.
        String phone = phoneInput.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        Fragment fragment = new VerificationCodeLoginFragment();
        fragment.setArguments(bundle);
        // The new fragment is pushed through this fragment's navigation controller under the tag
        // "StandAlonePhoneLoginVerifyFragment", with the phone number in its arguments.
        getNavigationController().navigate(fragment, "StandAlonePhoneLoginVerifyFragment");
    }
}
