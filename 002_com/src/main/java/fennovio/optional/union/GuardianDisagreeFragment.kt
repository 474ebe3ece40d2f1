/*
 * Shows the screen for refused guardian consent, with a back arrow and an exit button.
 * onViewCreated makes this fragment the click listener for both views. onClick then either returns
 * to the previous navigation destination or exits the whole app.
 */
package fennovio.optional.union

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

class GuardianDisagreeFragment : NavigationFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ZeusTransformUtils.inflate(inflater, R.layout.fragment_guardian_disagree, container, false, "jaldalix.plugin.union")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")).setOnClickListener(this)
        requireView().findViewById<Button>(ZeusTransformUtils.mapRes(R.id.btn_exit, "id", "btn_exit")).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The id is compared with the same mapRes-resolved ids used when the listeners were
        // attached. A null view matches neither branch and does nothing.
        val id = v?.id
        if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            navigationController.popBackStack()
        } else if (id == ZeusTransformUtils.mapRes(R.id.btn_exit, "id", "btn_exit")) {
            // Exit goes through the host lifecycle manager, which ends the app rather than just
            // closing this screen.
            ActivityLifecycleManager.getInstance().exitApp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
