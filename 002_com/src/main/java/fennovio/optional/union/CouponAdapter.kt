/*
 * Shows a paged list of coupons in a RecyclerView and passes taps on a row or its action button to
 * the caller's onAction callback. Each bind fills the discount view, title, description and
 * validity text, then sets the action button from the coupon status and the current download state
 * for its URL. A download controller, obtained from the ServiceManager in init, calls this adapter
 * back with download changes, and notifyItemByUrl rebinds the matching rows. init also registers
 * on the default EventBus so a CouponCollectedEvent can mark coupons collected in place. The owner
 * is expected to forward resume and pause, and must call destroy to unregister from EventBus and
 * release the controller.
 */
package fennovio.optional.union

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadController
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadControllerListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.view.MiniCouponView
import com.ss.android.socialbase.downloader.constants.DownloadStatus
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.arch.paging.PagedListAdapter
import jaldalix.android.support.v7.util.DiffUtil
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * PagedListAdapter that is also the download controller's listener. pageName is only used to
 * create the controller, with null replaced by an empty string.
 */
@Suppress("NewApi")
class CouponAdapter(
    pageName: String?,
    private val onAction: (action: Int, position: Int, coupon: VipCouponItem) -> Unit,
    private val viewFinder: (id: Any) -> View?
) : PagedListAdapter<VipCouponItem, CouponAdapter.CouponViewHolder>(DIFF_CALLBACK),
    IDownloadControllerListener {

    /**
     * Null when the download service cannot be obtained. Every use goes through ?., so download
     * subscription, actions, queries and lifecycle calls then do nothing.
     */
    private var downloadController: IDownloadController?

    //点击监听
    private var lastClickTime: Long = 0

    companion object {
        /**
         * onCreateViewHolder inflates the same layout for every viewType it is given.
         */
        const val ITEM_TYPE_NORMAL = 0
        const val ITEM_TYPE_ALT = 1
        const val ITEM_TYPE_EXTRA = 2

        /**
         * PagedListAdapter uses this callback to work out row moves and changes when a new list is
         * submitted, in place of a full refresh.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<VipCouponItem> =
            object : DiffUtil.ItemCallback<VipCouponItem>() {
                override fun areContentsTheSame(
                    oldItem: VipCouponItem,
                    newItem: VipCouponItem
                ): Boolean {
                    // Compares the shown status, title and dates. onCouponUpdated changes status in
                    // place and calls notifyItemChanged itself, because the diff would not see it.
                    return oldItem.id == newItem.id
                            && oldItem.status == newItem.status
                            && oldItem.title == newItem.title
                            && oldItem.validBeginTime == newItem.validBeginTime
                            && oldItem.validEndTime == newItem.validEndTime
                }

                // Row identity is the coupon id alone, so an item keeps its row across lists and
                // is rebound when areContentsTheSame reports a difference.
                override fun areItemsTheSame(
                    oldItem: VipCouponItem,
                    newItem: VipCouponItem
                ): Boolean {
                    return oldItem.id == newItem.id
                }
            }
    }

    /**
     * One formatter shared by all binds, with a fixed pattern and locale, so dates read the same
     * whatever the device locale. SimpleDateFormat is not thread-safe, so it should stay confined
     * to binding.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)

    /**
     * The controller is created with this adapter as its listener, which is how the on* download
     * callbacks below are reached. EventBus registration lasts until destroy.
     */
    init {
        downloadController =
            ZeusTransformUtils.preCheckCast(
                ServiceManager.getService(IDownloadService::class.java),
                IDownloadService::class.java, "jaldalix.plugin.union"
            )?.newDownloadPageController(this, pageName ?: "")
        EventBus.getDefault().register(this)
    }

    /**
     * Inflates through a context wrapped for the plugin so that the layout and the resources it
     * refers to resolve. The view is not attached, because RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val itemView = ZeusTransformUtils.inflate(
            LayoutInflater.from(ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(parent.context, "jaldalix.plugin.union"),
                Context::class.java, "jaldalix.plugin.union"
            )),
            ZeusTransformUtils.mapRes(R.layout.union_drawer_item_vip_coupons, "layout", "union_drawer_item_vip_coupons"),
            parent,
            false, "jaldalix.plugin.union")
        return CouponViewHolder(itemView)
    }


    /**
     * getItem can return null for a placeholder that is not loaded yet. The early return then
     * leaves the holder's views as they are.
     */
    override fun onBindViewHolder(viewHolder: CouponViewHolder, position: Int) {
        val item = ZeusTransformUtils.preCheckCast(getItem(position), VipCouponItem::class.java, "jaldalix.plugin.union") ?: return
        // Stores the bound coupon on the row view so code that holds only the view can get the
        // item.
        viewHolder.itemView.tag = item
        viewHolder.itemView.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Row taps report action 0 with the position captured at bind time. The action
                // button instead reads adapterPosition when it is clicked.
                onAction(0, position, item)
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union"))
        // discountType 1 passes ratioDenomination and every other type passes breakDenomination.
        // The last flag is false for status 3 or 4. Example: type 2 with status 4 gives
        // setCouponData(2, breakDenomination, threshold, false).
        if (item.discountType == 1) {
            ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById(ZeusTransformUtils.mapRes(R.id.coupon_view, "id", "coupon_view")), MiniCouponView::class.java, "jaldalix.plugin.union")
                .setCouponData(1, item.ratioDenomination, item.threshold, item.status != 4 && item.status != 3)
        } else if (item.discountType == 2) {
            ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById(ZeusTransformUtils.mapRes(R.id.coupon_view, "id", "coupon_view")), MiniCouponView::class.java, "jaldalix.plugin.union")
                .setCouponData(2, item.breakDenomination, item.threshold, item.status != 4 && item.status != 3)
        } else {
            ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById(ZeusTransformUtils.mapRes(R.id.coupon_view, "id", "coupon_view")), MiniCouponView::class.java, "jaldalix.plugin.union")
                .setCouponData(3, item.breakDenomination, item.threshold, item.status != 4 && item.status != 3)
        }

        ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")), TextView::class.java, "jaldalix.plugin.union").text =
            ZeusTransformUtils.preCheckCast(item.title, CharSequence::class.java, "jaldalix.plugin.union")

        ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_describe, "id", "tv_describe")), TextView::class.java, "jaldalix.plugin.union").text =
            ZeusTransformUtils.preCheckCast(item.description, CharSequence::class.java, "jaldalix.plugin.union")


        // For period type 1 the begin and end times are in seconds. Multiplying by 1000L gives the
        // milliseconds Date expects, in Long arithmetic, and the result reads like "begin-end" in
        // yyyy/MM/dd form. Any other type shows validPeriod through a day-count string.
        val timeDesc = if (item.validityPeriodType == 1) {
            String.format(
                "%s-%s",
                dateFormat.format(Date(item.validBeginTime * 1000L)),
                dateFormat.format(Date((item.validEndTime * 1000L)))
            )
        } else {
            ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewHolder.itemView.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(
                R.string.union_drawer_vip_coupons_expire_fixed_day, "string", "union_drawer_vip_coupons_expire_fixed_day"),
                item.validPeriod
            )
        }
        // Whichever form was chosen, timeDesc is placed into the expire-time string before it is
        // shown.
        ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_expire, "id", "tv_expire")), TextView::class.java, "jaldalix.plugin.union").text =
            ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewHolder.itemView.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_drawer_vip_coupons_expire_time,
                "string", "union_drawer_vip_coupons_expire_time"),
                timeDesc), CharSequence::class.java, "jaldalix.plugin.union")

        ZeusTransformUtils.preCheckCast(viewHolder.itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union")
            .setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // One throttle window is shared by every row, so a second tap on any action
                    // button within a second is ignored.
                    if (isThrottled()) {
                        return
                    }

                    // 1: download the game, 2: collect the coupon
                    val action: Int = if (item.shouldDownload(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewHolder.itemView.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")))
                        1
                    else
                        2
                    // Only the download action goes to the controller. Both actions are still
                    // passed to onAction, so the caller does the collecting.
                    if (action == 1) {
                        performAction(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewHolder.itemView.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union"), item)
                    }
                    // adapterPosition is read when the click happens. It can be
                    // RecyclerView.NO_POSITION if the holder is no longer bound to an item.
                    onAction(action, viewHolder.adapterPosition, item)
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union"))
        // Registers the URL, game name and package with the controller on every bind that has a
        // URL. Queries and callbacks for that URL are then tied to this page.
        if (!TextUtils.isEmpty(item.downloadUrl)) {
            downloadController?.subscribe(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewHolder.itemView.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union"), item.downloadUrl, item.gameName, item.packageName)
        }
        // The button is worked out again on each bind, which is what makes the notifyItemChanged
        // calls from download callbacks and events change its text and progress.
        updateActionButton(viewHolder.itemView, item)
        // INVISIBLE, not GONE, so the last row keeps the same height as the others.
        viewHolder.itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.view_divider, "id", "view_divider")).visibility =
            if (item.isLast) View.INVISIBLE else View.VISIBLE
        // Reports the first show once per item object: isFirstShow becomes true after reporting.
        // Status maps to the reported value as 1→1, 2→2, 3→5, 4→7, 5→6, and anything else gives 0.
        if (!item.isFirstShow) {
            val s = when (item.status) {
                1 -> 1
                2 -> 2
                3 -> 5
                4 -> 7
                5 -> 6
                else -> 0
            }
            DrawerEventReporter.reportCouponShow("coupon_list",item.id.toString(),item.title?:"",s)
            item.isFirstShow = true
        }
    }

    /**
     * Does nothing when the coupon has no download URL or no controller exists.
     */
    private fun performAction(context: Context, item: VipCouponItem) {

        item.downloadUrl?.let {
            downloadController?.action(
                ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union"),
                it,
                item.gameName,
                item.packageName,
            )
        }
    }

    /**
     * Starts every bind from a disabled button with the download frame visible, then enables the
     * button only where a branch below allows it. This reset is needed because holders are
     * recycled.
     */
    private fun updateActionButton(itemView: View, item: VipCouponItem) {
        val context = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(itemView.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")
        ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union").isEnabled =
            false
        ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.fl_download, "id", "fl_download")), FrameLayout::class.java, "jaldalix.plugin.union").visibility =
            View.VISIBLE
        val downloadInfo = downloadController?.queryDownload(item.downloadUrl)
        // Download mode needs a known download for the URL, shouldDownload true, and a status that
        // is either downloading or -5 or -2. Otherwise the button shows the coupon's status text.
        if (downloadInfo != null
            && item.shouldDownload(context)
            && (DownloadStatus.isDownloading(downloadInfo.status) || -5 == downloadInfo.status
                        || -2 == downloadInfo.status)) {
            ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union").isEnabled = true
            // Clears the button background while a download is shown. The else branch sets the
            // drawable again, so a recycled row gets it back.
            ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union").background = ZeusTransformUtils.preCheckCast(null, Drawable::class.java, "jaldalix.plugin.union")
            val progressBar: ProgressBar? =
                ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.pb_download, "id", "pb_download")), ProgressBar::class.java, "jaldalix.plugin.union")
            val buttonAction: TextView? =
                ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union")
            // A negative progress value leaves the bar where it was.
            if (downloadInfo.downloadProcess >= 0) {
                progressBar?.progress = downloadInfo.downloadProcess
            }
            // While downloading the label is the percentage, for example progress 37 shows "37%".
            // Status -2 and -5 both show the pause string.
            if (DownloadStatus.isDownloading(downloadInfo.status)) {
                buttonAction?.text = ZeusTransformUtils.preCheckCast(downloadInfo.downloadProcess.toString() + "%", CharSequence::class.java, "jaldalix.plugin.union")
            } else if (
                downloadInfo.status == -2
                || downloadInfo.status == -5
            ) {
                buttonAction?.text =
                    ZeusTransformUtils.preCheckCast(context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_download_pause, "string", "union_drawer_download_pause")), CharSequence::class.java, "jaldalix.plugin.union")
            }
        } else {
            ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union").background =
                ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.union_drawer_bg_gift_action,
                    "drawable",
                    "union_drawer_bg_gift_action"))
            // The status checks come before shouldDownload. Status 2, 3, 4 or 5 therefore shows
            // its fixed text with the button still disabled, even for a game that could be
            // downloaded. Example: status 1 with shouldDownload true shows the download text,
            // enabled.
            when {
                item.status == 2 -> {
                    ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union").text =
                        ZeusTransformUtils.preCheckCast(context.getString(ZeusTransformUtils.mapRes(
                            R.string.union_drawer_coupon_status_collected, "string", "union_drawer_coupon_status_collected")), CharSequence::class.java, "jaldalix.plugin.union")
                }
                item.status == 4 -> {
                    ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union").text =
                        ZeusTransformUtils.preCheckCast(context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_coupon_status_unavailable,
                            "string", "union_drawer_coupon_status_unavailable")), CharSequence::class.java, "jaldalix.plugin.union")
                }
                item.status == 3 -> {
                    ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union").text =
                        ZeusTransformUtils.preCheckCast(context.getString(ZeusTransformUtils.mapRes(
                            R.string.union_drawer_coupon_status_expired, "string", "union_drawer_coupon_status_expired")), CharSequence::class.java, "jaldalix.plugin.union")
                }
                item.status == 5 -> {
                    ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union").text =
                        ZeusTransformUtils.preCheckCast(context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_coupon_status_out_of_stock,
                                "string", "union_drawer_coupon_status_out_of_stock")), CharSequence::class.java, "jaldalix.plugin.union")
                }
                item.shouldDownload(context) -> {
                    ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union").text =
                        ZeusTransformUtils.preCheckCast(context.getString(ZeusTransformUtils.mapRes(
                            R.string.union_drawer_coupon_status_download, "string", "union_drawer_coupon_status_download")), CharSequence::class.java, "jaldalix.plugin.union")
                    ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union").isEnabled =
                        true
                }
                else -> {
                    ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union").text =
                        ZeusTransformUtils.preCheckCast(context.getString(ZeusTransformUtils.mapRes(
                            R.string.union_drawer_coupon_status_collect, "string", "union_drawer_coupon_status_collect")), CharSequence::class.java, "jaldalix.plugin.union")
                    ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")), TextView::class.java, "jaldalix.plugin.union").isEnabled =
                        true
                }
            }
        }
    }

    /**
     * EventBus subscriber with the default thread mode, so it runs on the posting thread. Because
     * it calls notifyItemChanged, events should be posted on the main thread.
     */
    @Subscribe
    fun onCouponUpdated(event: CouponCollectedEvent) {
        val adapterCurrentList = currentList ?: return
        val iterator = adapterCurrentList.iterator() ?: return
        for (data in iterator.withIndex()) {

            val index = data.index
            val coupon = data.value
            // Every loaded coupon with the event's id is updated, and rows already at status 2 are
            // skipped so they are not rebound again.
            if (coupon.id == event.id && coupon.status != 2) {
                // The status is changed on the object held in the list, not on a copy. The diff
                // callback therefore cannot see the change, and the row is refreshed explicitly.
                val item = getItem(index)
                item?.status = 2
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Example: lastClickTime 4500 and a tap at 5000 gives a span of 500, so the tap is throttled
     * and lastClickTime stays 4500. A tap at 5600 gives 1100, passes, and sets lastClickTime to
     * 5600. Throttled taps do not extend the window.
     */
    private fun isThrottled(): Boolean {
        val nowTime = System.currentTimeMillis()
        val span = nowTime - lastClickTime
        if (span < 1000) {
            return true
        }
        lastClickTime = nowTime
        return false
    }

    /**
     * Holds no view references, so every bind looks its views up with findViewById.
     */
    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 下载状态改变
     */
    override fun onIdle(appAdInfo: DownloadResult?) {
        /**
         * Every download callback works the same way: a null result is ignored and a null URL
         * becomes an empty string before the rows are searched. Any state change then rebinds the
         * matching rows.
         */
        if (appAdInfo != null) {
            notifyItemByUrl(appAdInfo.currentUrl ?: "")
        }
    }

    /**
     * Progress updates arrive here. Each update rebinds the matching rows, so updateActionButton
     * shows the new percentage.
     */
    override fun onDownloadActive(appAdInfo: DownloadResult?) {
        if (appAdInfo != null) {
            notifyItemByUrl(appAdInfo.currentUrl ?: "")
        }
    }

    override fun onDownloadPaused(appAdInfo: DownloadResult?) {
        if (appAdInfo != null) {
            notifyItemByUrl(appAdInfo.currentUrl ?: "")
        }
    }

    override fun onDownloadFailed(appAdInfo: DownloadResult?) {
        if (appAdInfo != null) {
            notifyItemByUrl(appAdInfo.currentUrl ?: "")
        }
    }

    /**
     * Installation rebinds too, so the button can change once the game is installed.
     */
    override fun onInstalled(appAdInfo: DownloadResult?) {
        if (appAdInfo != null) {
            notifyItemByUrl(appAdInfo.currentUrl ?: "")
        }
    }

    override fun onDownloadFinished(appAdInfo: DownloadResult?) {
        if (appAdInfo != null) {
            notifyItemByUrl(appAdInfo.currentUrl ?: "")
        }
    }

    override fun onCanceled(appAdInfo: DownloadResult?) {
        if (appAdInfo != null) {
            notifyItemByUrl(appAdInfo.currentUrl ?: "")
        }
    }

    /**
     * 主要是刷新状态&进度
     */
    fun notifyItemByUrl(url: String) {
        val adapterCurrentList = currentList ?: return
        for ((index, data) in adapterCurrentList.withIndex()) {
            // Only rows with status 1 are refreshed. Rows with other statuses keep the same URL
            // but are not rebound by download events. TextUtils.equals lets a null downloadUrl be
            // compared without failing.
            if (data.status == 1 && TextUtils.equals(data.downloadUrl, url)) {
                notifyItemChanged(index)
            }
        }
    }


    /**
     * 生命周期管理
     */
    fun resume(context: Context) {
        // Forwards the owner's resume to the controller, passing a plugin-wrapped context.
        downloadController?.onResume(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union"))
    }

    fun pause() {
        // Forwards the owner's pause to the controller.
        downloadController?.onPause()
    }

    fun destroy() {
        // Nothing registers on EventBus again after this, so a destroyed adapter no longer gets
        // CouponCollectedEvent. It should not be reused.
        EventBus.getDefault().unregister(this)
        downloadController?.onDestroy()
    }


}
