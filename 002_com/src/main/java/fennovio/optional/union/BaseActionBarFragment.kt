/*
 * Builds a page whose fixed frame holds an action bar, a content area and lazily inflated empty
 * and loading views, with the subclass layout placed inside the content area. onCreateView
 * inflates the frame, fills the content container and then picks the action bar from three hooks:
 * a text title from readArguments, or an image from getTitleImageUrl or getTitleIconRes. A text
 * title goes through setupActionBar, which sets up the back button and the createRightView slot.
 * Views are cast through ZeusTransformUtils.preCheckCast and found through
 * ZeusTransformUtils.mapRes. showContent, showEmpty and showLoading then switch between the three
 * states; the empty and loading views are inflated on first use.
 */
package fennovio.optional.union

import com.bumptech.glide.request.RequestOptions as ImageRequestOptions
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

abstract class BaseActionBarFragment : SubDrawerPage() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears views kept from an earlier view of this fragment, so showEmpty and showLoading
        // inflate new ones from the new layout.
        emptyView = null
        loadingView = null
        val rootView = ZeusTransformUtils.inflate(
            inflater,
            ZeusTransformUtils.mapRes(
                R.layout.union_drawer_layout_action_bar_page,
                "layout",
                "union_drawer_layout_action_bar_page"
            ),
            container,
            false,
            "jaldalix.plugin.union"
        )
        // Lets setTitle2 act from now on.
        inflated = true
        contentContainer = ZeusTransformUtils.preCheckCast(
            rootView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.fl_content, "id", "fl_content")),
            ViewGroup::class.java,
            "jaldalix.plugin.union"
        ) as ViewGroup?
        contentRoot = ZeusTransformUtils.preCheckCast(
            rootView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.content_root, "id", "content_root")),
            ViewGroup::class.java,
            "jaldalix.plugin.union"
        ) as ViewGroup?
        // The subclass layout goes into the content container
        ZeusTransformUtils.inflate(inflater, this.getLayoutId(), contentContainer, true, "jaldalix.plugin.union")
        // A non-blank readArguments value always wins over the image hooks. For example, a title
        // "Settings" together with an icon gives a text bar and no image.
        val content = readArguments()
        val pageUrl = getTitleImageUrl()
        val defaultIcon = getTitleIconRes()
        val actionBarText = ZeusTransformUtils.preCheckCast(content, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        if (!actionBarText.isNullOrBlank()) {
            setupActionBar(rootView, content)
        } else {
            // Without a title, an image action bar is shown when an image url or icon is given
            val imageUrl = ZeusTransformUtils.preCheckCast(pageUrl, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
            if (!imageUrl.isNullOrBlank() || defaultIcon != 0) {
                val stubImg = ZeusTransformUtils.preCheckCast(
                    rootView.findViewById<View>(
                        ZeusTransformUtils.mapRes(R.id.stub_action_bar_img, "id", "stub_action_bar_img")
                    ),
                    ViewStub::class.java,
                    "jaldalix.plugin.union"
                ) as ViewStub
                stubImg.inflate()
                val ivImg = ZeusTransformUtils.preCheckCast(
                    rootView.findViewById<View>(
                        ZeusTransformUtils.mapRes(R.id.iv_action_bar_img, "id", "iv_action_bar_img")
                    ),
                    ImageView::class.java,
                    "jaldalix.plugin.union"
                ) as ImageView
                if (!imageUrl.isNullOrBlank()) {
                    // The icon is used as placeholder, error and fallback image, so the bar is
                    // never empty while the url loads or if it fails.
                    if (defaultIcon != 0) {
                        Glide.with(rootView)
                            .load(pageUrl)
                            .apply(
                                ImageRequestOptions().placeholder(defaultIcon)
                                    .error(defaultIcon).fallback(defaultIcon)
                            )
                            .into(ivImg)
                    } else {
                        Glide.with(rootView)
                            .load(pageUrl)
                            .into(ivImg)
                    }
                } else {
                    // Reached only when the url is blank, so the nonzero icon is the image.
                    ivImg.setImageResource(defaultIcon)
                }
            }
        }
        return rootView
    }

    /**
     * Inflates the title stub, sets the text and shows a back button only when there is something
     * to go back to. It then adds any view from createRightView at the right side.
     */
    open fun setupActionBar(rootView: View, content: String?) {
        val stubAbTitle = ZeusTransformUtils.preCheckCast(
            rootView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.stub_action_bar, "id", "stub_action_bar")),
            ViewStub::class.java,
            "jaldalix.plugin.union"
        ) as ViewStub?
        stubAbTitle?.inflate()
        val tvTitle = ZeusTransformUtils.preCheckCast(
            rootView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_action_bar_title, "id", "tv_action_bar_title")),
            TextView::class.java,
            "jaldalix.plugin.union"
        ) as TextView?
        tvTitle?.text = ZeusTransformUtils.preCheckCast(content, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        val fm = fragmentManager
        // A null fragment manager counts as an empty back stack.
        val canBack = if (fm != null) (fm.backStackEntryCount > 0) else false
        if (!canBack) {
            val ivBack = ZeusTransformUtils.preCheckCast(
                rootView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.iv_action_bar_back, "id", "iv_action_bar_back")),
                ImageView::class.java,
                "jaldalix.plugin.union"
            ) as ImageView
            // INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
            ivBack.visibility = View.INVISIBLE
        } else {
            val ivBack = ZeusTransformUtils.preCheckCast(
                rootView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.iv_action_bar_back, "id", "iv_action_bar_back")),
                ImageView::class.java,
                "jaldalix.plugin.union"
            ) as ImageView
            ivBack.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A pushed page lets its dismiss callback handle the back action when there is one
                    if (pushedToStack) {
                        dismissCallback?.onDismiss()
                        if (dismissCallback == null) {
                            getFragmentManager()?.popBackStack()
                        }
                    } else {
                        getFragmentManager()?.popBackStack()
                    }
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        }
        val flRight = ZeusTransformUtils.preCheckCast(
            rootView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.fl_action_bar_right, "id", "fl_action_bar_right")),
            FrameLayout::class.java,
            "jaldalix.plugin.union"
        ) as FrameLayout
        val rightView = createRightView(
            ZeusTransformUtils.preCheckCast(flRight, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup
        )
        // A null from createRightView leaves the right slot empty.
        if (rightView != null) {
            flRight.addView(rightView)
        }
    }

    // Looks up a view of the page once and caches it by id
    override fun findCachedViewById(id: Int): View? {
        if (this.viewCache == null) {
            this.viewCache = HashMap<Int, View?>()
        }
        var view = ZeusTransformUtils.preCheckCast(this.viewCache!![id], View::class.java, "jaldalix.plugin.union") as View?
        if (view == null) {
            view = this.getView()
            if (view == null) {
                return null
            }
            view = view.findViewById<View>(id)
            this.viewCache!![id] = view
        }
        return view
    }

    /**
     * Does nothing before onCreateView has run or for a null title. Finds the text view through
     * the cache, so it only changes a title that setupActionBar inflated.
     */
    open fun setTitle2(title: String?) {
        if (inflated && title != null) {
            val tvTitle = ZeusTransformUtils.preCheckCast(
                findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_action_bar_title, "id", "tv_action_bar_title")),
                TextView::class.java,
                "jaldalix.plugin.union"
            ) as TextView?
            tvTitle?.text = ZeusTransformUtils.preCheckCast(title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        }
    }

    /**
     * Root of the frame layout, or null before onCreateView.
     */
    fun getContentRoot(): ViewGroup? {
        return contentRoot
    }

    override fun onPageCreated(savedInstanceState: Bundle?) {
        super.onPageCreated(savedInstanceState)
    }

    override fun onPageViewCreated(view: View) { }

    /**
     * Hook for a view in the right slot of the text action bar. The parent is given for inflation,
     * and the caller adds the result itself.
     */
    open fun createRightView(parent: ViewGroup): View? {
        return null
    }

    /**
     * Hook for the action bar title. Null or blank falls back to the image action bar.
     */
    open fun readArguments(): String? {
        return null
    }

    /**
     * Hook for the image action bar url, used only when the title is blank.
     */
    open fun getTitleImageUrl(): String? {
        return null
    }

    /**
     * The three show methods keep only one of content, empty and loading visible at a time.
     */
    fun showContent() {
        contentContainer?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
    }

    /**
     * The empty view is inflated from its stub on the first call only. If getView() is null at
     * that point, nothing is inflated and the content is still hidden.
     */
    fun showEmpty() {
        contentContainer?.visibility = View.GONE
        if (emptyView == null) {
            val rootView = getView()
            val stubEmpty = rootView?.let {
                ZeusTransformUtils.preCheckCast(
                    it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.stub_blank, "id", "stub_blank")),
                    ViewStub::class.java,
                    "jaldalix.plugin.union"
                ) as ViewStub?
            }
            emptyView = stubEmpty?.inflate()
        }
        emptyView?.visibility = View.VISIBLE
        val loadingView = loadingView
        if (loadingView != null) {
            loadingView.visibility = View.GONE
        }
    }

    /**
     * Mirrors showEmpty for the loading view: it is inflated on the first call, then made visible
     * while the empty view is hidden.
     */
    fun showLoading() {
        contentContainer?.visibility = View.GONE
        if (loadingView == null) {
            val rootView = getView()
            val stubLoading = rootView?.let {
                ZeusTransformUtils.preCheckCast(
                    it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.stub_loading, "id", "stub_loading")),
                    ViewStub::class.java,
                    "jaldalix.plugin.union"
                ) as ViewStub?
            }
            loadingView = stubLoading?.inflate()
        }
        loadingView?.visibility = View.VISIBLE
        val emptyView = emptyView
        if (emptyView != null) {
            emptyView.visibility = View.GONE
        }
    }

    /**
     * Zero means no icon. A nonzero value is used as a drawable resource for the image action bar.
     */
    open fun getTitleIconRes(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        this.viewCache?.clear()
    }

    private var contentContainer: ViewGroup? = null
    private var emptyView: View? = null
    private var loadingView: View? = null
    private var inflated: Boolean = false
    private var contentRoot: ViewGroup? = null
    /**
     * Maps a view id to the found view. It is created on the first findCachedViewById call.
     */
    private var viewCache: HashMap<Int, View?>? = null
}
