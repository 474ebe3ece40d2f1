/*
 * Shows a dialog at the bottom of the screen that lists coupons from the fragment arguments, split
 * into an available group and an unavailable group by each coupon's usable flag. newInstance
 * stores the coupon list and the preselected position in the arguments. onCreate sets the style,
 * onCreateView anchors the window to the bottom and builds the content, and onStart stretches the
 * window to full width. The list adapter holds the current selection: list taps and the deferred
 * initial selection change it, and the confirm button reads it back for the listener. When
 * buildCouponGroups keeps no group, the list and confirm button are hidden and a blank stub is
 * shown instead.
 */
package fennovio.optional.union

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem
import com.volcengine.zeus.fragment.ZeusDialogFragmentV4
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * 优惠券选择弹窗，从底部弹出
 */
class CouponsDialogFragment : ZeusDialogFragmentV4() {

    interface OnCouponSelectListener {
        fun onCouponSelected(position: Int)
    }

    /**
     * When null, the confirm button only dismisses the dialog.
     */
    private var listener: OnCouponSelectListener? = null
    fun getOnCouponSelectListener(): OnCouponSelectListener? {
        return listener
    }

    fun setOnCouponSelectListener(l: OnCouponSelectListener?) {
        this.listener = l
    }

    /**
     * Stays null in the empty state, which is why every use goes through ?.
     */
    private var adapter: CouponListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ZeusTransformUtils.mapRes(R.style.BottomDialog, "style", "BottomDialog"))
    }

    override fun onStart() {
        super.onStart()
        // Width matches the parent and height wraps the content; clearing the background removes
        // the window's default background drawable.
        dialog?.window?.let {
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        dialog?.window?.setBackgroundDrawable(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requestWindowFeature must be called before the dialog's content is set, so it happens
        // here; the !! throws if the fragment is not shown as a dialog.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.let {
            val params = it.attributes
            // Bottom gravity with full width pins the content to the screen's bottom edge.
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
        return createContentView(inflater, container)
    }

    private fun createContentView(inflater: LayoutInflater, group: ViewGroup?): View {
        val view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.union_sdk_pay_core_fragment_coupons, "layout", "union_sdk_pay_core_fragment_coupons"), group, false, _GET_PLUGIN_PKG())

        val couponGroups = buildCouponGroups()
        // Empty when there are no arguments, no coupon list, or neither group passed the itemCount
        // check in buildCouponGroups.
        if (couponGroups.isEmpty()) {
            showEmptyState(view)
        } else {
            val listView = view.findViewById(ZeusTransformUtils.mapRes(R.id.list_view, "id", "list_view")) as ListView
            adapter = CouponListAdapter(ZeusTransformUtils.wrapperContext(context, _GET_PLUGIN_PKG()) as Context, couponGroups)
            listView.adapter = adapter
            // A tap only moves the adapter's selection; nothing is reported until the confirm
            // button is pressed.
            listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                adapter?.setSelectedPosition(position)
            }
            selectInitialPosition(view)
        }

        val ivClose = view.findViewById(ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")) as ImageView
        // dismissAllowingStateLoss does not throw if the fragment state has already been saved.
        ivClose.setOnClickListener { dismissAllowingStateLoss() }

        view.isClickable = true
        val btPositive = view.findViewById(ZeusTransformUtils.mapRes(R.id.bt_positive, "id", "bt_positive")) as TextView
        btPositive.setOnClickListener {
            // Sends the adapter's selection, or -1 when there is no adapter, then dismisses even
            // if no listener is set.
            listener?.onCouponSelected(adapter?.getSelectedPosition() ?: -1)
            dismissAllowingStateLoss()
        }

        return view
    }

    private fun selectInitialPosition(view: View) {
        // getInt returns 0 when the key is missing, so this is null only when the arguments are
        // null; newInstance writes the key whenever it writes the coupons.
        val initialPosition = arguments?.getInt(ARG_SELECTED_POSITION)
        if (initialPosition != null) {
            // Posted so the selection is applied on a later pass of the UI thread, not while the
            // view is still being built.
            view.post { adapter?.setSelectedPosition(initialPosition) }
        }
    }

    /**
     * Returns an empty list when there are no arguments or no coupon list. A coupon with usable ==
     * 1 goes to the available group and every other value to the unavailable group. A group is
     * kept only when its itemCount is above 1, and available always comes before unavailable.
     */
    private fun buildCouponGroups(): List<CashierCouponList> {
        val list = ZeusTransformUtils.preCheckCast(
            ArrayList<CashierCouponList>(), List::class.java, _GET_PLUGIN_PKG()
        ) as MutableList<CashierCouponList>
        val coupons = arguments?.getParcelableArrayList<CashierCouponsItem>("coupons") ?: return list

        val available = CashierCouponList(getString(ZeusTransformUtils.mapRes(
            R.string.union_sdk_pay_core_coupons_available, "string", "union_sdk_pay_core_coupons_available")))
        val unavailable = CashierCouponList(getString(ZeusTransformUtils.mapRes(
            R.string.union_sdk_pay_core_coupons_unavailable, "string", "union_sdk_pay_core_coupons_unavailable")))

        for (c in coupons) {
            val safeCoupon = ZeusTransformUtils.preCheckCast(
                c, CashierCouponsItem::class.java, _GET_PLUGIN_PKG()
            ) as CashierCouponsItem
            if (safeCoupon.usable == 1) available.addCoupon(safeCoupon)
            else unavailable.addCoupon(safeCoupon)
        }
        if (available.itemCount > 1) list.add(available)
        if (unavailable.itemCount > 1) list.add(unavailable)
        return list
    }

    /**
     * Setting a ViewStub to VISIBLE inflates its layout in place of the stub.
     */
    private fun showEmptyState(view: View) {
        (view.findViewById(ZeusTransformUtils.mapRes(R.id.list_view, "id", "list_view")) as ListView).visibility = View.GONE
        (view.findViewById(ZeusTransformUtils.mapRes(R.id.bt_positive, "id", "bt_positive")) as TextView).visibility = View.GONE
        (view.findViewById(ZeusTransformUtils.mapRes(R.id.stub_blank, "id", "stub_blank")) as ViewStub).visibility = View.VISIBLE
    }

    /**
     * 缓存findViewById   findView只执行一次
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks a view up once per id and caches it. A miss is not stored, so a later call searches
     * again, and the result is null while the fragment has no view.
     */
    fun findViewCached(id: Int): View? {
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
    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps views from a destroyed hierarchy from being returned after the view
        // is recreated.
        clearViewCache()
    }
    companion object {
        /**
         * 创建弹窗实例
         * @param coupons 优惠券列表
         * @param selectedPosition 当前选中的位置
         */
        fun newInstance(coupons: ArrayList<CashierCouponsItem>?, selectedPosition: Int): CouponsDialogFragment {
            val fragment = CouponsDialogFragment()
            // With null coupons no arguments are set, so the dialog opens in the empty state and
            // no initial selection is applied.
            if (coupons != null) {
                val bundle = Bundle()
                bundle.putInt(ARG_SELECTED_POSITION, selectedPosition)
                bundle.putParcelableArrayList("coupons", coupons)
                fragment.arguments = bundle
            }
            return fragment
        }

        const val ARG_SELECTED_POSITION = "selectedPosition"
        /**
         * Package name passed to every inflate, wrapperContext and preCheckCast call in this
         * class.
         */
        @JvmStatic
		fun _GET_PLUGIN_PKG(): String {
            return "jaldalix.plugin.union"
        }
    }
}
