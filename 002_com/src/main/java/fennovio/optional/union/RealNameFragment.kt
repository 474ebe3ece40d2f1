/*
 * Shows a real-name verification form with a name field and an identity field, in one of two modes
 * picked when the page view is created, based on the authenticated flag read in onCreate. In
 * editable mode the fragment watches both fields' text and focus, toggles per-field delete icons
 * and the submit button, and resizes the scroll view as the keyboard opens or closes. Submitting
 * caches the entered values, blocks further clicks and hands the values to the account service. A
 * result whose step is not DONE opens the guardian page; otherwise the flag is set and the page
 * setup runs again, so the form turns read-only.
 */
package fennovio.optional.union

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.plugin.union.R

/**
 * 实名认证
 */
class RealNameFragment : BaseActionBarFragment(), TextWatcher, View.OnClickListener,
    View.OnFocusChangeListener {


    /**
     * Set in onCreate from isPrivacyAgreed and again after a successful submission; while true,
     * onTextChanged and onFocusChange return at once.
     */
    private var authenticated = false
    /**
     * Values from the last submission, with savedIdentity below; when both are non-blank, the
     * read-only view shows them instead of requesting masked values.
     */
    private var savedName: String? = null
    private var savedIdentity: String? = null
    /**
     * Created at most once, in canGoForward and only with a non-null activity; released in
     * onDestroy.
     */
    private var keyboardHelper: KeyboardVisibilityListener? = null

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_real_name

    /**
     * Returns the localized page title string resolved through the application context.
     */
    override fun readArguments(): String = UnionManager.getInstance().appContext.getString(R.string.union_drawer_user_center_real_name_info_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 是否已经实名认证
        authenticated = UnionManager.getInstance().isPrivacyAgreed()

        // Reports 1 when isPrivacyAgreed is true and 0 otherwise, which is the same value just
        // stored in authenticated.
        DrawerEventReporter.reportNameVerifyClick(if (UnionManager.getInstance().isPrivacyAgreed()) 1 else 0);
    }

    override fun onPageViewCreated(view: View) {
        super.onPageViewCreated(view)
        // Also called from onSuccess after a submission, with authenticated already true, to
        // switch a live page to read-only.
        if (authenticated) {
            // 实名认证过后的界面处理
            canGoBack()
        } else {
            // 初始化的时候，界面处理
            canGoForward()
        }
    }

    /**
     * Makes the form read-only by hiding submit and both delete icons, disabling both fields, then
     * filling them from the cache or from the network.
     */
    private fun canGoBack() {
        // 不能进行提交操作
        val submit = requireView().findViewById<TextView>(R.id.tv_submit).apply {
            visibility = View.GONE
        }

        // 禁用输入控件
        val deleteName = requireView().findViewById<ImageView>(R.id.iv_delete_name).apply {
            visibility = View.GONE
        }
        val deleteIdentity = requireView().findViewById<ImageView>(R.id.iv_delete_identity).apply {
            visibility = View.GONE
        }
        val nameText = requireView().findViewById<EditText>(R.id.et_name).apply {
            disableInput(this)
        }
        val identityText = requireView().findViewById<EditText>(R.id.et_identity).apply {
            disableInput(this)
        }


        // 从缓冲中设置数据
        if (!savedName.isNullOrBlank() && !savedIdentity.isNullOrBlank()) {
            if (isAdded) {
                requireView().findViewById<EditText>(R.id.et_name).apply {
                    setText(savedName)
                }
                requireView().findViewById<EditText>(R.id.et_identity).apply {
                    setText(savedIdentity)
                }
            }
            return
        }

        // 从网络中获取数据
        val service = ServiceManager.getService(IAccountService::class.java)
        // Observing with this fragment as lifecycle owner ties delivery to its lifecycle; the
        // fields are filled only for a success reply with non-null data while still added, and
        // only masked values are shown.
        service!!.requestRealNameInfo().observe(this, Observer { reply ->
            val realName = reply?.body?.data
            if (ApiResponseUtils.isSuccess(reply) && realName != null && isAdded) {
                requireView().findViewById<EditText>(R.id.et_name).apply {
                    setText(realName.realNameMask)
                }
                requireView().findViewById<EditText>(R.id.et_identity).apply {
                    setText(realName.identityCodeMask)
                }
            } else if (ApiResponseUtils.isFailure(reply)) {
                CustomToast.showToast(context, R.string.union_drawer_error_network)
            } else {
                // For body code -1003 the server's own message is shown as is; any other code gets
                // the generic unknown-error text.
                if (reply?.body?.code == -1003) {
                    CustomToast.showToast(context, reply?.body?.message)
                } else {
                    CustomToast.showToast(context, R.string.union_drawer_error_unknown)
                }
            }
        })
    }


    private fun canGoForward() {

        // 初始化时，处理键盘弹出的变化
        val fragmentActivity = activity
        if (fragmentActivity != null && keyboardHelper == null) {
            keyboardHelper = KeyboardVisibilityListener(
                fragmentActivity
            ) { isOpen: Boolean, keyboardHeight: Int ->
                if (isOpen) {
                    // 键盘弹出，把 ScrollView 撑到最大
                    val layoutParams: ViewGroup.LayoutParams =
                        requireView().findViewById<ScrollView>(R.id.scroll_view).layoutParams
                    val viewGroup: ViewGroup =
                        requireView().findViewById<ScrollView>(R.id.scroll_view).parent as ViewGroup
                    // The scroll view takes the parent's height minus the keyboard, e.g. parent
                    // 1800 px and keyboard 700 px give 1100 px, so the lower fields stay reachable
                    // by scrolling.
                    layoutParams.height = viewGroup.height - keyboardHeight
                    requireView().findViewById<ScrollView>(R.id.scroll_view).layoutParams =
                        layoutParams
                } else {
                    val layoutParams =
                        requireView().findViewById<ScrollView>(R.id.scroll_view).layoutParams
                    // When the keyboard closes, the height returns to WRAP_CONTENT.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    requireView().findViewById<ScrollView>(R.id.scroll_view).layoutParams =
                        layoutParams
                }
            }
        }

        // 注册事件
        val nameText = requireView().findViewById<EditText>(R.id.et_name).apply {
            enableInput(this)
        }
        val identityText = requireView().findViewById<EditText>(R.id.et_identity).apply {
            enableInput(this)
        }
        requireView().findViewById<ImageView>(R.id.iv_delete_name).apply {
            setOnClickListener(this@RealNameFragment)
        }
        requireView().findViewById<ImageView>(R.id.iv_delete_identity).apply {
            setOnClickListener(this@RealNameFragment)
        }
        requireView().findViewById<TextView>(R.id.tv_submit).apply {
            setOnClickListener(this@RealNameFragment)
        }
    }


    /**
     * Clearing the hint keeps an empty read-only field blank; turning focus off means tapping it
     * opens no keyboard.
     */
    private fun disableInput(text: EditText) {
        text.apply {
            this.hint = ""
            isEnabled = false
            isFocusable = false
            isFocusableInTouchMode = false
        }
    }

    /**
     * Only attaches listeners and leaves the enabled and focus flags as they are.
     */
    private fun enableInput(text: EditText) {
        text.apply {
            addTextChangedListener(this@RealNameFragment)
            this.onFocusChangeListener = this@RealNameFragment
        }
    }

    override fun onPause() {
        super.onPause()
        // 隐藏输入键盘
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        // Hides the keyboard through the decor view's window token, with 0 for no extra flags.
        inputMethodManager?.hideSoftInputFromWindow(
            activity?.window?.decorView?.windowToken,
            0
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // 处理键盘弹出的变化
        keyboardHelper?.removeListener()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // 如果已经实名认证，则不需要再进行处理
        if (authenticated) return

        // The delete icon must be child index 1 of the field's parent; any other layout makes the
        // method return without change.
        val editText = v as? EditText ?: return
        val parent = editText.parent as? ViewGroup ?: return
        val deleteImage = parent.getChildAt(1) as? ImageView ?: return
        // The icon shows only for a focused, non-empty field; INVISIBLE keeps its space so the
        // layout does not shift.
        if (hasFocus && editText.text.isNotEmpty()) {
            deleteImage.visibility = View.VISIBLE
        } else {
            deleteImage.visibility = View.INVISIBLE
        }
    }

    /**
     * 处理实名认证逻辑
     */
    private fun submitRealName(name: String, identity: String) {
        // Cached before the request and kept even if it fails, but read only once authenticated
        // turns true.
        savedName = name
        savedIdentity = identity
        // 按钮要禁用掉，防止多次点击
        val submit = requireView().findViewById<TextView>(R.id.tv_submit)
        // Uses isClickable rather than isEnabled, so the color set in onTextChanged stays as it
        // is; each callback branch that runs with a live activity sets it back.
        submit.isClickable = false
        ServiceManager.getService(IAccountService::class.java)
            .startRealName(
                activity,
                "usercenter",
                name,
                identity,
                ConfirmStep.SELF,
                "",
                object : ICallback<Any?> {
                    override fun onSuccess(result: Any?) {
                        // 个人中心触发实名认证成功后，到此
                        // 在销毁的情况下不做处理
                        // A step other than DONE waits for the guardian: as on the login's page,
                        // the ticket and masks go on to the guardian's page, nothing is verified.
                        if (activity != null && result is RealNameInfo && ConfirmStep.fromWireName(result.step) !== ConfirmStep.DONE) {
                            // Restored before navigating, so the button works again if this page
                            // is shown once more.
                            view?.findViewById<TextView>(R.id.tv_submit)?.isClickable = true
                            val guardian = GuardianInfoVerifyFragment()
                            guardian.arguments = Bundle().apply {
                                putString("enter_from", "usercenter")
                                putString("ticket", result.ticket)
                                putString("real_name_mask", result.realNameMask)
                                putString("id_number_mask", result.identityCodeMask)
                            }
                            // The arguments carry the entry source, the result's ticket and both
                            // masks for the guardian page.
                            navigationController.navigate(guardian, "VerifyGuardianFragment")
                        } else if (activity != null) {
                            // Must be set before onPageViewCreated so that it takes the read-only
                            // path, which then finds the cached values.
                            authenticated = true
                            // 恢复按钮状态
                            val submitView = view?.findViewById<TextView>(R.id.tv_submit)
                            submitView?.isClickable = true

                            // 进一步处理页面，禁用输入
                            view?.apply {
                                onPageViewCreated(this)
                            }

                            // 提示用户已经实名认证
                            CustomToast.showToast(
                                activity,
                                getString(R.string.union_drawer_user_center_real_name_authentication_success)
                            )
                        }
                    }

                    // On failure only the button is restored; the fields keep their text and no
                    // message is shown here.
                    override fun onFailed(exception: Any?) {
                        // 个人中心触发实名认证失败后，到此
                        // 在销毁的情况下不做处理
                        if (activity != null) {
                            // 恢复按钮
                            val submitView = view?.findViewById<TextView>(R.id.tv_submit)
                            submitView?.isClickable = true
                        }
                    }
                })
    }


    override fun onClick(v: View?) {
        // Each branch compares the clicked view with a view looked up by id, so a click on any
        // other view does nothing.
        when (v) {
            requireView().findViewById<ImageView>(R.id.iv_delete_name) -> {
                requireView().findViewById<EditText>(R.id.et_name).text.clear()
            }
            requireView().findViewById<ImageView>(R.id.iv_delete_identity) -> {
                requireView().findViewById<EditText>(R.id.et_identity).text.clear()
            }
            requireView().findViewById<TextView>(R.id.tv_submit) -> {
                // 按钮禁用时，不应该进入此逻辑
                val name = requireView().findViewById<EditText>(R.id.et_name).text.toString().trim()
                val identity =
                    requireView().findViewById<EditText>(R.id.et_identity).text.toString()
                        .trim()
                submitRealName(name, identity);
            }
        }
    }

    override fun getPageName(): String? = null


    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // 已经实名认证，则不需要再进行处理
        if (authenticated) return

        // 判断是否允许提交
        run submitState@{
            // The labeled run lets the enabled case skip the disabling block: submit is enabled
            // with white text only when both fields are non-blank, e.g. a name of only spaces
            // keeps it disabled.
            val name = requireView().findViewById<EditText>(R.id.et_name)
            if (!name.text.toString().isBlank()) {
                val identity = requireView().findViewById<EditText>(R.id.et_identity)
                if (!identity.text.toString().isBlank()) {
                    requireView().findViewById<TextView>(R.id.tv_submit).apply {
                        isEnabled = true
                        this.setTextColor(
                            UnionManager.getInstance().appContext.resources.getColor(
                                R.color.white
                            )
                        )
                    }
                    return@submitState
                }
            }
            requireView().findViewById<TextView>(R.id.tv_submit).apply {
                isEnabled = false
                this.setTextColor(
                    UnionManager.getInstance().appContext.resources.getColor(
                        R.color.union_drawer_color_white_50
                    )
                )
            }
        }

        // 根据获得焦点的输入框，显示或隐藏对应的删除按钮
        val deleteIv = requireView().findViewById<ImageView>(
            if (requireView().findViewById<EditText>(R.id.et_name).hasFocus()) R.id.iv_delete_name else R.id.iv_delete_identity
        )
        // Visibility follows the length of the text passed to this callback, which is the field
        // that just changed.
        deleteIv.visibility = if (text != null && text.length > 0) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Empty body required by TextWatcher; all handling happens in onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
