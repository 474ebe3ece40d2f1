/*
 * Shows the most recently used stored account, lets the user pick another one from a popup list,
 * and on Enter Game sends the chosen account to the switch view model. onViewCreated registers
 * LiveData observers and then calls refresh. The first successful account list fills accountList
 * and binds its first entry, and a second query then adds each account's last-login game and time.
 * The popup, its adapter and the observer for deleted accounts are built only on the first tap on
 * the current-account row. Results for switching, removing and cancelling are handed to
 * AccountPanelOpenerImpl or to the activity-scoped LoginViewModel.
 */
package jaldalix.optional.union;
import fennovio.optional.union.LoginListResponse;
import fennovio.optional.union.SwitchAccountResponse;
import fennovio.optional.union.LoginInfoViewModel;
import fennovio.optional.union.LoginInfoRepository;
import fennovio.optional.union.AccountListMapper;
import fennovio.optional.union.AccountManager;
import fennovio.optional.union.CloudManager;
import fennovio.optional.union.PlatformHelper;
import fennovio.optional.union.AccountPhoneLoginFragment;
import fennovio.optional.union.EpochSecondsDateUtils;
import fennovio.optional.union.HeaderInfoManager;
import fennovio.optional.union.GlideImageLoader;
import fennovio.optional.union.LoadingController;
import fennovio.optional.union.LoginResult;
import fennovio.optional.union.SwitchAccountViewModelFactory;
import fennovio.optional.union.UnionEventReporter;
import fennovio.optional.union.UnionManager;
import fennovio.optional.union.AccountListAdapter;
import fennovio.optional.union.AuthStateListener;
import fennovio.optional.union.ItemClickListener;
import fennovio.optional.union.LoginMainFragment;
import fennovio.optional.union.NavigationFragment;
import fennovio.optional.union.UserAccountRepository;

import fennovio.optional.union.LoginAccount;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.DeleteAccountDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.RecyclerLinearLayoutManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProvider;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SwitchAccountFragment extends NavigationFragment
        implements View.OnClickListener, LoginActivity.BackPressInterceptor {
    // 账号列表
    private List<UserInfoData> accountList = new ArrayList<>();
    /**
     * Stays null until showAccountPopup first runs, so every notify call outside that method
     * checks it first.
     */
    private AccountListAdapter accountAdapter; // 列表适配器
    /**
     * Built once, on the first showAccountPopup call, and reused after that; dismissPopup and
     * onConfigurationChanged only close it when it exists and is showing.
     */
    private PopupWindow accountPopup; // 账号列表弹窗
    private ItemClickListener itemClickListener; // 列表项点击监听器
    private AuthStateListener deleteListener; // 删除账号事件监听器
    private SwitchAccountViewModel switchViewModel; // 业务数据对象
    private ViewModelProvider.Factory viewModelFactory; // 业务数据工厂
    private UserAccountRepository accountDataSource;
    /**
     * Taken from the first entry of the first successful account list and flagged isCurrentLogin;
     * onDeleteAccountResult compares userId against it to spot deletion of the current account.
     */
    private UserInfoData currentUser; // 本地记录的最近使用的账号
    private LoginInfoViewModel historyRepository;
    /**
     * Set once the history query succeeds, so loadAccountTokens does not query again; an ERROR
     * resets it to false so a later call can retry.
     */
    private boolean accountsLoaded;

    // 页面控件
    private ImageView backButton; // 返回按钮
    private ImageView closeButton; // 页面关闭按钮
    private ImageView showAllArrow; // 全部显示
    private RelativeLayout currentAccountLayout; // 当前记录账户
    private TextView nicknameText; // 账号昵称
    private TextView lastLoginTimeText; // 账号上次登录时间
    private TextView lastLoginTipText; // 切换账号时显示【上次登录】
    private TextView lastLoginGameText; // 账号上次登录游戏
    private ImageView accountIconView; // 账号icon
    private TextView moreText; // 切换更多登录
    private Button enterGameButton; // 进入游戏
    private ImageView logoImage; // logo
    private TextView titleText; // 标题

    // 临时数据
    private UserInfoData selectedUser; // 本次选择的账号
    /**
     * Checked against the loaded list size; with 8 stored accounts the list keeps entries 0 to 5
     * only.
     */
    private int maxShownAccounts = 6; // 最多展示的账号数量
    private String resultStatus = "success"; // 账号选择状态
    public final int initialMode = 0;
    public String baseUrl = "https://api.example";
    /**
     * Read from the "is_switch_account" argument in onCreate; only when it is true is the back
     * arrow looked up, wired and made visible.
     */
    private boolean fromSwitchAccount = false;

    public SwitchAccountFragment() {
        accountsLoaded = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 是否由切换账号入口打开
        if (getArguments() != null) {
            // A missing key falls back to false, so the back arrow stays unwired.
            fromSwitchAccount = getArguments().getBoolean("is_switch_account", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_switch_account, container, false);
        // When this is false, backButton is never assigned and stays null.
        if (fromSwitchAccount) {
            backButton = rootView.findViewById(R.id.img_back);
            backButton.setOnClickListener(this);
            backButton.setVisibility(View.VISIBLE);
        }
        showAllArrow = rootView.findViewById(R.id.img_show_all_count);
        showAllArrow.setImageResource(R.drawable.icon_down);

        nicknameText = rootView.findViewById(R.id.tv_nickname);
        accountIconView = rootView.findViewById(R.id.iv_account_icon);
        lastLoginTipText = rootView.findViewById(R.id.tv_last_login_tip);
        lastLoginTimeText = rootView.findViewById(R.id.tv_last_login_time);

        currentAccountLayout = rootView.findViewById(R.id.rl_current_acount);
        currentAccountLayout.setOnClickListener(this);
        moreText = rootView.findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);
        enterGameButton = rootView.findViewById(R.id.btn_enter_game);
        enterGameButton.setOnClickListener(this);
        closeButton = rootView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        logoImage = rootView.findViewById(R.id.img_logo);
        titleText = rootView.findViewById(R.id.tv_title_text);
        lastLoginGameText = rootView.findViewById(R.id.tv_last_login_game);
        // The text title is hidden in favour of the logo image, which is loaded from the
        // cloud-configured URL with R.drawable.logo passed as the default.
        titleText.setVisibility(View.GONE);
        logoImage.setVisibility(View.VISIBLE);
        GlideImageLoader.loadImage(getActivity(), logoImage, CloudManager.getInstance().getLogoUrl(), R.drawable.logo);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The repository is passed into the factory, which builds the SwitchAccountViewModel
        // scoped to this fragment.
        accountDataSource = new UserAccountRepository();
        viewModelFactory = new SwitchAccountViewModelFactory(accountDataSource);
        switchViewModel = ViewModelProviders.of(this, viewModelFactory).get(SwitchAccountViewModel.class);
        // Emptying the list makes the next SUCCESS in onAccountListResource take its first-load
        // branch and bind the newest account.
        accountList.clear();

        // 账号数据初始化&刷新
        Observer<Resource<List<UserInfoData>>> listResourceObserver = new Observer<Resource<List<UserInfoData>>>() {
            @Override
            public void onChanged(Resource<List<UserInfoData>> listResource) {
                onAccountListResource(listResource);
            }
        };
        // The three observers are attached before refresh is called, so the refreshed list, switch
        // result and removal result all reach their handlers.
        switchViewModel.getAccountList().observe(this, listResourceObserver);

        Observer<Resource<SwitchAccountResponse>> switchResObserver = new Observer<Resource<SwitchAccountResponse>>() {
            @Override
            public void onChanged(Resource<SwitchAccountResponse> res) {
                applyPlatformBindings(res);
            }
        };
        switchViewModel.getSwitchResult().observe(this, switchResObserver);

        Observer<Resource<LoginResult>> removeResObserver = new Observer<Resource<LoginResult>>() {
            @Override
            public void onChanged(Resource<LoginResult> res) {
                dispatchLoginResult(res);
            }
        };
        switchViewModel.getRemoveResult().observe(this, removeResObserver);

        switchViewModel.refresh();

        // This history view model is created directly rather than through a provider; it stays
        // idle until loadAccountTokens calls setQuery.
        historyRepository = new LoginInfoViewModel(new LoginInfoRepository());
        historyRepository.getResult().observe(this, new Observer<Resource<LoginListResponse>>() {
            @Override
            public void onChanged(Resource<LoginListResponse> res) {
                onHistoryResource(res);
            }
        });
        UnionEventReporter.reportLoginWindow(3);
    }

    /**
     * Collects the token of each account whose ttUserId is non-zero and sends them as one history
     * query. For example, three accounts, one of which has ttUserId 0, give two tokens. If no
     * account qualifies, no query is made and no loading indicator is shown.
     */
    private void loadAccountTokens(List<UserInfoData> accounts) {
        if (accounts == null || accounts.isEmpty() || accountsLoaded) {
            return;
        }

        List<String> tokens = new ArrayList<>();

        // The loop walks the list as Object and keeps only UserInfoData entries.
        for (Object item : accounts) {
            if (item instanceof UserInfoData) {
                UserInfoData user = (UserInfoData) item;
                if (user.ttUserId != 0L) {
                    tokens.add(String.valueOf(user.token));
                }
            }
        }
        if (!tokens.isEmpty()) {
            historyRepository.setQuery(tokens);
            // The loading indicator shown here is hidden by onHistoryResource on the next
            // emission.
            showActivityLoading();
        }
    }

    /**
     * Hides the activity loading indicator on every emission, whatever its status. Only SUCCESS
     * merges history data, and it marks the load done even when the body is empty.
     */
    private void onHistoryResource(Resource<LoginListResponse> res) {
        hideActivityLoading();
        if (res == null) {
            return;
        }

        switch (res.status) {
            case SUCCESS:
                LoginListResponse result = res.data;
                if (result != null && result.data != null) {
                    // The map is looked up by each account's ttUserId in applyLastLoginInfo.
                    Map<Long, LoginAccount> map = AccountListMapper.toMap(result.data.loginList);
                    applyLastLoginInfo(map);
                }
                accountsLoaded = true;
                break;
            case ERROR:
                accountsLoaded = false;
                break;
            default:
                break;
        }
    }

    /**
     * For every account except the current login that has a history entry, copies the game name
     * and keeps the later of the two login times. For example, a local time of 1000 with a history
     * time of 1200 becomes 1200, while a history time of 900 leaves 1000.
     */
    private void applyLastLoginInfo(Map<Long, LoginAccount> historyAccounts) {
        if (historyAccounts == null) {
            return;
        }

        if (accountList == null || accountList.isEmpty()) {
            return;
        }

        for (Object item : accountList) {
            if (item instanceof UserInfoData) {
                UserInfoData user = (UserInfoData) item;

                LoginAccount info = historyAccounts.get(user.ttUserId);
                if (!user.isCurrentLogin && info != null) {
                    user.lastLoginGameName = info.appName;
                    if (user.loginTime < info.loginTime) {
                        user.loginTime = info.loginTime;
                    }
                }
            }
        }
        // The adapter exists only after the popup has been opened once.
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing if the host is missing, finishing or not a LoginActivity.
     */
    private void showActivityLoading() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).showLoading();
        }
    }

    private void hideActivityLoading() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).hideLoading();
        }
    }

    /**
     * Forwards the removal result together with the list and the login type of selectedUser.
     * selectedUser has been set by then, because onClick returns before removeUser when it is
     * null.
     */
    private void dispatchLoginResult(Resource<LoginResult> loginRes) {
        final int sourceLoginType = selectedUser.loginType;
        AccountPanelOpenerImpl.getInstance().showFragmentAccountResult(this, loginRes, accountList, sourceLoginType);
    }

    /**
     * Copies the phone number and the platform bindings from the switch response onto
     * selectedUser, then forwards the response whether or not it carried data.
     */
    private void applyPlatformBindings(Resource<SwitchAccountResponse> res) {
        // 回传用户平台绑定详情
        boolean bindAweme = false;
        boolean bindToutiao = false;
        if (res != null && res.data != null && res.data.data != null) {
            // 回传是否已绑定手机
            selectedUser.mobile = res.data.data.mobile;
            // A non-empty mobile forces userType to 2, which makes bindNickname show the number
            // instead of the nickname; an empty one leaves userType unchanged.
            selectedUser.userType = TextUtils.isEmpty(selectedUser.mobile) ? selectedUser.userType : 2;
            // 回传绑定的平台详情
            if (res.data.data.connects != null) {
                // Each connect entry is read as a map. A plain platform key sets the matching name
                // and clears its New flag, while the "_v2" variant sets the same name and sets the
                // flag true.
                for (int i = 0; i < res.data.data.connects.size(); i++) {
                    Map<?, ?> info = (Map<?, ?>) res.data.data.connects.get(i);
                    if (((String) info.get("platform")).equals("aweme")) { // 已绑定抖音
                        bindAweme = true;
                        selectedUser.awemeName = (String) info.get("platform_screen_name");
                        selectedUser.isAwemeNew = false;
                    } else if (((String) info.get("platform")).equals("aweme_v2")) { // 已绑定抖音精简版
                        bindAweme = true;
                        selectedUser.awemeName = (String) info.get("platform_screen_name");
                        selectedUser.isAwemeNew = true;
                    } else if (((String) info.get("platform")).equals("toutiao")) { // 已绑定头条
                        bindToutiao = true;
                        selectedUser.toutiaoName = (String) info.get("platform_screen_name");
                        selectedUser.isToutiaoNew = false;
                    } else if (((String) info.get("platform")).equals("toutiao_v2")) { // 已绑定头条精简版
                        bindToutiao = true;
                        selectedUser.toutiaoName = (String) info.get("platform_screen_name");
                        selectedUser.isToutiaoNew = true;
                    }
                }
            }

            // 更新本地可展示的抖音和头条昵称
            if (!bindAweme) {
                selectedUser.awemeName = "";
            }
            if (!bindToutiao) {
                selectedUser.toutiaoName = "";
            }
        }
        AccountPanelOpenerImpl.getInstance().showSwitchAccountResult(getActivity(), res, switchViewModel, selectedUser);
    }

    // 删除账号结果回调
    private void onDeleteAccountResult(Resource<UserInfoData> result) {
        // Handles results from the getUserInfo observer, which is registered only in
        // showAccountPopup; anything except a successful result with data is ignored.
        if (result == null || result.status != Resource.Status.SUCCESS || result.data == null) {
            return;
        }

        // Removal goes by the element's equals; when nothing matches, the list and the views are
        // left as they were.
        if (accountList.remove(result.data)) {
            // 判断删除账号是否为当前账号
            if (currentUser != null && result.data.userId == currentUser.userId) {
                // The deleted account was the current one, so a LoginResult with code -100000
                // carrying currentUser is posted to the activity-scoped LoginViewModel.
                final LoginResult loginResponse = new LoginResult();
                loginResponse.code = -100000;
                loginResponse.data = currentUser;

                if (getActivity() != null) {
                    LoginViewModel loginModelProxy = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
                    loginModelProxy.getLoginEvent().setValue(loginResponse);
                }
            }
            accountAdapter.notifyDataSetChanged();

            // 判断还有没有账号，如果没有，跳转到登录页面
            if (accountList.size() > 0) {
                // 切换后更新账号列表
                bindCurrentUser(accountList.get(0));
            } else {
                // 关闭弹窗
                dismissPopup();

                // With no accounts left, the popup is closed and this page is replaced by a phone
                // login page (argument 1) or the main login page; any exception is only printed.
                if (getActivity() != null) {
                    // 跳转到登录页面
                    try {
                        NavigationFragment fragment = null;
                        if (LoginUtils.isAnyLoginType()) {
                            fragment = AccountPhoneLoginFragment.newInstance(1);
                        } else {
                            fragment = new LoginMainFragment();
                        }
                        getNavigationController().replaceFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 历史登录账号列表回调
    private void onAccountListResource(Resource<List<UserInfoData>> result) {
        // Only SUCCESS is acted on. The first success fills the empty list, and any later success
        // just rebinds the header. For example, 9 stored accounts bind the first one, mark it
        // current and keep six in the list.
        switch (result.status) {
            case SUCCESS:
                if (accountList.isEmpty()) {
                    if (result != null) {
                        if (result.data != null && !result.data.isEmpty()) {
                            // 默认选第一个，即最近登录的账号
                            final UserInfoData data = result.data.get(0);
                            bindCurrentUser(data);
                            currentUser = data;
                            currentUser.isCurrentLogin = true;
                            if (result.data.size() >= maxShownAccounts) {
                                // 界面显示的账号数量问题，超过六个仅显示前六个账号
                                accountList.addAll(result.data.subList(0, 6));
                            } else {
                                accountList.addAll(result.data);
                            }
                        }
                        // 在这里触发批量查询账号上次登录游戏
                        loadAccountTokens(accountList);

                        // 刷新账号列表布局显示
                        if (accountAdapter != null) {
                            accountAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // 已经初始化过，再次监听到变化，表示切换了账号
                    if (accountList.get(0) instanceof UserInfoData) {
                        // A later emission rebinds the user picked from the popup if there is one,
                        // otherwise the first list entry, and leaves the list contents unchanged.
                        final UserInfoData data = (selectedUser == null ? accountList.get(0) : selectedUser);
                        // 切换后更新账号列表
                        bindCurrentUser(data);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // 左上角返回按钮
        if (viewId == R.id.img_back) {
            getNavigationController().popBackStack();
        }
        if (viewId == R.id.rl_current_acount) {
            // 点击当前账户弹出可切换的账户弹窗
            showAccountPopup(currentAccountLayout);

        } else if (viewId == R.id.tv_more) {
            // 点击【切换更多登录】按钮，调起登录页面
            showLoginFragment();
            UnionEventReporter.reportLoginMoreClick(1);
        } else if (viewId == R.id.btn_enter_game) {
            // 使用当前选中的账号，调起登录接口
            if (getActivity() instanceof LoadingController) {
                ((LoadingController) getActivity()).showLoading();
            }

            // The cached account and the header user info are reset before the guard below. So
            // they happen even when no removal is sent.
            AccountManager.getInstance().setCachedAccount(null);
            HeaderInfoManager.setUserInfo(0L, "");

            // The loading indicator shown above is hidden again when there is no account to send.
            if (accountList == null || accountList.isEmpty() || selectedUser == null) {
                hideActivityLoading();
                return;
            }
            // The first argument is true only when the selected login type is 1.
            UnionEventReporter.reportLoginRequest(this.selectedUser.loginType == 1, UnionEventReporter.mapLoginWayCode(this.selectedUser.loginType));

            // The removal result comes back through the getRemoveResult observer into
            // dispatchLoginResult.
            switchViewModel.removeUser(selectedUser);
        } else if (viewId == R.id.img_close) {
            // 关闭按钮点击
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Runs only when the host activity exists and is not finishing.
                cancelLogin();
            }
        }
    }

    // 屏幕旋转事件响应
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The popup's position is fixed from the anchor's location when it is shown, so it is
        // closed rather than left where the old layout placed it.
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }

    /**
     * Builds the two callbacks the adapter needs; it runs once, from the first showAccountPopup
     * call.
     */
    private void initListeners() {
        // 初始化列表项监听事件
        itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the list size is the row after the last account. For
                // example, with 4 accounts position 4 opens the login page instead of selecting an
                // account.
                if (accountList != null && position == accountList.size()) {
                    // 切换账号跳转【更多】
                    showLoginFragment();
                } else {
                    if (accountList == null || accountList.isEmpty()) {
                        return;
                    }
                    final Object item = accountList.get(position);
                    if (item instanceof UserInfoData) {
                        final UserInfoData data = (UserInfoData) item;
                        // A pick changes only selectedUser and the header views; currentUser and
                        // the list order stay the same.
                        selectedUser = data;
                        // 点击条目，切换账号
                        if (isSelectedFirst()) {
                            lastLoginTipText.setVisibility(View.VISIBLE);
                        } else {
                            lastLoginTipText.setVisibility(View.GONE);
                        }
                        bindNickname(data);
                        bindAccountIcon(data);
                        updateLastLoginGame(data);
                        Context context = getContext();
                        lastLoginTimeText.setText(EpochSecondsDateUtils.formatRelativeTime(context, data.loginTime, Locale.ENGLISH));
                    }
                }
                // 关闭弹窗
                dismissPopup();
            }
        };
        // The status value passed in is used as an index into accountList. The dialog's cancel
        // callback hands that account to selectUser, whose result reaches onDeleteAccountResult
        // through the getUserInfo observer.
        deleteListener = new AuthStateListener() {
            @Override
            public void onStatusChanged(final int status) {
                DeleteAccountDialog.show(getContext(), new DeleteAccountDialog.DeleteAccountCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        if (accountList == null || accountList.isEmpty()) {
                            return;
                        }

                        final UserInfoData data = accountList.get(status);
                        switchViewModel.selectUser(data);
                    }
                }).showDialog();
            }
        };
    }

    // 获取当前账号信息并绑定
    private void bindCurrentUser(UserInfoData data) {
        // Sets selectedUser as well as the views, so the account bound last is the one Enter Game
        // sends.
        if (data != null) {
            selectedUser = data;
            Context context = getContext();
            // The relative login time is always formatted with the English locale.
            lastLoginTimeText.setText(EpochSecondsDateUtils.formatRelativeTime(context, data.loginTime, Locale.ENGLISH));
            bindNickname(data);
            bindAccountIcon(data);
            updateLastLoginGame(data);
        }
    }

    /**
     * Blanks the line for the current login or when no game name is known; otherwise the game name
     * fills the string resource's format placeholder.
     */
    private void updateLastLoginGame(UserInfoData data) {
        if (data == null || lastLoginGameText == null) {
            return;
        }

        if (data.isCurrentLogin || TextUtils.isEmpty(data.lastLoginGameName)) {
            lastLoginGameText.setText("");
        } else {
            Context context = getContext();
            String format = context.getString(R.string.union_sdk_switch_account_last_login_game);
            String gameName = String.format(format, data.lastLoginGameName);
            lastLoginGameText.setText(gameName);
        }
    }

    // 弹出账号列表弹窗
    private void showAccountPopup(View dropView) {
        // The observer for deleted accounts is attached here, once, so deletions are handled only
        // after the popup has been built.
        if (accountPopup == null) {
            switchViewModel.getUserInfo().observe(this, new Observer<Resource<UserInfoData>>() {
                @Override
                public void onChanged(Resource<UserInfoData> res) {
                    onDeleteAccountResult(res);
                }
            });
            final int popUpHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            final int popUpWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

            final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_popup_history_account, null);
            final RecyclerView recyclerView = contentView.findViewById(R.id.ry_history_account);
            // 200 dp is converted to pixels with the application context and passed to the layout
            // manager as the list's height limit.
            int maxHeight = 200;
            maxHeight = DpUtils.dip2px(UnionManager.getInstance().getAppContext(), maxHeight);
            recyclerView.setLayoutManager(new RecyclerLinearLayoutManager(getActivity(), maxHeight));

            // 初始化监听器
            initListeners();
            accountAdapter = new AccountListAdapter(itemClickListener, deleteListener, getActivity());
            // The adapter is given accountList; later changes to that list are followed by
            // notifyDataSetChanged calls here and in the result handlers.
            accountAdapter.setAccounts(accountList);
            recyclerView.setAdapter(accountAdapter);
            accountAdapter.notifyDataSetChanged();

            // The popup takes the anchor's measured width and falls back to WRAP_CONTENT when
            // there is no anchor.
            int curWidth = popUpWidth;
            if (dropView != null) {
                curWidth = dropView.getMeasuredWidth();
            }
            // 弹窗宽度与dropView一致
            accountPopup = new PopupWindow(contentView, curWidth, popUpHeight, true);

            // 在下拉列表外部点击要消失popWindow
            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent));
            accountPopup.setBackgroundDrawable(dw);
            accountPopup.setTouchable(true);
            accountPopup.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 返回true会拦截touch事件，PopupWindow的onTouchEvent不被调用，点击外部区域无法dismiss
                    return false;
                }
            });

            // On every dismissal the list scrolls back to the top, and the buttons hidden while
            // the popup was open are shown again.
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    recyclerView.smoothScrollToPosition(0);
                    setActionViewsVisibility(View.VISIBLE);
                }
            });
        }

        // 弹窗展示前，刷新账号列表数据
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }

        // The action buttons are hidden while the popup is open and restored by the dismiss
        // listener.
        showPopupAt(false, dropView);
        setActionViewsVisibility(View.INVISIBLE);
    }

    private void setActionViewsVisibility(int visibility) {
        if (moreText != null) {
            moreText.setVisibility(visibility);
        }
        if (enterGameButton != null) {
            enterGameButton.setVisibility(visibility);
        }
    }

    private void dismissPopup() {
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }

    /**
     * Opens a login page on top of this one with a tag: the phone login page (argument 2) or the
     * main login page with its back flag set. Unlike the empty-list path in onDeleteAccountResult,
     * it navigates instead of replacing. Any exception is only printed.
     */
    private void showLoginFragment() {
        if (getActivity() != null) {
            // 点击切换账号，唤起登录页面
            try {
                if (LoginUtils.isAnyLoginType()) {
                    final NavigationFragment fragment = AccountPhoneLoginFragment.newInstance(2);
                    getNavigationController().navigate(fragment, "PhoneLoginFragment");
                } else {
                    Bundle data = new Bundle();
                    data.putBoolean("is_need_shou_back", true);
                    Fragment loginFragment = new LoginMainFragment();
                    loginFragment.setArguments(data);
                    getNavigationController().navigate(loginFragment, "LoginMainFragment");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当前选中的账号是否排列在列表的第一位
     */
    private boolean isSelectedFirst() {
        // A null or empty list counts as first. Otherwise userIds are compared, which needs
        // selectedUser to be set, as the item-click path does just before calling this.
        return accountList == null || accountList.isEmpty() || accountList.get(0).userId == selectedUser.userId;
    }

    private void bindNickname(UserInfoData data) {
        if (data != null) {
            // The phone number is shown only for userType 2 with a non-empty mobile; every other
            // case shows the nickname.
            if (data.userType == 2 && !TextUtils.isEmpty(data.mobile)) {
                nicknameText.setText(data.mobile);
            } else {
                nicknameText.setText(data.nickname);
            }
        }
    }

    private void bindAccountIcon(UserInfoData data) {
        if (data != null) {
            // The icon is chosen from the account's loginType through the application context.
            Drawable icon = PlatformHelper.getPlatformIcon(UnionManager.getInstance().getAppContext(), data.loginType);
            accountIconView.setImageDrawable(icon);
        }
    }

    private void showPopupAt(boolean serveIconMode, View dropView) {
        // The anchor's window coordinates set the popup's top-left corner. The zero-dp subtraction
        // leaves y unchanged, so the popup covers the anchor row; without an anchor it opens at
        // (0, 0).
        int position[] = new int[2];
        if (dropView != null) {
            dropView.getLocationInWindow(position);
        }
        position[1] -= DpUtils.dip2px(UnionManager.getInstance().getAppContext(), 0.0F);
        accountPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, position[0], position[1]);
        accountPopup.update();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back presses are intercepted only when the host is a LoginActivity; the interceptor is
        // removed again in onDestroy.
        registerActivityListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is closed here so its window does not stay shown after the fragment is
        // destroyed.
        dismissPopup();
        unregisterActivityListener();
    }

    private void registerActivityListener() {
        LoginActivity login = getLoginActivity();
        if (login != null) {
            login.addBackPressInterceptor(this);
        }
    }

    private void unregisterActivityListener() {
        LoginActivity login = getLoginActivity();
        if (login != null) {
            login.removeBackPressInterceptor(this);
        }
    }

    /**
     * Returns null for any other host, which turns registering and unregistering into no-ops.
     */
    private LoginActivity getLoginActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LoginActivity) {
            return (LoginActivity) activity;
        }
        return null;
    }

    @Override
    public boolean handleBackPress() {
        // A cancel result is posted only when this is the last fragment in the navigation stack;
        // false is returned in both cases.
        if (getNavigationController().isTheLastFragment()) {
            cancelLogin();
        }
        return false;
    }

    /**
     * Posts a LoginResult with code -100030 and a cancel message to the activity-scoped
     * LoginViewModel; nothing happens when the fragment is detached.
     */
    private void cancelLogin() {
        final LoginResult response = new LoginResult();
        response.code = -100030;
        response.message = "the user cancel login";

        FragmentActivity activity = getActivity();
        if (activity != null) {
            LoginViewModel loginModelProxy = ViewModelProviders.of(activity).get(LoginViewModel.class);
            loginModelProxy.getLoginEvent().setValue(response);
        }
    }
}
