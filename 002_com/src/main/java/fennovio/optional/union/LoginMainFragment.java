/*
 * Shows the main login screen: a phone field whose next button unlocks at 11 characters, an
 * agreement checkbox, and a horizontal list of other login ways built from the cloud-configured id
 * list. onViewCreated wires the views and fills loginTypes, then hands that same list to the
 * adapter, so the list has to be filled first. Every path that starts a login checks the agreement
 * box, and list clicks route the numeric way id through dispatchLogin to OneKeyLoginHelper.
 * Cancelling, by the close icon or by back on the last navigation fragment, posts a result to the
 * activity-scoped LoginViewModel. Back presses reach this fragment from onResume until onDestroy.
 */
package fennovio.optional.union;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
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
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.DouyinCompatibilityViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProvider;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.android.support.v7.widget.LinearLayoutManager;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click, checked-change and back-press callback; one onClick serves the
 * close, back and next views.
 */
public class LoginMainFragment extends NavigationFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoginActivity.BackPressInterceptor {
    /**
     * Read once in onCreate from the is_need_shou_back argument and left false when there are no
     * arguments; it only decides whether the back icon is visible.
     */
    private boolean showBackButton;

    private ImageView closeImage;

    private CustomEditText phoneInput;
    private Button nextButton;
    private EditText phoneEditText;
    private CheckBox agreeCheckBox;
    private TextView protocolTextView;

    private ImageView logoImage;

    private RecyclerView loginTypeList;
    private LoginMainWayAdapter loginTypeAdapter;

    /**
     * The same list object is handed to LoginMainWayAdapter, so item clicks index straight into
     * it; loadLoginTypes clears and refills it in place.
     */
    private List<LoginWay> loginTypes = new ArrayList<>();
    private ImageView backImage;
    /**
     * Activity-scoped, created in onViewCreated through the factory over a new LoginRepository;
     * dispatchLogin starts the type 1 login only once this is set.
     */
    private LoginViewModel loginViewModel;
    private ViewModelProvider.Factory viewModelFactory;
    private LoginRepository loginDataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showBackButton = getArguments().getBoolean("is_need_shou_back", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_login_main,
            "layout", "fragment_login_main"), container, false, "jaldalix.plugin.union");
        logoImage = (ImageView) ZeusTransformUtils.preCheckCast(view
                        .findViewById(ZeusTransformUtils.mapRes(R.id.img_logo, "id", "img_logo")),
                ImageView.class,
                "jaldalix.plugin.union"
        );
        // The logo image comes from the cloud config URL, with the bundled logo drawable id passed
        // alongside it to GlideImageLoader.
        String logoUrl = CloudManager.getInstance().getLogoUrl();
        GlideImageLoader.loadImage(
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                logoImage,
                logoUrl,
                ZeusTransformUtils.mapRes(R.drawable.logo,
                        "drawable", "logo")
        );
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeImage = (ImageView) ZeusTransformUtils.preCheckCast(view
                        .findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")),
                ImageView.class,
                "jaldalix.plugin.union"
        );
        closeImage.setOnClickListener(this);

        backImage = (ImageView) ZeusTransformUtils.preCheckCast(view
                        .findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")),
                ImageView.class,
                "jaldalix.plugin.union"
        );

        nextButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_next_step
                , "id", "btn_next_step")), Button.class, "jaldalix.plugin.union");

        phoneInput = (CustomEditText) ZeusTransformUtils.preCheckCast(view
                .findViewById(ZeusTransformUtils.mapRes(R.id.et_phone_number, "id", "et_phone_number")), CustomEditText.class
                ,"jaldalix.plugin.union");
        // The inner EditText is kept so the next button and the type 2 login can read the typed
        // number.
        phoneEditText = phoneInput.getEtInput();
        phoneInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The next button is enabled only at exactly 11 characters. The length is taken
                // after trimming, as the number sent on is trimmed: 10 or 12 characters disable it.
                if (11 == ZeusTransformUtils.<Editable>wrapperContextForParams(editable, Editable.class, "jaldalix.plugin.union").toString().trim().length()) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
        backImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        loginDataSource = new LoginRepository();
        viewModelFactory = new LoginViewModelFactory(loginDataSource);
        // Asking ViewModelProviders.of for the host activity means other fragments of the same
        // activity get the same instance; the factory is used only when none exists yet.
        loginViewModel = (LoginViewModel) ZeusTransformUtils
                .preCheckCast(ViewModelProviders.of(
                        HostPartUtils.getFragmentActivity(LoginMainFragment.this, "jaldalix.plugin.union"), viewModelFactory).get(LoginViewModel.class),
                LoginViewModel.class, "jaldalix.plugin.union");

        agreeCheckBox = (CheckBox) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cb_agree_protocol, "id", "cb_agree_protocol")), CheckBox.class
                ,"jaldalix.plugin.union");
        // Restoring the checked state before the listener is attached keeps setChecked from firing
        // onCheckedChanged and rewriting the stored preference with the restored value.
        restoreAgreementState();
        OneKeyLoginHelper.expandTouchArea(agreeCheckBox);
        agreeCheckBox.setOnCheckedChangeListener(this);

        protocolTextView = (TextView) ZeusTransformUtils.preCheckCast(
                view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_content_protocol, "id", "tv_content_protocol")),
                TextView.class
        ,"jaldalix.plugin.union");
        OneKeyLoginHelper.setupProtocolText(
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                protocolTextView,
                agreeCheckBox
        );

        if (showBackButton) {
            backImage.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
        }

        // loadLoginTypes below has to run before initRecyclerView, because the adapter is created
        // over the already filled loginTypes list.
        loginTypeList = (RecyclerView) ZeusTransformUtils.preCheckCast(view
                        .findViewById(ZeusTransformUtils.mapRes(R.id.recyclerview, "id", "recyclerview")),
                RecyclerView.class,
                "jaldalix.plugin.union"
        );
        // initialize data
        loadLoginTypes();
        // initialize RecyclerView
        initRecyclerView();
        // Report: LoginWindow
        UnionEventReporter.reportLoginWindow(1);
    }

    /**
     * Initialize the list of login ways
     */
    private void initRecyclerView() {
        // The adapter shares loginTypes, so a position given to onItemClick indexes the same
        // entries.
        loginTypeAdapter = new LoginMainWayAdapter(loginTypes);

        // set horizontal layout manager, support scroll display
        LinearLayoutManager llManager = new LinearLayoutManager(
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
        );
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        loginTypeList.setLayoutManager(llManager);
        loginTypeList.setAdapter(loginTypeAdapter);
        loginTypeAdapter.setOnItemClickListener(new LoginMainWayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the wayType of the clicked entry is used; its label is only shown in the
                // list.
                LoginWay w = (LoginWay) ZeusTransformUtils.preCheckCast(loginTypes.get(position), LoginWay.class,
                        "jaldalix.plugin.union");
                loginWithType(w.wayType);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are compared with mapRes results, the same mapping used when the views were looked
        // up, so each branch matches the view it was registered on.
        int id = v.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            // go back to the previous fragment
            getNavigationController().popBackStack();
        } else if (id == ZeusTransformUtils.mapRes(R.id.btn_next_step, "id", "btn_next_step")) {
            // go to verify fragment
            if (!agreeCheckBox.isChecked()) {
                // The toast uses the app context wrapped for the plugin package, so getResources
                // finds the plugin's agreement tip string; no verify screen opens while the box is
                // unchecked.
                Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.
                        wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class,
                        "jaldalix.plugin.union");
                CustomToast.showToast(context, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").
                        getString(ZeusTransformUtils.mapRes(R.string.union_sdk_agree_agreement_tip, "string", "union_sdk_agree_agreement_tip")));
                return;
            }
            // The number is trimmed before it is passed on, which matches the trimmed length
            // tested in the text watcher.
            OneKeyLoginHelper.showVerifyFragment(
                    HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                    this.phoneEditText.getText().toString().trim()
            );
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            // Cancelling is skipped once the host activity is gone or finishing.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null &&
                    !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                cancelLogin();
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear")) {
            this.phoneEditText.setText("");
        }
    }

    /**
     * Gate for list clicks: an unchecked agreement box only shows the tip toast, and otherwise the
     * way id goes on to dispatchLogin.
     */
    private void loginWithType(int loginType) {
        // The agreement has to be accepted first
        if (!agreeCheckBox.isChecked()) {
            Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.
                    wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class,
                    "jaldalix.plugin.union");
            CustomToast.showToast(context, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").
                    getString(ZeusTransformUtils.mapRes(R.string.union_sdk_agree_agreement_tip, "string", "union_sdk_agree_agreement_tip")));
            return;
        }
        // For type 4 the activity-scoped DouyinCompatibilityViewModel is enabled and given
        // LoginMainFragment as its fragment class before the login starts; other types leave it
        // untouched.
        if (loginType == 4) {
            DouyinCompatibilityViewModel douyinCompatibilityViewModel = (DouyinCompatibilityViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.
                    of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).get(DouyinCompatibilityViewModel.class),
                    DouyinCompatibilityViewModel.class, "jaldalix.plugin.union");
            douyinCompatibilityViewModel.setEnabled(true);
            douyinCompatibilityViewModel.setFragmentClass(LoginMainFragment.class);
        }
        dispatchLogin(loginType);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored as the string true or false under the Login group; restoreAgreementState itself
        // takes its state from OneKeyLoginHelper.isEnabled().
        PreferenceUtils.putValue("Login", "key_cb_agree_protocol", String.valueOf(isChecked));
    }

    private void loadLoginTypes() {
        // Clearing first makes a repeated call rebuild the list instead of appending to it.
        loginTypes.clear();
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.
                wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class,
                "jaldalix.plugin.union");
        // This local list shadows the field, which is why entries are added to this.loginTypes.
        List<Integer> loginTypes = CloudManager.getInstance().getLoginList();
        // Cloud order is kept. Ids other than 4, 3 and 1 are skipped, and 1 is added only for a
        // visitor: for a non-visitor, a cloud list of 4, 2, 1 yields a single entry, type 4.
        if (loginTypes != null && loginTypes.size() != 0) {
            for (int i = 0; i < loginTypes.size(); i++) {
                switch ((Integer) ZeusTransformUtils.preCheckCast(loginTypes.get(i), Integer.class, "jaldalix.plugin.union")) {
                    case 4:
                        addLoginType(this.loginTypes, new LoginWay(4, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                                .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_dy_login, "string", "gsdk_account_dy_login"))));
                        break;
                    case 3:
                        addLoginType(this.loginTypes, new LoginWay(3, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                                .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_tt_login, "string", "gsdk_account_tt_login"))));
                        break;
                    case 1:
                        if (UserInfoHelper.isVisitor()) {
                            addLoginType(this.loginTypes, new LoginWay(1, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                                    .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_device_login, "string", "gsdk_account_device_login"))));
                        }
                        break;
                }
            }
        } else {
            // With no cloud list, or an empty one, the defaults are type 4 followed by type 3.
            addLoginType(this.loginTypes, new LoginWay(4, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_dy_login, "string", "gsdk_account_dy_login"))));
            addLoginType(this.loginTypes, new LoginWay(3, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_tt_login, "string", "gsdk_account_tt_login"))));
        }
    }

    /**
     * Restore agreement state
     */
    private void restoreAgreementState() {
        // The state is only restored while the fragment has a host activity and the checkbox has
        // been found.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            if (agreeCheckBox != null) {
                agreeCheckBox.setChecked(OneKeyLoginHelper.isEnabled());
            }
        }
    }

    /**
     * Routes a way id to its login call. Ids 3 and 4 re-login through OneKeyLoginHelper only while
     * the activity exists and is not finishing, and any id outside 1 to 4 does nothing.
     */
    private void dispatchLogin(int loginWallItem) {
        switch (loginWallItem) {
            case 3:
                if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null &&
                        !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                    OneKeyLoginHelper.reLoginWithToutiao(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
                }
                break;
            case 4:
                if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null &&
                        !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                    OneKeyLoginHelper.reLoginWithAweme(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
                }
                break;
            case 1:
                // Type 1 starts the one-key login with an empty string as its second argument, and
                // only after onViewCreated has set loginViewModel.
                if (loginViewModel != null) {
                    OneKeyLoginHelper.startOneKeyLogin(
                            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                            ""
                    );
                }
                break;
            case 2:
                // Type 2 needs a live activity and the phone field, and it passes the trimmed
                // number just as the next button does.
                if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null &&
                        !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing() && phoneEditText != null) {
                    OneKeyLoginHelper.showVerifyFragment(
                            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                            phoneEditText.getText().toString().trim()
                    );
                }
                break;
        }
    }

    /**
     * Adds newType only when no equal entry is present by LoginWay.equals, so whether a repeated
     * cloud id is shown twice depends on that equals; a null from wrapperContextForParams skips
     * the add.
     */
    private void addLoginType(List<LoginWay> types, LoginWay newType) {
        List<LoginWay> list = (List<LoginWay>) ZeusTransformUtils.wrapperContextForParams(types, List.class, "jaldalix.plugin.union");
        if (list == null) {
            return;
        }
        if (!list.contains(newType)) {
            list.add(newType);
        }
    }

    private void cancelLogin() {
        // Builds the cancel result with code -100030 and a fixed message, and sets it on the login
        // event of the activity-shared LoginViewModel so that observers of that model receive it;
        // nothing is posted without a host activity.
        LoginResult resultData = new LoginResult();
        resultData.code = -100030;
        resultData.message = "the user cancel login";
        FragmentActivity ac = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (ac != null) {
            ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(ac).get(LoginViewModel.class), LoginViewModel.class,
                    "jaldalix.plugin.union")).getLoginEvent().setValue(resultData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on each resume and removing only in onDestroy keeps back presses arriving
        // after onPause, for as long as the fragment is alive.
        attachToActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        detachFromActivity();
    }

    private void attachToActivity() {
        LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.
                wrapperContext(getLoginActivity(), "jaldalix.plugin.union"), LoginActivity.class,
                "jaldalix.plugin.union");
        if (loginActivity != null) {
            loginActivity.addBackPressInterceptor(this);
        }
    }

    private void detachFromActivity() {
        LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.
                wrapperContext(getLoginActivity(), "jaldalix.plugin.union"), LoginActivity.class,
                "jaldalix.plugin.union");
        if (loginActivity != null) {
            loginActivity.removeBackPressInterceptor(this);
        }
    }

    /**
     * Returns null when the host is missing or is not a LoginActivity, which turns attach and
     * detach into no-ops.
     */
    private LoginActivity getLoginActivity() {
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            return (LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union");
        }
        return null;
    }

    @Override
    public boolean handleBackPress() {
        // Only on the last fragment of the navigation stack does back become a cancel; deeper
        // fragments post nothing here. Returns false in every case.
        if (getNavigationController().isTheLastFragment()) {
            cancelLogin();
        }
        return false;
    }
}
