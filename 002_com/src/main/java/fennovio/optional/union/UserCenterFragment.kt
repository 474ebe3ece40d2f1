/*
 * Shows the signed-in user's account summary and a menu of follow-up pages inside the floating
 * drawer, refreshing parts of the screen as the shared account view model emits events. Menu rows
 * are built once at construction, and the LiveData observers set only their notice flags. The
 * header and member tab are filled once from the account service when the view is created. Only a
 * successful avatar upload rebinds the avatar image afterwards. Every page switch except the
 * member welfare page goes through openPage, which wraps URL, title and source page into the new
 * fragment's arguments.
 */
package fennovio.optional.union

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.AccountViewModel
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.ui.dialog.ImageSelectWayDialog

import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.plugin.union.R
import kotlinx.android.synthetic.main.union_drawer_fragment_user_center.*

/**
 * User center page of the floating drawer: avatar, nickname and mobile
 * header, the member tab and a menu leading to the real-name, device
 * manager and policy pages.
 */
class UserCenterFragment : BaseActionBarFragment() {
    /** Activity-scoped account view model, set in [onCreate]. */
    private lateinit var mViewModel: AccountViewModel

    /** Member upgrade rule and welfare URLs, cached by [refreshMemberSection]. */
    private var memberUpgradeUrl: String? = null
    // Both URLs stay null until a user info with vipInfo is seen, and the member click listeners
    // do nothing while they are null.
    private var memberWelfareUrl: String? = null

    /** Menu rows shown in the recycler. */
    private val menuItems: ArrayList<ActionListAdapter.ActionItem> = ArrayList()
    // The adapter holds this same list, so changing an item's showNotice and then calling
    // notifyDataSetChanged is enough to redraw its dot.
    private val menuAdapter: ActionListAdapter = ActionListAdapter(menuItems)

    // The add order fixes each row's index, and the ACTION_ constants in the companion object must
    // match it. Reordering these calls would make the red-dot observers flag the wrong row.
    init {
        menuItems.add(
            ActionListAdapter.ActionItem(
                R.string.union_drawer_user_center_real_name,
                R.string.union_drawer_user_center_real_name_notice,
                false,
            ) {
                // The lambda runs only on a row click, after the view exists, and openPage still
                // returns early if the view has been destroyed.
                openPage(RealNameFragment(), null, null, null, "RealNamePage")
                RedDotManager.instance.clearRedDot(64)
            },
        )
        menuItems.add(
            ActionListAdapter.ActionItem(
                R.string.union_drawer_user_center_device_manager,
                0,
                false,
            ) {
                // Unlike the other rows, this one passes the page name as the source page.
                openPage(DeviceManagerFragment(), null, null, "usercenter", "DeviceManagerPage")
            },
        )
        menuItems.add(
            ActionListAdapter.ActionItem(
                R.string.union_drawer_user_center_privacy_policy,
                R.string.union_drawer_user_center_policy_update,
                false,
            ) {
                openPage(
                    WebViewPage(),
                    DrawerUserCenterConfig.getInstance().privacyPolicyUrl,
                    resources.getString(R.string.union_drawer_user_center_privacy_policy),
                    null,
                    "WebViewPage",
                )
                // Each policy row clears a different red-dot value, and the permission list row
                // below clears none.
                RedDotManager.instance.clearRedDot(16)
                // Treaty click report, "2" for the privacy policy
                DrawerEventReporter.reportTreatyClick("2")
            },
        )
        menuItems.add(
            ActionListAdapter.ActionItem(
                R.string.union_drawer_user_center_user_agreement,
                R.string.union_drawer_user_center_policy_update,
                false,
            ) {
                openPage(
                    WebViewPage(),
                    DrawerUserCenterConfig.getInstance().userAgreementUrl,
                    resources.getString(R.string.union_drawer_user_center_user_agreement),
                    null,
                    "WebViewPage",
                )
                RedDotManager.instance.clearRedDot(8)
                // Treaty click report, "1" for the user agreement
                DrawerEventReporter.reportTreatyClick("1")
            },
        )
        menuItems.add(
            ActionListAdapter.ActionItem(
                R.string.union_drawer_user_center_permission_list,
                R.string.union_drawer_user_center_policy_update,
                false,
            ) {
                openPage(
                    WebViewPage(),
                    DrawerUserCenterConfig.getInstance().permissionListUrl,
                    resources.getString(R.string.union_drawer_user_center_permission_list),
                    null,
                    "WebViewPage",
                )
                // Treaty click report, "3" for the permission list
                DrawerEventReporter.reportTreatyClick("3")
            },
        )
    }

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_user_center

    // The same string is passed as the source page when opening the device manager and member
    // pages.
    override fun getPageName(): String = "usercenter"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recorded before the view model lookup, at fragment creation rather than view creation.
        startTime = System.currentTimeMillis()
        // Activity-scoped so changes made on other drawer pages show up here
        mViewModel = ViewModelProviders.of(activity!!).get(AccountViewModel::class.java)
    }

    override fun onPageViewCreated(view: View) {
        // Called before the individual red-dot LiveData are observed below, with this fragment as
        // the owner.
        mViewModel.observeRedDots(this)

        recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycler.adapter = menuAdapter

        // A tap while the view model disallows avatar updates is silently ignored.
        fl_avatar.setOnClickListener {
            if (mViewModel.canUpdateAvatar()) {
                // Blocked until the dialog reports back
                fl_avatar.isClickable = false
                ImageSelectWayDialog(this, mViewModel) {
                    // The callback can arrive after the fragment is removed, so the view is
                    // touched only while it is still added.
                    if (isAdded) fl_avatar.isClickable = true
                }.show()
            }
        }

        iv_nickname_update.setOnClickListener {
            if (mViewModel.canUpdateNickname()) {
                openPage(NicknameUpdateFragment(), null, null, null, "NicknameUpdatePage")
            }
        }

        // Render top section from AccountService.
        val accountService: IAccountService = ServiceManager.getService(IAccountService::class.java)
        val userInfo = accountService.getUserInfo()
        // A null or blank URL leaves whatever image the layout already shows; the nickname below
        // follows the same rule.
        if (userInfo?.avatarUrl?.isNotBlank() == true) {
            Glide.with(this)
                .load(userInfo.avatarUrl)
                .into(iv_avatar)
        }
        if (userInfo?.nickname?.isNotBlank() == true) {
            tv_nickname.text = userInfo.nickname
        }
        tv_mobile.run {
            // Example: a mobile of null or "  " hides the row, and any other value is shown
            // through the formatted string resource.
            if (!userInfo?.mobile.isNullOrBlank()) {
                visibility = View.VISIBLE
                text = getString(R.string.union_drawer_user_center_mobile, userInfo?.mobile)
            } else {
                visibility = View.GONE
            }
        }

        // Observers use the fragment as lifecycle owner, so they stay registered after the view is
        // destroyed and recreated on back navigation.
        mViewModel.getToastEvent().observe(
            this,
            Observer<String> { msg ->
                CustomToast.showToast(context, msg)
            },
        )

        // Re-enables the avatar tap whatever the outcome, which also covers the case where the
        // dialog callback did not.
        mViewModel.getUploadDoneEvent().observe(
            this,
            Observer<Boolean> { ok ->
                fl_avatar.isClickable = true
                // A null value counts as failure, so only an explicit true reloads the image.
                if (ok == true) {
                    // Re-bind the avatar from the updated user info after a successful upload
                    val refreshedService: IAccountService = ServiceManager.getService(IAccountService::class.java)
                    val refreshedUserInfo = refreshedService.getUserInfo()
                    // The user info is fetched again because the copy read when the view was
                    // created still holds the old avatar URL.
                    if (refreshedUserInfo != null && !refreshedUserInfo.avatarUrl.isNullOrBlank()) {
                        Glide.with(this)
                            .load(refreshedUserInfo.avatarUrl)
                            .into(iv_avatar)
                    }
                }
            },
        )

        mViewModel.getNicknameRedDot().observe(
            this,
            Observer<Boolean> { show ->
                view_nickname_dot.visibility = if (show == true) View.VISIBLE else View.GONE
            },
        )

        // A null emission clears the dot, because only true sets showNotice.
        mViewModel.getRealNameRedDot().observe(
            this,
            Observer<Boolean> { show ->
                menuItems[ACTION_REAL_NAME].showNotice = show == true
                menuAdapter.notifyDataSetChanged()
            },
        )

        mViewModel.getPrivacyPolicyRedDot().observe(
            this,
            Observer<Boolean> { show ->
                menuItems[ACTION_PRIVACY_POLICY].showNotice = show == true
                menuAdapter.notifyDataSetChanged()
            },
        )

        mViewModel.getUserAgreementRedDot().observe(
            this,
            Observer<Boolean> { show ->
                menuItems[ACTION_USER_AGREEMENT].showNotice = show == true
                menuAdapter.notifyDataSetChanged()
            },
        )

        // Runs once per view creation, so later changes to member data are not picked up until the
        // view is rebuilt.
        refreshMemberSection()
    }

    // Fills the member tab from vipInfo and wires its two links. With no vipInfo the tab is
    // hidden, but the listeners are still attached.
    private fun refreshMemberSection() {
        val accountService: IAccountService = ServiceManager.getService(IAccountService::class.java)
        val userInfo = accountService.getUserInfo()
        val vipInfo = userInfo?.vipInfo
        if (vipInfo == null) {
            member_tab.visibility = View.GONE
        } else {
            member_tab.visibility = View.VISIBLE
            member_level.text =
                UnionManager.getInstance().appContext
                    .getString(R.string.union_drawer_user_center_member_level, vipInfo.level)
            // With no next level the bar is simply shown full, using max 1 and progress 1.
            if (!vipInfo.nextLevel) {
                member_progress_text.text =
                    UnionManager.getInstance().appContext
                        .getString(R.string.union_drawer_user_center_member_highest, vipInfo.level)
                member_progress.max = 1
                member_progress.progress = 1
            } else {
                member_progress_text.text =
                    UnionManager.getInstance().appContext
                        .getString(
                            R.string.union_drawer_user_center_member_upgrade_hint,
                            vipInfo.nextLevelExperience - vipInfo.experience,
                            vipInfo.level + 1,
                        )
                // The bar covers only the current level's range. Example: lowest 200, experience
                // 250, next 400 gives max 200 and progress 50, and the hint reads 150 points to
                // level 4.
                member_progress.max = vipInfo.nextLevelExperience - vipInfo.currentLowestExperience
                member_progress.progress = vipInfo.experience - vipInfo.currentLowestExperience
            }
            // Cached so the click listeners read the values at click time instead of capturing
            // vipInfo.
            memberUpgradeUrl = vipInfo.ruleUrl
            memberWelfareUrl = vipInfo.privilegeUrl
        }

        member_upgrade_detail_hint.setOnClickListener {
            // Opened through openPage like the menu rows, with the page title from the application
            // context string.
            memberUpgradeUrl?.let { url ->
                openPage(
                    WebViewPage(),
                    url,
                    UnionManager.getInstance().appContext
                        .getString(R.string.union_drawer_user_center_member_upgrade_rule),
                    "usercenter",
                    "WebViewPage",
                )
            }
        }

        // This link bypasses openPage and the navigation controller. It also adds a "pageName"
        // argument that openPage never sets.
        see_welfare.setOnClickListener {
            memberWelfareUrl?.let { url ->
                val args = Bundle().apply {
                    putString("url", url)
                    putString("page_title", getString(R.string.union_drawer_user_center_byte_member))
                    putString("page_enter_from", "usercenter")
                    putString("pageName", "vip_page")
                }
                // Replaces this fragment in its own container and adds the transaction to the back
                // stack, so Back returns here. If fragmentManager is null the whole chain is
                // skipped.
                WebViewPage().apply { arguments = args }.let { page ->
                    fragmentManager
                        ?.beginTransaction()
                        ?.replace(id, page)
                        ?.addToBackStack("WebViewPage")
                        ?.commit()
                }
            }
        }
    }

    // Shared navigation path for the menu rows and the upgrade rule link. Null url, title or
    // fromPage values are stored as null strings in the arguments.
    private fun openPage(
        fragment: Fragment,
        url: String?,
        title: String?,
        fromPage: String?,
        pageName: String,
    ) {
        // Returns without navigating once the view is gone, for example when a click arrives
        // during teardown.
        if (view == null) return
        val arguments = Bundle()
        arguments.putString("url", url)
        arguments.putString("page_title", title)
        arguments.putString("page_enter_from", fromPage)
        // Any arguments already set on the fragment are replaced, not merged.
        fragment.arguments = arguments
        navigationController.navigate(fragment, pageName)
    }

    companion object {
        // Positions of the rows in menuItems
        private const val ACTION_REAL_NAME = 0
        private const val ACTION_DEVICE_MANAGER = 1
        private const val ACTION_PRIVACY_POLICY = 2
        private const val ACTION_USER_AGREEMENT = 3
    }
}
