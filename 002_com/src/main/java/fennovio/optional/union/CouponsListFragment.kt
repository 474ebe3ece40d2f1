/*
 * Shows a vertical list of coupons for one status and reports each coupon once when it first
 * scrolls into view. onPageCreated reads the status from a bundle. onPageViewCreated then observes
 * the view model's coupons LiveData and sets up the RecyclerView. On the first view it starts a
 * load; on later views it restores the position saved in onStop. Each non-null emission refills
 * couponsItems and installs a new adapter. reportExposure then uses lastPosition as a high-water
 * mark, so positions already reported are skipped.
 */
package fennovio.optional.union

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponsItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.CouponsViewModel
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R
import kotlinx.android.synthetic.main.union_drawer_fragment_coupons_list.*
import java.util.LinkedList

class CouponsListFragment : BaseActionBarFragment() {
    /**
     * Obtained in onCreate through ViewModelProviders scoped to this fragment, so it is created
     * after the fragment rather than with its view.
     */
    var viewModel: CouponsViewModel? = null

    /**
     * Stays true until the first onPageViewCreated loads data; later view creations restore the
     * saved scroll instead of reloading.
     */
    var firstLoad = true
    /**
     * Together with savedOffset, written by saveScrollPosition in onStop and passed to
     * scrollToPositionWithOffset when the view is rebuilt.
     */
    var savedFirstVisible = 0
    var savedOffset = 0
    /**
     * Set in onPageCreated; a negative value makes onPageViewCreated show the empty state and skip
     * all list setup.
     */
    var couponsStatus = -1

    /**
     * Highest adapter position already passed to reportExposure; starting at -1 makes the first
     * report begin at position 0.
     */
    var lastPosition = -1

    companion object CouponListFactory {
        /**
         * Stores status under STATUS_KEY; reportExposure reads it back from arguments to choose
         * the reported status.
         */
        fun newInstance(status: Int): CouponsListFragment {
            val bundle = Bundle()
            bundle.putInt(STATUS_KEY, status)
            val fragment = CouponsListFragment()
            fragment.arguments = bundle
            return fragment
        }

        val STATUS_KEY = "coupons_status"
        val TYPE_ZERO = 0
        val TYPE_TWO = 2
        val TYPE_THREE = 3
    }

    /**
     * Handed to every new CouponsAdapter; cleared and refilled on each emission with the null
     * entries filtered out.
     */
    val couponsItems = LinkedList<CouponsItem>()

    override fun getLayoutId(): Int {
        return R.layout.union_drawer_fragment_coupons_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(CouponsViewModel::class.java)
        firstLoad = true
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (RecyclerView::class.java.name == "jaldalix.androidx.recyclerview.widget.RecyclerView"
        ) {
            val parent = view?.parent as? ViewGroup
            parent?.removeView(view)
        }
    }

    override fun getPageName(): String {
        return ""
    }

    override fun onPageViewCreated(view: View) {
        if (couponsStatus < 0) {
            showEmpty()
            return
        }
        // Dropping earlier observers first keeps a single observer when the view is created again,
        // so one emission does not rebuild the adapter twice.
        viewModel?.getCouponsLiveData()?.removeObservers(this)
        viewModel?.getCouponsLiveData()?.observe(this, Observer<List<CouponsItem?>> {
            // Skips emissions that arrive while the fragment has no view or is detached, since
            // rv_coupons_list needs the view.
            if (view != null && isAdded) {
                if (it != null) {
                    showContent()
                    couponsItems.clear()
                    couponsItems.addAll(it.filterNotNull())
                    rv_coupons_list.adapter =
                        CouponsAdapter(couponsItems)
                    // Posting defers reporting until the RecyclerView has laid out the new
                    // adapter, so the last visible position reflects the new rows.
                    rv_coupons_list.post {
                        reportExposure()
                    }
                } else {
                    showEmpty()
                }
            }
        })

        rv_coupons_list.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        rv_coupons_list.addItemDecoration(
            SpacingItemDecoration(8f.dpToPx())
        )

        rv_coupons_list.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Every scroll state change, such as settling to idle, reports rows that have newly
            // become visible.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                reportExposure()
            }
        })

        if (firstLoad) {
            loadCoupons(false)
            firstLoad = false
        } else {
            (rv_coupons_list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                savedFirstVisible,
                savedOffset
            )
        }
    }

    override fun onStop() {
        super.onStop()
        saveScrollPosition()
    }

    private fun saveScrollPosition() {
        // Falls back to 0 when the layout manager is not a LinearLayoutManager.
        savedFirstVisible =
            (rv_coupons_list.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        // the first attached child is the first visible item
        val view: View? =
            rv_coupons_list.getChildAt(0)
        // With no attached child, savedOffset keeps its earlier value.
        if (view != null) {
            savedOffset = view.top
        }
    }

    fun loadCoupons(force: Boolean?) {
        // The loading state shows first; force is passed unchanged to the view model.
        showLoading()
        viewModel?.loadCoupons(couponsStatus, force)
    }

    fun reportExposure() {
        // Example: with lastPosition -1 and rows 0 to 4 visible, positions 0 through 4 are
        // reported; after scrolling to row 6, only 5 and 6 are reported.
        if (getLastVisiblePosition() > lastPosition) {
            // Argument status 0, 2 and 3 map to report values 3, 4 and 5; any other status gives
            // null, so nothing is sent, though lastPosition still advances.
            val couponStatus =
                if (arguments?.getInt(STATUS_KEY) == TYPE_ZERO) {
                    3
                } else if (arguments?.getInt(STATUS_KEY) == TYPE_TWO) {
                    4
                } else if (arguments?.getInt(STATUS_KEY) == TYPE_THREE) {
                    5
                } else {
                    null
                }
            lastPosition += 1
            while (lastPosition <= getLastVisiblePosition()) {
                // Skips positions outside couponsItems, for example when the layout is ahead of
                // the list.
                if (lastPosition in  0 until couponsItems.size  &&  couponStatus != null) {
                    DrawerEventReporter.reportCouponShow(
                        "mycoupon",
                        couponsItems.get(lastPosition).id,
                        couponsItems.get(lastPosition).couponsName,
                        couponStatus
                    )

                }
                lastPosition += 1
            }
            // The loop leaves lastPosition one past the last visible row; this resets it to that
            // row.
            lastPosition = getLastVisiblePosition()
        }
    }

    private fun getLastVisiblePosition(): Int {
        val recyclerView: RecyclerView? = rv_coupons_list
        recyclerView?.let {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            return layoutManager.findLastVisibleItemPosition()
        } ?: run {
            // Returns -1 when rv_coupons_list is null, which never exceeds lastPosition, so
            // nothing is reported.
            return -1
        }
    }

    /**
     * Truncates the density-scaled value, for example 8 dp at density 2.0 gives 16 px; without a
     * context the result is 0.
     */
    fun Float.dpToPx(): Int {
        return context?.let {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                this,
                it.resources.displayMetrics
            ).toInt()
        } ?: 0
    }

    override fun onPageCreated(bundle: Bundle?) {
        super.onPageCreated(bundle)
        // A null bundle or a missing key both give -1.
        couponsStatus = bundle?.getInt(STATUS_KEY, -1) ?: -1
    }

}
