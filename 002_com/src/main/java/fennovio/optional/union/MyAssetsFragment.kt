/*
 * This drawer page shows two rows, gifts and coupons. Tapping a row opens that page with "welfare"
 * as its entry source and clears its red dot. The page observes red dot 1 for coupons and red dot
 * 2 for gifts, and shows or hides a notice text and a dot for each. Views are found through a
 * per-fragment cache, which is emptied when the page view is destroyed.
 */
package fennovio.optional.union

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.plugin.union.R
import java.util.HashMap

class MyAssetsFragment : SubDrawerPage() {
    private var createTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createTime = System.currentTimeMillis()
    }

    override fun onPageViewCreated(view: View) {
        (findCachedViewById(R.id.ll_my_gift) as LinearLayout).setOnClickListener {
            val args = Bundle()
            args.putString("page_enter_from", "welfare")
            val page = MyGiftFragment()
            page.arguments = args
            navigationController.navigate(page, "MyGiftPage")
            // Clears key 2, the same red dot that is observed below to drive the gift notice.
            RedDotManager.instance.clearRedDot(2)
        }
        (findCachedViewById(R.id.ll_my_coupons) as LinearLayout).setOnClickListener {
            val args = Bundle()
            args.putString("page_enter_from", "welfare")
            val page = MyCouponsFragment()
            page.arguments = args
            navigationController.navigate(page, "MyCouponsPage")
            RedDotManager.instance.clearRedDot(1)
        }
        // Observers that this fragment registered earlier are removed first, so a page view that
        // is created again does not add a second observer to the same red dot.
        RedDotManager.instance.getRedDot(1).removeObservers(this)
        RedDotManager.instance.getRedDot(1).observe(this, object : Observer<InfoItem> {
            override fun onChanged(infoItem: InfoItem?) {
                renderAssets(infoItem)
            }

            private fun renderAssets(infoItem: InfoItem?) {
                // A missing item, or a count of zero or less, hides this row's text and dot.
                // Otherwise updateNoticeView chooses the row from the item's type, not from which
                // red dot sent the item.
                if (infoItem == null || infoItem.count <= 0) {
                    (findCachedViewById(R.id.tv_outdated_coupons) as TextView).visibility = View.GONE
                    findCachedViewById(R.id.view_dot_coupons)!!.visibility = View.GONE
                } else {
                    updateNoticeView(infoItem)
                }
            }
        })

        RedDotManager.instance.getRedDot(2).removeObservers(this)
        RedDotManager.instance.getRedDot(2).observe(this, object : Observer<InfoItem> {
            override fun onChanged(infoItem: InfoItem?) {
                renderAssets(infoItem)
            }

            private fun renderAssets(infoItem: InfoItem?) {
                if (infoItem == null || infoItem.count <= 0) {
                    (findCachedViewById(R.id.tv_outdated_gift) as TextView).visibility = View.GONE
                    findCachedViewById(R.id.view_dot_gift)!!.visibility = View.GONE
                } else {
                    updateNoticeView(infoItem)
                }
            }
        })
    }

    override fun onPageCreated(savedInstanceState: Bundle?) {

    }

    private fun updateNoticeView(infoItem: InfoItem) {
        // Type 2 picks the gift views and any other type picks the coupon views. An item from red
        // dot 1 with type 2 therefore lights up the gift row.
        val tv = if (infoItem.type == 2) {
            (findCachedViewById(R.id.tv_outdated_gift) as TextView).visibility = View.VISIBLE
            findCachedViewById(R.id.view_dot_gift)!!.visibility = View.VISIBLE
            findCachedViewById(R.id.tv_outdated_gift) as TextView
        } else {
            (findCachedViewById(R.id.tv_outdated_coupons) as TextView).visibility = View.VISIBLE
            findCachedViewById(R.id.view_dot_coupons)!!.visibility = View.VISIBLE
            findCachedViewById(R.id.tv_outdated_coupons) as TextView
        }

        // The extra "expired" picks the expiry notice, and any other value picks the new-item
        // notice. The count fills the string's format argument, so a count of 3 puts 3 in the
        // text.
        if (infoItem.extra == "expired") {
            tv.text = getString(R.string.union_drawer_assets_expire_notice, infoItem.count)
        } else {
            tv.text = getString(R.string.union_drawer_assets_new_notice, infoItem.count)
        }
    }

    override fun getPageName(): String {
        return "welfare";
    }

    override fun getLayoutId() = R.layout.union_drawer_layout_my_asstes


    private var viewCache:HashMap<Int,View?>?=null

    /**
     * Creates the map on first use. On a miss it searches the current view and stores the result,
     * even when that is null, so a null entry is looked up again on the next call. With no view it
     * returns null and stores nothing.
     */
    override fun findCachedViewById(id: Int): View? {
        if(viewCache == null) viewCache = HashMap()
        var cacheView = viewCache!![id]
        if(cacheView == null){
            val rootView = view ?: return null
            cacheView = rootView.findViewById(id)
            viewCache!![id] = cacheView
        }
        return cacheView
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Emptying the cache here stops it from handing out views from the old layout once the page
     * view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
