/*
 * Adds a search button to the action bar that the parent fragment class builds, and caches view
 * lookups for subclasses. onCreateView lets the superclass inflate the layout. If that layout
 * holds a FrameLayout with id fL_action_bar, it appends a padded ImageView at the top end of it,
 * and clicks on that view go to the abstract onSearchClick. The icon is kept in searchIcon so
 * setSearchIconVisible can toggle it later. findCachedViewById fills viewCache lazily from
 * getView(), and onDestroyView empties it so that a recreated view is searched again. Each method
 * first hands its arguments to PatchProxy.proxy; if that returns a result, the method returns it
 * without running its own body.
 */
package fennovio.optional.union

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.common.utility.UIUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

abstract class BaseSearchFragment : BaseActionBarFragment() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var searchIcon: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When PatchProxy.proxy returns a result, that View is returned as is and no search icon
        // is added.
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect, false, "de885ab782ae80a25732c1a697e3df72")
        if (result != null) return result.result as View?
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val fLActionBar = view?.findViewById<View>(ZeusTransformUtils.mapRes(R.id.fL_action_bar, "id", "fL_action_bar"))
        // Only a FrameLayout is accepted: if the id is missing or belongs to another view type,
        // actionBar is null, no icon is added and searchIcon stays null.
        val actionBar = ZeusTransformUtils.preCheckCast(if (ZeusTransformUtils.instanceOf(fLActionBar, FrameLayout::class.java)) fLActionBar else null, FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout?
        actionBar?.let { ab ->
            val icon = ImageView(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)
            // The button is a 38 dp square. At a density of 3.0 that is 114 px, and the 9 dp
            // padding set below (27 px a side) leaves 60 px for the drawable.
            val lp = FrameLayout.LayoutParams(dipToPx(38), dipToPx(38))
            lp.topMargin = dipToPx(12)
            lp.rightMargin = dipToPx(6)
            // With Gravity.END and the margins above, the icon sits 6 dp in from the end edge and
            // 12 dp below the top of the bar.
            lp.gravity = Gravity.END
            icon.layoutParams = ZeusTransformUtils.preCheckCast(lp, ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union") as ViewGroup.LayoutParams?
            val padding = dipToPx(9)
            icon.setPadding(padding, padding, padding, padding)
            icon.setImageResource(ZeusTransformUtils.mapRes(R.drawable.union_drawer_ic_search_black, "drawable", "union_drawer_ic_search_black"))
            icon.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, "e0481234fe78e33718fdcedcb7c682d2") != null) return
                    onSearchClick()
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?)
            // The icon is stored before it is added so setSearchIconVisible can reach it; this
            // field is not cleared when the view is destroyed.
            searchIcon = icon
            ab.addView(ZeusTransformUtils.preCheckCast(icon, View::class.java, "jaldalix.plugin.union") as View?)
        }
        return view
    }

    /**
     * This has no effect when no icon was added. GONE is used rather than INVISIBLE, so a hidden
     * icon takes no space in the bar.
     */
    fun setSearchIconVisible(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, "6f1f4c185ee216e69b6aa4c53bce1d0a") != null) return
        searchIcon?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * UIUtils.dip2Px returns a float that toInt truncates toward zero, so at density 2.625 a 38 dp
     * size gives 99.75 and becomes 99 px.
     */
    private fun dipToPx(dip: Int): Int {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(dip), this, changeQuickRedirect, false, "1302568a0d6b2c306a29539a6b184a54")
        if (result != null) return result.result as Int
        return UIUtils.dip2Px(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, dip.toFloat()).toInt()
    }

    /**
     * Maps view ids to views found in the current fragment view; it is created on the first lookup
     * and emptied by clearViewCache.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedViewById(id: Int): View? {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false, "6b06ce304454cb94eb0fc657e20767db")
        if (result != null) return result.result as View?
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var v = ZeusTransformUtils.preCheckCast(viewCache!!.get(id), View::class.java, "jaldalix.plugin.union") as View?
        if (v == null) {
            // Before the view exists or after it is gone, this returns null and caches nothing.
            val view = getView() ?: return null
            v = view.findViewById<View>(id)
            viewCache!!.put(id, v)
        }
        return v
    }

    override fun clearViewCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "d11e56a92aaec83010626a404e47c8cb") != null) return
        if (viewCache != null) viewCache!!.clear()
    }

    /**
     * Called from the search icon's click listener; subclasses decide what a tap on search does.
     */
    abstract fun onSearchClick()

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "a2d890e46f3417d914ee97362fd78752") != null) return
        // The cache is cleared after the superclass tears down the view, so later lookups search
        // the next view instead of returning views from the destroyed one.
        super.onDestroyView()
        clearViewCache()
    }
}
