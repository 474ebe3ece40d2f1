/*
 * A login-flow screen that collects a phone number and hands it on to a verification-code screen.
 * onCreate copies navigation arguments into fields, combined with LoginUtils switches, and
 * onViewCreated applies them to the inflated layout, loads the logo, and wires clicks and a text
 * watcher. Tapping get-code reports a login request and navigates with the trimmed number. Back
 * pops the navigation stack and close finishes the activity. Destroying the fragment turns
 * auto-login back on.
 */
package jaldalix.optional.union
import fennovio.optional.union.NavigationFragment
import fennovio.optional.union.GlideImageLoader
import fennovio.optional.union.CloudManager
import fennovio.optional.union.AutoLoginHelper
import fennovio.optional.union.UnionEventReporter
import fennovio.optional.union.VerificationCodeLoginFragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText
import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R

class StandAlonePhoneFragment : NavigationFragment(), View.OnClickListener {

    private var needShowBack = false
    private var deviceUpgradeScene = -1
    private var closeHidden = false
    private var enterFrom = ""
    private var hintText = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.union_sdk_account_fragment_device_upgrade_new, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = getArguments();
        if (args != null) {
            // The back arrow needs both switch six and the caller's flag; an absent flag reads as
            // false, so it stays hidden.
            needShowBack = LoginUtils.isSwitchSix() && args.getBoolean("is_need_shou_back", false);
            deviceUpgradeScene = args.getInt("device_upgrade_scene", -1);
            enterFrom = args.getString("enter_from", "");
            // Close stays visible only when switch five is on and "force_not_close" is not true.
            // For example, switch five on and the flag absent gives !(true && true) = false, so
            // close is shown. With null arguments every field keeps its default, so close is shown
            // as well.
            closeHidden = !(LoginUtils.isSwitchFive() && !args.getBoolean("force_not_close", false))
            hintText = args.getString("hint", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_title_text)?.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_title_img)?.visibility = View.VISIBLE
        // Loads the logo from the cloud-configured URL, with the bundled drawable as the fallback;
        // the text title was hidden just above so only the image shows.
        GlideImageLoader.loadImage(
            getActivity(),
            requireView().findViewById(R.id.iv_title_img),
            CloudManager.getInstance().getLogoUrl(),
            R.drawable.union_sdk_account_logo_union_new
        )
        requireView().findViewById<ImageView>(R.id.iv_back)?.visibility =
            if (needShowBack) View.VISIBLE else View.GONE;
        requireView().findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(this);
        requireView().findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this);
        requireView().findViewById<TextView>(R.id.tv_get_code)?.setOnClickListener(this);
        LoginUtils.setUserAgreementText(
            getActivity(),
            requireView().findViewById(R.id.tv_user_agreement)
        );
        requireView().findViewById<CustomEditText>(R.id.et_phone_number)
            ?.addTextWatcher(object : TextWatcher {
                // Until the first edit fires this callback, the button keeps whatever enabled
                // state the layout gives it.
                override fun afterTextChanged(s: Editable) {
                    // Enable the code button only once a full 11-digit number is entered
                    requireView().findViewById<TextView>(R.id.tv_get_code)?.isEnabled =
                        s.toString().trim().length == 11;
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            });

        // Both branches keep the close icon and the hosting LoginActivity's back-press handling in
        // step, so the screen can't be left by back either when close is hidden.
        if (closeHidden){
            requireView().findViewById<ImageView>(R.id.iv_close)?.visibility = View.GONE;
            (LoginUtils.getLoginActivity(this) as LoginActivity?)?.disableBackPress()
        }else{
            requireView().findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE;
            (LoginUtils.getLoginActivity(this) as LoginActivity?)?.enableBackPress()
        }
        // A non-empty hint from the arguments replaces the default stand-alone pay tip; an absent
        // or empty hint falls back to the string resource.
        if (!TextUtils.isEmpty(hintText)){
            requireView().findViewById<TextView>(R.id.tv_tips)?.text = hintText
        }else{
            requireView().findViewById<TextView>(R.id.tv_tips)?.setText(R.string.union_sdk_device_upgrade_tips_scene_pay_stand_alone)
        }
        // The grey tip colour is applied whichever text was chosen.
        requireView().findViewById<TextView>(R.id.tv_tips)?.setTextColor(getResources().getColor(R.color.gsdk_account_color_999))

    }

    override fun onClick(v: View?) {
        // A null view or an unlisted id matches no branch and does nothing.
        when (v?.id) {
            R.id.iv_back -> {
                getNavigationController().popBackStack()
            }
            R.id.iv_close -> {
                getActivity()?.finish()
            }
            R.id.tv_get_code -> {
                showPhoneVerifyFragment();
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Auto-login is re-enabled however the fragment is left, whether by back, close or
        // navigating forward.
        AutoLoginHelper.setAutoLogin(true)
    }

    /**
     * 跳转快捷登陆界面
     */
    private fun showPhoneVerifyFragment() {
        // The request is reported before the activity check, so it is sent even when navigation is
        // then abandoned.
        UnionEventReporter.reportLoginRequest(true, 2)
        val activity = getActivity()
        if (activity == null || activity.isFinishing) {
            return
        }
        if (requireView().findViewById<CustomEditText>(R.id.et_phone_number) == null) {
            return;
        }
        val etInput: EditText =
            requireView().findViewById<CustomEditText>(R.id.et_phone_number).getEtInput();
        // No length check happens here; the watcher's enabled state is the only gate, and trimming
        // matches the watcher's own count.
        val phone = etInput.getText().toString().trim()
        val bundle = Bundle()
        bundle.putString("phone", phone)
        val f: Fragment = VerificationCodeLoginFragment()
        f.setArguments(bundle)
        // The verification screen receives the number under the "phone" key and is pushed under
        // this tag.
        getNavigationController().navigate(f, "StandAlonePhoneLoginVerifyFragment")
    }
}
