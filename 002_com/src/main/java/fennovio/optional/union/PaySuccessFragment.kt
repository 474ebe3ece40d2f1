/*
 * Shows a payment-success screen that finishes its host activity either when the order link is
 * tapped or after a three-second countdown. The countdown timer is built with the fragment,
 * started in onViewCreated and cancelled in onDestroy. Each tick swaps the countdown image through
 * findViewCached, which keeps views by id until onDestroyView clears the cache. The host activity
 * is resolved with HostPartUtils for the plugin package, and nothing is finished when that returns
 * null.
 */
package fennovio.optional.union

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.volcengine.zeus.fragment.ZeusFragmentV4
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class PaySuccessFragment : ZeusFragmentV4() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ZeusTransformUtils.inflate(
            inflater,
            ZeusTransformUtils.mapRes(R.layout.union_sdk_pay_core_fragment_pay_success, "layout", "union_sdk_pay_core_fragment_pay_success"),
            container,
            false, _GET_PLUGIN_PKG()

        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findViewCached(ZeusTransformUtils.mapRes(R.id.tv_view_order, "id", "tv_view_order")) as TextView).setOnClickListener {
            HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG())?.finish()
        }
        // Started only after the view exists, because each tick updates an image in it.
        countDownTimer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled in onDestroy rather than onDestroyView, so a tick can arrive with no view;
        // findViewCached then returns null and the nullable cast skips the image update.
        countDownTimer.cancel()
    }

    /**
     * Counts down 3000 ms and ticks every 1000 ms, then onFinish finishes the host activity.
     */
    private val countDownTimer = object: CountDownTimer(3000, 1000) {

        override fun onFinish() {
            HostPartUtils.getFragmentActivity(this@PaySuccessFragment, _GET_PLUGIN_PKG())?.finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Picks the image by time left: a tick at 2500 ms shows image 3, at 1500 ms image 2,
            // and at 800 ms image 1; the last condition holds for every value that reaches it.
            if (millisUntilFinished > 2000) {
                (findViewCached(ZeusTransformUtils.mapRes(R.id.iv_count_down, "id", "iv_count_down")) as ImageView?)?.setImageResource(
                    ZeusTransformUtils.mapRes(R.drawable.union_sdk_pay_core_ic_pay_success_3, "drawable", "union_sdk_pay_core_ic_pay_success_3"))
            } else if (millisUntilFinished > 1000) {
                (findViewCached(ZeusTransformUtils.mapRes(R.id.iv_count_down, "id", "iv_count_down")) as ImageView?)?.setImageResource(
                    ZeusTransformUtils.mapRes(R.drawable.union_sdk_pay_core_ic_pay_success_2, "drawable", "union_sdk_pay_core_ic_pay_success_2"))
            } else if (millisUntilFinished <= 1000) {
                (findViewCached(ZeusTransformUtils.mapRes(R.id.iv_count_down, "id", "iv_count_down")) as ImageView?)?.setImageResource(
                    ZeusTransformUtils.mapRes(R.drawable.union_sdk_pay_core_ic_pay_success_1, "drawable", "union_sdk_pay_core_ic_pay_success_1"))
            }
        }
    }


    private var viewCache: HashMap<Int, View?>? = null
    /**
     * 缓存findViewById   findView只执行一次
     */
    open fun findViewCached(id: Int): View? {
        // Creates the map on first use. Each id is looked up once and kept; a miss is not stored,
        // so a later call searches again, and the result is null while there is no view.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!!.get(id)
        if (v == null) {
            v = view?.findViewById<View>(id) ?: return null
            viewCache?.put(id, v)
        }
        return v
    }


    /**
     * 清理缓存
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps views from a destroyed hierarchy from being returned after the view
        // is recreated.
        clearViewCache()
    }

    companion object {

        @JvmStatic
        fun create() : PaySuccessFragment {
            return PaySuccessFragment()
        }
        @JvmStatic
        fun _GET_PLUGIN_PKG(): String {
            return "jaldalix.plugin.union"
        }
    }
}
