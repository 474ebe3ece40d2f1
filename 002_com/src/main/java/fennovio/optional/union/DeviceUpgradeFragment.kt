/*
 * Shows a phone-number entry screen for a device upgrade flow and passes the trimmed number to
 * PhoneVerificationCodeFragment. onCreate reads the launch arguments into four fields.
 * onViewCreated uses them to show or hide the back and close icons, to lock or unlock back press
 * on the hosting LoginActivity and to pick a tip text, and goToVerifyFragment forwards them to the
 * next screen. onViewCreated also attaches two observers to an activity-scoped LoginViewModel,
 * sending login results to OneKeyLoginHelper and query results to DeviceUpgradeLoginResultHandler.
 * Destroying the fragment turns auto login back on through AutoLoginHelper.
 */
package fennovio.optional.union
import jaldalix.optional.union.LoginUtils

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.network.Resource
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel

import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.plugin.union.R

class DeviceUpgradeFragment : NavigationFragment(), View.OnClickListener {

    /**
     * If the fragment has no arguments, these defaults stay as they are: the back icon is hidden,
     * the close icon is shown and the tip is hidden.
     */
    private var showBackButton = false
    private var deviceUpgradeScene = -1
    private var enterFrom = ""
    private var hideCloseButton = false
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.union_sdk_account_fragment_device_upgrade_new,
            container,
            false
        )
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Both isSwitchThree() and the is_need_shou_back flag must be true; if either is
            // false, the back icon stays hidden.
            showBackButton = LoginUtils.isSwitchThree() && it.getBoolean("is_need_shou_back", false)
            deviceUpgradeScene = it.getInt("device_upgrade_scene", -1)
            enterFrom = it.getString("enter_from", "")
            // Example: with isSwitchOne() true and force_not_close absent, this gives !(true &&
            // true) = false, so close is shown; if force_not_close is true, or isSwitchOne() is
            // false, it gives true and close is hidden.
            hideCloseButton = !(LoginUtils.isSwitchOne() && !it.getBoolean("force_not_close", false))
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        
        // The observers are bound to this fragment's lifecycle, so they stop when it does, while
        // the ViewModel they watch lives as long as the activity.
        initViewModel()
        
        
        view.findViewById<TextView>(R.id.tv_title_text)?.visibility = View.GONE
        view.findViewById<ImageView>(R.id.iv_title_img)?.visibility = View.VISIBLE
        // The title text is swapped for an image loaded from CloudManager's logo URL, with a local
        // logo drawable also passed to the loader.
        GlideImageLoader.loadImage(
            requireActivity(), view.findViewById(
                R.id.iv_title_img
            ), CloudManager.getInstance().logoUrl,
            R.drawable.union_sdk_account_logo_union_new
        )
        
        
        view.findViewById<ImageView>(R.id.iv_back)?.visibility = if (showBackButton) View.VISIBLE else View.GONE
        
        
        // The back, close and get-code views share this fragment as their listener, and onClick
        // tells them apart by id.
        view.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        
        
        view.findViewById<TextView>(R.id.tv_get_code)?.setOnClickListener(this)
        
        
        LoginUtils.setUserAgreementText(requireActivity(), view.findViewById(
            R.id.tv_user_agreement
        ))
        
        
        view.findViewById<CustomEditText>(R.id.et_phone_number)?.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val phone = s.toString()
                // The button is enabled only at exactly 11 characters of trimmed text, as the
                // number sent on is trimmed when navigating.
                this@DeviceUpgradeFragment.view?.findViewById<TextView>(R.id.tv_get_code)?.isEnabled = phone.trim().length == 11
            }
        })
        
        
        // Back press on the host is disabled together with hiding close, so the system back key
        // cannot leave the screen either; if getLoginActivity returns null, the safe call skips
        // this step.
        if (hideCloseButton) {
            view.findViewById<ImageView>(R.id.iv_close)?.visibility = View.GONE
            (LoginUtils.getLoginActivity(this) as LoginActivity?)?.disableBackPress()
        } else {
            view.findViewById<ImageView>(R.id.iv_close)?.visibility =  View.VISIBLE
            (LoginUtils.getLoginActivity(this) as LoginActivity?)?.enableBackPress()
        }
        
        
        // updateTips finds the tip view through the fragment's view, which is already set by the
        // time onViewCreated runs.
        updateTips(deviceUpgradeScene)
    }
    
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                
                navigationController.popBackStack()
            }
            R.id.iv_close -> {
                
                // Closing finishes the whole host activity, not just this screen, whereas back
                // only pops the navigation stack.
                activity?.finish()
            }
            R.id.tv_get_code -> {
                
                goToVerifyFragment()
            }
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // This runs whenever the fragment is destroyed, whichever button led away from it.
        AutoLoginHelper.setAutoLogin(true)
    }
    
    
    private fun initViewModel() {
        activity?.let {
            
            // The same repository instance goes into the factory and into LoginResultObserver.
            val saver = LoginRepository()
            val factory = LoginViewModelFactory(saver)
            // The ViewModel is scoped to the activity, so loginState and queryResult values set
            // from other screens of that activity also reach these two observers.
            val viewModel = ViewModelProviders.of(it, factory)[LoginViewModel::class.java]
            
            
            (viewModel.loginState as LiveData<Resource<LoginResult>>).observe(
                this,
                LoginResultObserver<Any>(it, saver) as Observer<Resource<LoginResult>>
            )
            
            
            (viewModel.queryResult as LiveData<Resource<LoginResult>>).observe(
                this,
                ResultDialogObserver<Any>(it) as Observer<Resource<LoginResult>>
            )
        }
    }
    
    
    private fun updateTips(scene: Int) {
        val tipsTextView = view?.findViewById<TextView>(R.id.tv_tips)
        
        tipsTextView?.let {
            // Scenes 0 and 1 use the grey 999 colour, scene 2 uses coral, and scene 3 picks one of
            // two pay texts; -1 and any other value hide the tip.
            when (scene) {
                0 -> {
                    it.visibility = View.VISIBLE
                    it.setText(R.string.union_sdk_device_upgrade_tips_scene_auto_login)
                    it.setTextColor(resources.getColor(R.color.gsdk_account_color_999))
                }
                
                1 -> {
                    it.visibility = View.VISIBLE
                    it.setText(R.string.union_sdk_device_upgrade_tips_scene_get_welfare)
                    it.setTextColor(resources.getColor(R.color.gsdk_account_color_999))
                }
                
                2 -> {
                    it.visibility = View.VISIBLE
                    it.setText(R.string.union_sdk_device_upgrade_tips_scene_health)
                    it.setTextColor(resources.getColor(R.color.gsdk_account_color_coral))
                }
                
                3 -> {
                    it.visibility = View.VISIBLE
                    // When isGameTypeOne is true, the stand-alone pay text is shown; otherwise the
                    // regular pay text is used.
                    if (CloudManager.getInstance().isGameTypeOne) {
                        it.setText(R.string.union_sdk_device_upgrade_tips_scene_pay_stand_alone)
                    } else {
                        it.setText(R.string.union_sdk_device_upgrade_tips_scene_pay)
                    }

                    // 设置文案颜色（使用资源中定义的颜色）
                    val color = resources.getColor(R.color.gsdk_account_color_999)
                    it.setTextColor(color)
                }
                else -> {
                    it.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 跳转到验证码页面
     */
    private fun goToVerifyFragment() {
        val activity = activity
        // This stops navigation when the button is tapped while the activity is gone or already
        // finishing.
        if (activity == null || activity.isFinishing) {
            return
        }
        
        
        val verifyFragment = PhoneVerificationCodeFragment()
        val bundle = Bundle()
        // If the view or its input is missing, this falls back to an empty string, and trimming
        // means a number typed with a trailing space is sent without it.
        val phone = view?.findViewById<CustomEditText>(R.id.et_phone_number)?.etInput?.text?.toString()?.trim() ?: ""
        bundle.putString("phone", phone)
        bundle.putBoolean("is_device_upgrade", true)
        bundle.putInt("device_upgrade_scene", deviceUpgradeScene)
        bundle.putString("enter_from", enterFrom)
        // The forwarded force_not_close is this screen's computed hide flag, not the raw argument,
        // so with isSwitchOne() false it is sent as true even if the caller passed false.
        bundle.putBoolean("force_not_close", hideCloseButton)
        verifyFragment.arguments = bundle
        
        navigationController.navigate(verifyFragment, "PhoneVerificationCodeFragment")
    }

    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    
    /**
     * Keeps the activity and repository only to hand them, together with each emitted resource
     * (which may be null), to OneKeyLoginHelper.handleAutoLoginResult.
     */
    class LoginResultObserver<T> internal constructor(
        activity: FragmentActivity,
        saver: LoginRepository
    ) : Observer<Resource<LoginResult>> {
        
        private val activity: FragmentActivity = activity
        private val saver: LoginRepository = saver
        
        override fun onChanged(o: Resource<LoginResult>?) {
            dispatchResult(o)
        }
        
        fun dispatchResult(resource: Resource<LoginResult>?) {
            OneKeyLoginHelper.handleAutoLoginResult(activity, saver, resource)
        }
    }
    
    
    /**
     * Passes each query result, which may be null, to
     * DeviceUpgradeLoginResultHandler.onAutoLoginResult with null as the third argument.
     */
    class ResultDialogObserver<T> internal constructor(activity: FragmentActivity) : Observer<Resource<LoginResult>> {
        
        private val activity: FragmentActivity = activity
        
        override fun onChanged(o: Resource<LoginResult>?) {
            showResult(o)
        }
        
        fun showResult(resource: Resource<LoginResult>?) {
            DeviceUpgradeLoginResultHandler.onAutoLoginResult(activity, resource, null)
        }
    }
}
