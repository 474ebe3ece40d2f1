/*
 * Shows a guardian-consent screen built from masked personal details passed in as fragment
 * arguments. When the user confirms, it hands the stored login data onward. onCreate copies the
 * arguments into fields, and onViewCreated fills three text views by formatting string resources
 * with those fields. onClick then posts the login object to the default EventBus and finishes the
 * hosting activity.
 */
package fennovio.optional.union

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.plugin.union.R
import org.greenrobot.eventbus.EventBus

class GuardianAgreeFragment : NavigationFragment(), View.OnClickListener {
    /**
     * Login data forwarded on confirmation. It stays null if there are no arguments or the extra
     * holds another type.
     */
    private var loginStatus: LoginUserInfoData? = null
    private var allowClose = false
    private var realNameMask = ""
    private var idNumberMask = ""
    private var guardianNameMask = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ZeusTransformUtils.inflate(inflater, R.layout.fragment_guardian_agree, container, false, "jaldalix.plugin.union")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            allowClose = bundle.getBoolean("allow_close", true)
            // takeIf turns a value of any other type into null, so only a LoginUserInfoData
            // instance or null reaches the plugin-aware cast.
            loginStatus = ZeusTransformUtils.preCheckCast(bundle.getSerializable("login_status").takeIf{it is LoginUserInfoData} ?: null,LoginUserInfoData::class.java,"jaldalix.plugin.union") as LoginUserInfoData?
            realNameMask = bundle.getString("real_name_mask", "")
            idNumberMask = bundle.getString("id_number_mask", "")
            guardianNameMask = bundle.getString("guardian_name_mask", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each view id is resolved through mapRes by type and name, the same way onClick resolves
        // the id it compares against.
        requireView().findViewById<Button>(ZeusTransformUtils.mapRes(R.id.btn_ok, "id", "btn_ok")).setOnClickListener(this)
        val name = requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_name, "id", "tv_name"))
        val nameFormat = getString(R.string.union_sdk_verify_guardian_real_name)
        name.text = String.format(nameFormat, realNameMask)
        val id = requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_id, "id", "tv_id"))
        val idFormat = getString(R.string.union_sdk_verify_guardian_id_number)
        id.text = String.format(idFormat, idNumberMask)
        val tips = requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_tips, "id", "tv_tips"))
        val tipsFormat = getString(R.string.union_sdk_verify_guardian_agree)
        tips.text = String.format(tipsFormat, guardianNameMask)
    }

    override fun onClick(view: View?) {
        if (view?.id == ZeusTransformUtils.mapRes(R.id.btn_ok, "id", "btn_ok")) {
            // Nothing is posted when loginStatus is null, but the activity still finishes below.
            loginStatus?.let { EventBus.getDefault().post(it) }
            val activity = ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union")?.takeIf { it is FragmentActivity },FragmentActivity::class.java,"jaldalix.plugin.union") as FragmentActivity?
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
