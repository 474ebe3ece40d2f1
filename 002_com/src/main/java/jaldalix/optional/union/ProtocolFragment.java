/*
 * Shows one or two authorization agreements in an embedded AgentWeb page and records whether the
 * user accepts them. onCreate reads the agreement list and flow flags from the arguments,
 * onCreateView builds the web container and wires the views, and onViewCreated loads the first
 * agreement; the radio buttons then switch between the first and last entries. Accepting or
 * declining writes the choice both to the "Login" preferences and to the activity's
 * LoginViewModel, then pops back or, for one login way, moves on to the verification-code page.
 * From onResume until onDestroy the fragment is registered with a hosting LoginActivity, so the
 * back key first walks back through the web history.
 */
package jaldalix.optional.union;
import fennovio.optional.union.AgentWebSettingsFactory;
import fennovio.optional.union.AndroidVersionUtils;
import fennovio.optional.union.AuthInfo;
import fennovio.optional.union.BaseWebViewClient;
import fennovio.optional.union.MailtoWebViewClient;
import fennovio.optional.union.NavigationFragment;
import fennovio.optional.union.PhoneVerificationCodeFragment;
import fennovio.optional.union.PreferenceUtils;
import fennovio.optional.union.SdkDbManager;
import fennovio.optional.union.UnionManager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.just.agentweb.AgentWeb;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权协议列表页面
 */
public class ProtocolFragment extends NavigationFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener , LoginActivity.BackPressInterceptor {
    /**
     * Argument key whose int value is copied into agreeState in onCreate.
     */
    public static final String IS_AGREE_KEY = "is_agree";
    public static final int VALUE_AGREE = 1;

    // 连击此条触发调试面板
    public static final int CLICK_THRESHOLD = 5;

    /**
     * Looked up in onViewCreated, not initViews, so it stays null until the view exists; only the
     * debug readout in showDeviceInfo writes to it.
     */
    private TextView didTipView;
    /**
     * Starts empty so later size checks work when no arguments are passed; onCreate replaces it
     * with the "protocol_info" argument.
     */
    private List<AuthInfo> protocolList = new ArrayList<>();
    /**
     * Keeps -1 only when the fragment has no arguments; otherwise Bundle.getInt returns 0 for a
     * missing key.
     */
    private int agreeState = -1;
    /**
     * Set only by bindProtocols from agentWeb.go, and only when the list has one or two entries;
     * onViewCreated uses it to clear the web backgrounds.
     */
    private AgentWeb currentWeb;
    private ImageView closeImage;
    private ImageView backImage;
    private RadioButton radioOne;
    private RadioButton radioTwo;
    private LinearLayout btnLayout;
    private RadioGroup radioGroup;

    /**
     * Built once in initViews and reused for every load; go(url) loads a page, and get() exposes
     * the AgentWeb used for back navigation and teardown.
     */
    private AgentWeb.PreAgentWeb agentWeb;

    //是否来自个人中心
    private boolean fromUserCenter = false;

    /**
     * Counts taps on the first radio button while only one agreement is shown; it never resets
     * except when the threshold is reached.
     */
    private int clickCount;
    /**
     * A missing "login_way" argument reads as 0, which takes the plain pop-back path when the user
     * accepts.
     */
    private int loginWay;

    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: empty list, agreeState -1,
        // fromUserCenter false, loginWay 0 and phone null.
        if (getArguments() != null) {
            protocolList = (List<AuthInfo>) ZeusTransformUtils.preCheckCast(getArguments().getSerializable("protocol_info"),List.class,"jaldalix.plugin.union");
            agreeState = getArguments().getInt(IS_AGREE_KEY);
            fromUserCenter = getArguments().getBoolean("protocol_from_usercenter");
            loginWay = getArguments().getInt("login_way");
            phone = getArguments().getString("phone");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to container, as onCreateView requires; initViews must run
        // here so the listeners and agentWeb exist before onViewCreated binds the list.
        View view = ZeusTransformUtils.inflate(inflater,ZeusTransformUtils.mapRes(R.layout.fragment_protocol, "layout", "fragment_protocol"), container, false,"jaldalix.plugin.union");
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        // The web view is added to this FrameLayout and fills it in both directions.
        FrameLayout mFrameLayout = (FrameLayout)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.webview_parent, "id", "webview_parent")),FrameLayout.class,"jaldalix.plugin.union");

        // The client depends on the platform version: releases below Lollipop get the base client
        // and later ones the mailto variant.
        BaseWebViewClient webViewClient = AndroidVersionUtils.isBelowLollipop() ? new BaseWebViewClient() : new MailtoWebViewClient();
        // ready() only prepares the web view; no URL loads until bindProtocols or onCheckedChanged
        // calls go.
        agentWeb = AgentWeb.with(ProtocolFragment.this)
                .setAgentWebParent(mFrameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebWebSettings(AgentWebSettingsFactory.createSettings())
                .setWebViewClient(webViewClient)
                .closeWebViewClientHelper()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready();

        closeImage = (ImageView)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")),ImageView.class,"jaldalix.plugin.union");
        closeImage.setOnClickListener(this);
        backImage = (ImageView)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")),ImageView.class,"jaldalix.plugin.union");
        backImage.setOnClickListener(this);
        // Back is shown by default; bindProtocols hides it again when two agreements must be
        // accepted outside the user center.
        backImage.setVisibility(View.VISIBLE);
        btnLayout = (LinearLayout)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.ll_btn, "id", "ll_btn")),LinearLayout.class,"jaldalix.plugin.union");
        radioGroup = (RadioGroup)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.rg, "id", "rg")),RadioGroup.class,"jaldalix.plugin.union");
        radioOne = (RadioButton)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.rb_one, "id", "rb_one")),RadioButton.class,"jaldalix.plugin.union");
        // Both radio labels get the thicker stroked text from applyTextStyle.
        applyTextStyle(radioOne);
        // The first radio also gets a click listener so onClick can count taps on it; the second
        // only reports through the group's checked-change listener.
        radioOne.setOnClickListener(this);
        radioTwo = (RadioButton)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.rb_two, "id", "rb_two")),RadioButton.class,"jaldalix.plugin.union");
        applyTextStyle(radioTwo);
        radioGroup.setOnCheckedChangeListener(this);
        Button btnDisagree = (Button)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_disagree, "id", "btn_disagree")),Button.class,"jaldalix.plugin.union");
        Button btnAccept = (Button)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_accept, "id", "btn_accept")),Button.class,"jaldalix.plugin.union");

        // Opened from the user center, the page is read-only, so the accept and decline row is
        // hidden whatever bindProtocols finds.
        if (fromUserCenter) {
            btnLayout.setVisibility(View.GONE);
        }
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view model and the preference are reset only when an activity is attached,
                // but the page is popped in every case.
                if (HostPartUtils.getFragmentActivity(ProtocolFragment.this,"jaldalix.plugin.union") != null) {
                    LoginViewModel viewModel = (LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(ProtocolFragment.this,"jaldalix.plugin.union")).get(LoginViewModel.class),LoginViewModel.class,"jaldalix.plugin.union");
                    //拒绝协议时，需要重置协议勾选的状态，这里需要注意
                    viewModel.getBindCheckEvent().setValue(false);
                    // Stored as the string "false", matching the "true" written on accept, under
                    // the "Login" preference group.
                    PreferenceUtils.putValue("Login", "key_cb_agree_protocol","false");
                }
                getNavigationController().popBackStack();
            }
        });
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //同意协议时，需要将协议勾选的状态设置为true，这里需要注意
                PreferenceUtils.putValue("Login", "key_cb_agree_protocol","true");
                // The preference is written before this check, so with no activity attached the
                // agreement is saved but nothing navigates.
                if (HostPartUtils.getFragmentActivity(ProtocolFragment.this,"jaldalix.plugin.union") != null) {
                    LoginViewModel viewModel = (LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(ProtocolFragment.this,"jaldalix.plugin.union")).get(LoginViewModel.class),LoginViewModel.class,"jaldalix.plugin.union");
                    //同意协议时，需要将协议勾选的状态设置为true，这里需要注意
                    viewModel.getBindCheckEvent().setValue(true);
                    // Any way other than 2 just returns to the previous page; 2 is the case the
                    // code's own comment ties to verification-code login.
                    if (loginWay != 2) {

                        getNavigationController().popBackStack();

                    } else { //如果是验证码登录，需要走完整的流程,这里需要注意
                        goToVerify();
                    }
                }

            }
        });
    }

    /**
     * A 1-pixel stroke drawn together with the fill thickens each glyph, giving a bold look
     * without changing the typeface.
     */
    private void applyTextStyle(TextView textView) {
        Paint paint = textView.getPaint();
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * The list is wrapped for the plugin context first; null or empty lists, and lists longer than
     * two, load nothing and leave currentWeb null.
     */
    private void bindProtocols(List<AuthInfo> protocols) {
        List<AuthInfo> protocolList = (List<AuthInfo>)ZeusTransformUtils.wrapperContextForParams(protocols,List.class,"jaldalix.plugin.union");
        if ((protocolList != null && !protocolList.isEmpty())) {

            // With a single agreement there is nothing to accept here: the button row is hidden
            // and only close dismisses the page; get(size - 1) is the same as get(0).
            if (protocolList.size() == 1) {
                AuthInfo authInfo = (AuthInfo)ZeusTransformUtils.preCheckCast(protocolList.get(protocolList.size() - 1),AuthInfo.class,"jaldalix.plugin.union");
                currentWeb = agentWeb.go(authInfo.value);
                radioOne.setText(authInfo.key);
                radioTwo.setVisibility(View.GONE);
                btnLayout.setVisibility(View.GONE);
                radioOne.setChecked(true);
                closeImage.setVisibility(View.VISIBLE);
                // Clearing the background removes the selectable look from the only tab.
                radioOne.setBackground(null);
            } else if (protocolList.size() == 2) {
                AuthInfo authInfo = (AuthInfo)ZeusTransformUtils.preCheckCast(protocolList.get(0),AuthInfo.class,"jaldalix.plugin.union");
                radioOne.setChecked(true);
                radioOne.setText(authInfo.key);
                AuthInfo authInfo2 = (AuthInfo)ZeusTransformUtils.preCheckCast(protocolList.get(protocolList.size() - 1),AuthInfo.class,"jaldalix.plugin.union");
                radioTwo.setText(authInfo2.key);
                radioTwo.setVisibility(View.VISIBLE);
                currentWeb = agentWeb.go(authInfo.value);
                // Outside the user center the user must accept or decline, so close and back are
                // hidden and only the buttons leave the page.
                if (!fromUserCenter) {
                    btnLayout.setVisibility(View.VISIBLE);
                    closeImage.setVisibility(View.GONE);
                    backImage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindProtocols(protocolList);
        didTipView = (TextView)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_did_tip, "id", "tv_did_tip")),TextView.class,"jaldalix.plugin.union");
        // bindProtocols must run before this, because it is what assigns currentWeb; with no,
        // empty or more than two protocols it stays null and the backgrounds are left as they are.
        // Fully transparent, so the page shows the fragment's own background.
        if (currentWeb != null && currentWeb.getWebCreator() != null && currentWeb.getWebCreator().getWebParentLayout() != null && currentWeb.getWebCreator().getWebView() != null) {
            currentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(Color.TRANSPARENT);
            currentWeb.getWebCreator().getWebView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The ids are mapped through mapRes so they match the inflated plugin layout; a raw R
        // value could differ.
        if (ZeusTransformUtils.mapRes(R.id.rb_one, "id", "rb_one") == checkedId) {
            // Only lists of two or more reload on a tab change; a single agreement was already
            // loaded by bindProtocols.
            if (protocolList != null && !protocolList.isEmpty() && protocolList.size() > 1) {
                AuthInfo authInfo = (AuthInfo)ZeusTransformUtils.preCheckCast(protocolList.get(0),AuthInfo.class,"jaldalix.plugin.union");
                agentWeb.go(authInfo.value);
            }
        } else if (ZeusTransformUtils.mapRes(R.id.rb_two, "id", "rb_two") == checkedId) {
            if (protocolList != null && !protocolList.isEmpty() && protocolList.size() > 1) {
                // The second tab always shows the last entry, so with three items it would skip
                // the middle one.
                AuthInfo authInfo = (AuthInfo)ZeusTransformUtils.preCheckCast(protocolList.get(protocolList.size() - 1),AuthInfo.class,"jaldalix.plugin.union");
                agentWeb.go(authInfo.value);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close") == id) {
            // From the user center the whole activity is finished, unless it is missing or already
            // finishing; every other case pops just this page.
            if (fromUserCenter && (HostPartUtils.getFragmentActivity(ProtocolFragment.this,"jaldalix.plugin.union") != null) && (!HostPartUtils.getFragmentActivity(ProtocolFragment.this,"jaldalix.plugin.union").isFinishing())) {
                HostPartUtils.getFragmentActivity(ProtocolFragment.this,"jaldalix.plugin.union").finish();
            } else {
                getNavigationController().popBackStack();
            }

        } else if (ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back") == id) {

            // back() returns true when the web view moved back in its own history; only when there
            // is none left does the page itself pop.
            if (agentWeb != null && agentWeb.get() != null && agentWeb.get().back()) {
                return;
            }
            getNavigationController().popBackStack();
        } else if (ZeusTransformUtils.mapRes(R.id.rb_one, "id", "rb_one") == id){
            // Taps count only when exactly one agreement is shown; with two, this click just
            // switches tabs through onCheckedChanged.
            if (protocolList != null && protocolList.size() == 1) {
                clickCount += 1;
                if (clickCount >= CLICK_THRESHOLD) { // 只有一条协议时，连击5次后才可触发调试界面

                    // Resetting here means the readout needs another five taps; e.g. taps 1 to 4
                    // only count, tap 5 sets it to 0 and starts observing.
                    clickCount = 0;

                    // Observed with this fragment as lifecycle owner, so the callback runs for
                    // each change of the user table while the fragment is alive.
                    SdkDbManager.getInstance().getDatabase().loadUserInfoDao().getAllUsers().observe(ProtocolFragment.this, new Observer<List<UserInfoData>>() {
                        @Override
                        public void onChanged(List<UserInfoData> o) {
                            handleUserInfoList((List<UserInfoData>)ZeusTransformUtils.preCheckCast(o,List.class,"jaldalix.plugin.union"));
                        }

                        public void handleUserInfoList(List<UserInfoData> list) {
                            List<UserInfoData> userInfoDataList = (List<UserInfoData>)ZeusTransformUtils.wrapperContextForParams(list,List.class,"jaldalix.plugin.union");
                            UserInfoData userInfoData = null;
                            // With no stored users userInfoData stays null, and showDeviceInfo
                            // then shows uid 0.
                            if (userInfoDataList != null && userInfoDataList.size() > 0) {
                                userInfoData = (UserInfoData)ZeusTransformUtils.preCheckCast(userInfoDataList.get(0),UserInfoData.class,"jaldalix.plugin.union");
                            }
                            showDeviceInfo(userInfoData,didTipView);
                        }

                    });
                }
            }
        }
    }
    /**
     * Fills the tip view with device id, user id and the host version's first value, e.g.
     * "did:<did>,uid:0,sdkVersion:<version>" when no user exists, then copies the same text to the
     * clipboard and shows a toast.
     */
    private void showDeviceInfo(UserInfoData userInfoData,TextView didTipView) {
        try {
            String pluginVersion = (String)ZeusTransformUtils.preCheckCast(UnionManager.getInstance().getHostVersion().first,String.class,"jaldalix.plugin.union");
            long uid = userInfoData != null ? userInfoData.userId  : 0L;
            final String didAndUid = String.format("did:%s,uid:%s,sdkVersion:%s", UnionManager.getInstance().getDid(), uid, pluginVersion);

            if (didTipView != null && !TextUtils.isEmpty(didAndUid)) {
                didTipView.setVisibility(View.VISIBLE);
                didTipView.setText(didAndUid);
                ClipboardManager cm = (ClipboardManager)ZeusTransformUtils.preCheckCast(((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union")).getSystemService(Context.CLIPBOARD_SERVICE),ClipboardManager.class,"jaldalix.plugin.union");
                ClipData mClipData = ClipData.newPlainText("Label", didAndUid);
                cm.setPrimaryClip(mClipData);
                //提示已复制到粘贴板
                String copied = ZeusTransformUtils.getResources((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_copied_to_clipboard, "string", "gsdk_account_copied_to_clipboard"));
                CustomToast.showToast((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union"),copied);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 协议同意后，显示验证码获取界面
     */
    private void goToVerify(){
        // Skipped when the activity is gone or finishing, because the navigation below needs a
        // live host.
        if (HostPartUtils.getFragmentActivity(ProtocolFragment.this,"jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(ProtocolFragment.this,"jaldalix.plugin.union").isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Passes on the number received in onCreate, which may be null if it was never supplied.
        bundle.putString("phone",phone);
        PhoneVerificationCodeFragment phoneVerificationCodeFragment = new PhoneVerificationCodeFragment();
        phoneVerificationCodeFragment.setArguments(bundle);
        // Unwinds to the entry tagged "ProtocolFragment" before pushing the verify page under the
        // tag "VerifyFragment".
        getNavigationController().popToTag("ProtocolFragment", 1);
        getNavigationController().navigate(phoneVerificationCodeFragment, "VerifyFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, while removal happens only in onDestroy.
        registerToActivity();
    }

    @Override
    public void onDestroyView() {
        // The web view's lifecycle is ended before the parent view is torn down, while agentWeb
        // still holds it.
        if (agentWeb != null && agentWeb.get() != null) {
            agentWeb.get().getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterFromActivity();
    }

    private void registerToActivity() {
        // getLoginActivity returns null for any other host activity, making this a no-op there.
        LoginActivity activity = (LoginActivity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(),"jaldalix.plugin.union"),LoginActivity.class,"jaldalix.plugin.union");
        if (activity != null) {
            activity.addBackPressInterceptor(this);
        }
    }

    private void unregisterFromActivity() {
        LoginActivity activity = (LoginActivity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(),"jaldalix.plugin.union"),LoginActivity.class,"jaldalix.plugin.union");
        if (activity != null) {
            activity.removeBackPressInterceptor(this);
        }
    }

    private LoginActivity getLoginActivity() {
        FragmentActivity activity = HostPartUtils.getFragmentActivity(ProtocolFragment.this,"jaldalix.plugin.union");
        // The type test goes through instanceOf so a LoginActivity loaded in the plugin context is
        // still recognized.
        if (ZeusTransformUtils.instanceOf(activity,LoginActivity.class)) {
            return (LoginActivity)ZeusTransformUtils.preCheckCast(activity,LoginActivity.class,"jaldalix.plugin.union");
        }
        return null;
    }

    @Override
    public boolean handleBackPress() {
        // Returning true tells LoginActivity the back press was consumed by web history; false
        // lets the activity handle it normally.
        if (agentWeb != null && agentWeb.get() != null && agentWeb.get().back()) {
            return true;
        }
        return false;
    }
}
