/*
 * Shows the step that asks for a phone number to bind. It reads a profile key and a login way from
 * its arguments and loads the logo from the cloud config URL. The next button is clickable only
 * when the trimmed input is 11 characters long. Next pushes a MobileCodeLoginFragment carrying the
 * phone, profile key and login way. Back pops the stack, shows a bind-failure toast and reports a
 * cancel. Close posts a cancel LoginResult to the activity's LoginViewModel and reports it. Both
 * cancel paths use code -100030.
 */
package fennovio.optional.union;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

public class AuthBindPhoneFragment extends NavigationFragment implements View.OnClickListener {

    private ImageView backButton;
    private ImageView closeButton;
    private ImageView clearButton;
    private Button nextButton;
    private EditText phoneInput;
    /**
     * profileKey and loginWay are passed unchanged to the next step. They stay null and 0 when the
     * fragment has no arguments.
     */
    private String profileKey;
    private int loginWay;
    private ImageView logoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            profileKey = getArguments().getString("profile_key");
            loginWay = getArguments().getInt("login_way");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every layout, id, drawable and string is resolved through mapRes with the plugin package
        // name. onClick compares view ids against the same mapped values, so both places must use
        // the same mapping or no branch will match.
        View view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_auth_bind_phone, "layout", "fragment_auth_bind_phone"), container, false, "jaldalix.plugin.union");

        logoView = view.findViewById(ZeusTransformUtils.mapRes(R.id.img_logo, "id", "img_logo"));
        // Loads the logo from the URL held by CloudManager into logoView and also passes the
        // bundled logo drawable id.
        GlideImageLoader.loadImage(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), logoView, CloudManager.getInstance().getLogoUrl(),
                ZeusTransformUtils.mapRes(R.drawable.logo, "drawable", "logo"));
        return view;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        closeButton = rootView.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close"));
        // The close, back, next and clear views all route to this fragment's onClick, which tells
        // them apart by id.
        closeButton.setOnClickListener(this);
        backButton = rootView.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back"));
        nextButton = rootView.findViewById(ZeusTransformUtils.mapRes(R.id.btn_next_step, "id", "btn_next_step"));
        clearButton = rootView.findViewById(ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear"));
        clearButton.setOnClickListener(this);
        phoneInput = rootView.findViewById(ZeusTransformUtils.mapRes(R.id.et_phone_number, "id", "et_phone_number"));

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length check runs on the trimmed text, as the number is trimmed before it
                // is sent.
                if (editable.toString().trim().length() == 11) {
                    // Only the ends are trimmed. " 12345678901 " qualifies, but a space inside the
                    // digits gives 12 characters and leaves the button unclickable.
                    nextButton.setClickable(true);
                } else {
                    nextButton.setClickable(false);
                }

                // The clear button shows for any non-blank text. Input of only spaces trims to
                // empty, so the button stays hidden.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // setOnClickListener makes the view clickable again, so disable it until a full number is entered
        nextButton.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back leaves the flow and reports it as a failed login with code -100030 and the
        // bind-cancel text, taken from the app context's resources.
        if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            getNavigationController().popBackStack();
            CustomToast.showToast(UnionManager.getInstance().getAppContext(), UnionManager.getInstance().getAppContext().getResources().getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_fail, "string", "union_sdk_auth_bind_fail")));
            UnionEventReporter.reportLoginResultFail(false, loginWay, -100030, UnionManager.getInstance().getAppContext().getResources().getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_cancel, "string", "union_sdk_auth_bind_cancel")));
        } else if (id == ZeusTransformUtils.mapRes(R.id.btn_next_step, "id", "btn_next_step")) {
            // When the host activity is null or finishing, the click is dropped and nothing is
            // navigated.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                return;
            }
            Bundle bundle = new Bundle();
            // The phone is trimmed the same way as in the length check, so the value sent is
            // exactly the 11 characters that enabled the button.
            bundle.putString("phone", phoneInput.getText().toString().trim());
            bundle.putString("profile_key", profileKey);
            bundle.putInt("login_way", loginWay);
            Fragment fragment = new MobileCodeLoginFragment();
            fragment.setArguments(bundle);
            getNavigationController().navigate(fragment, "AuthBindPhoneVerifyFragment");
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                return;
            }
            // Close does not pop the stack. It hands a result with code -100030 and no data to
            // whatever observes the login event of the activity-scoped LoginViewModel.
            LoginResult loginResult = new LoginResult();
            loginResult.code = -100030;
            loginResult.message = "the user cancel login";
            ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginEvent().setValue(loginResult);
            // Unlike back, this report reads the cancel text through the activity's resources
            // mapped for the plugin.
            UnionEventReporter.reportLoginResultFail(false, loginWay, -100030, ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_cancel, "string", "union_sdk_auth_bind_cancel")));
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear")) {
            // Setting empty text triggers afterTextChanged, which hides the clear button and makes
            // next unclickable again.
            phoneInput.setText("");
        }
    }
}
