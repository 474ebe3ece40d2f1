/*
 * Shows a paged list of gift items in a RecyclerView: each row has an icon, title, text, remaining
 * count, an action button and, when the item has a code, a code area with an optional copy button.
 * Taps on a row and on its action button go to the onAction callback as an operation constant, the
 * adapter position and the item. A download controller taken from ServiceManager starts and tracks
 * downloads, and its listener callbacks rebind the rows whose download URL matches. The
 * constructor registers the adapter on the default EventBus, so release() must be called to
 * unregister it and destroy the controller. Collected-gift events change the matching item in
 * place and rebind its row.
 */
package jaldalix.optional.union

import com.bumptech.glide.load.resource.bitmap.RoundedCorners as CornerTransformation
import com.bumptech.glide.request.RequestOptions as ImageRequestOptions
import fennovio.optional.union.*
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadController
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadControllerListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.ss.android.socialbase.downloader.constants.DownloadStatus

import jaldalix.android.arch.paging.PagedListAdapter
import jaldalix.android.support.v7.util.DiffUtil
import jaldalix.android.support.v7.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 功能：vip 礼包列表
 */
class VipGiftAdapter(
        pageName: String?,
        private val onAction: (Int, Int, GiftItem) -> Unit,
        private val viewFinder: (Any) -> View?
) : PagedListAdapter<GiftItem, VipGiftAdapter.GiftViewHolder>(DIFF_CALLBACK), IDownloadControllerListener {
    /**
     * Stays null when no IDownloadService is available; every use goes through a safe call, so
     * download features then do nothing.
     */
    private var downloadController: IDownloadController? = null
    /**
     * Shared by row clicks and action-button clicks on every row, so an accepted tap anywhere
     * blocks taps on all rows for one second.
     */
    private var lastClickTime = 0L

    init {
        // Passes this adapter as the listener, so the onIdle through onCanceled callbacks below
        // receive this controller's download updates; a null page name becomes an empty string.
        downloadController = ServiceManager.getService(IDownloadService::class.java)
            ?.newDownloadPageController(this@VipGiftAdapter, pageName?:"")
        // Needed for onGiftRedeemed to receive events; each construction must be matched by one
        // release().
        EventBus.getDefault().register(this)
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val drawerView = LayoutInflater.from(parent.context)
            .inflate(jaldalix.plugin.union.R.layout.union_drawer_item_vip_gift, parent, false)
        return GiftViewHolder(drawerView)
    }

    private fun bindItem(viewHolder: GiftViewHolder, position: Int) {
        // A null entry in the paged list leaves the holder showing whatever it showed before.
        val item = getItem(position) ?: return
        val view = viewHolder.itemView.apply { tag = item }
        val context = view.context
        view.setOnClickListener {
            if (isThrottled()) return@setOnClickListener
            // adapterPosition is read when the tap happens, so it reflects moves made after
            // binding; it is RecyclerView.NO_POSITION if the row has been removed.
            onAction.invoke(OPERATION_OPEN, viewHolder.adapterPosition, item) }
        // The icon is cut to rounded corners with a 4dp radius, converted to pixels for this
        // device.
        Glide.with(context).load(item.iconUrl)
            .apply(ImageRequestOptions.bitmapTransform(CornerTransformation(DpUtils.dip2px(context, 4f))))
            .into(view.findViewById<ImageView>(jaldalix.plugin.union.R.id.iv_icon))

        view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_title).apply {
            text = item.title
        }
        view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_content).apply {
            text = item.content
        }

        view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_num).apply {
            text = context.getString(jaldalix.plugin.union.R.string.union_drawer_gift_num,
                CountFormat.format(item.quantity))
        }

        view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).setOnClickListener {
            if (isThrottled()) return@setOnClickListener
            // A tap starts a download only when shouldDownload is true and the URL is not empty,
            // and reports OPERATION_VALID_ACTION in every case where shouldDownload is true. For
            // example, tapping the enabled collect label, where shouldDownload is false, reports
            // OPERATION_INVALID_ACTION, and the caller handles it from there.
            var opType = if (item.shouldDownload(context)) {
                if (!item.downloadUrl.isNullOrEmpty()) {
                    downloadController?.action(context, item.downloadUrl, item.gameName, item.packageName)
                }
                OPERATION_VALID_ACTION
            } else {
                OPERATION_INVALID_ACTION
            }
            onAction.invoke(opType, viewHolder.adapterPosition, item)
        }

        // Each bind subscribes the URL again, so status changes for it come back through the
        // listener callbacks and refreshDownloadItem.
        if (!item.downloadUrl.isNullOrEmpty()) {
            downloadController?.subscribe(context, item.downloadUrl, item.gameName, item.packageName)
        }
        // Called after subscribe; it reads the controller's current state for this URL to pick the
        // button's look.
        bindActionButton(view, item)

        // Recycled views keep the visibility they had before, so both branches set the code area
        // and copy button explicitly.
        if (item.cdKey.isNotBlank()) {
            view.findViewById<FrameLayout>(jaldalix.plugin.union.R.id.fl_cdkey).visibility = View.VISIBLE
            view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_cdkey).text =
                context.getString(jaldalix.plugin.union.R.string.union_drawer_gift_cdkey, item.cdKey)
            if (item.isCollected()) {
                view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_cdkey_copy).visibility = View.VISIBLE
                view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_cdkey_copy).setOnClickListener {
                    // If the cast gives null, nothing is copied, but the toast and the report
                    // still happen.
                    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    clipboardManager?.setPrimaryClip(ClipData.newPlainText("cdkey", item.cdKey))
                    CustomToast.showToast(context, jaldalix.plugin.union.R.string.union_drawer_gift_cdkey_copy_notice)
                    DrawerEventReporter.reportGiftCopy("gift", item.id.toString(), item.title)
                }
            } else {
                view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_cdkey_copy).visibility = View.GONE
            }
        } else {
            view.findViewById<FrameLayout>(jaldalix.plugin.union.R.id.fl_cdkey).visibility = View.GONE
        }

        // INVISIBLE hides the divider and keeps its space, so the last row stays the same height.
        if (item.isLast) {
            view.findViewById<View>(jaldalix.plugin.union.R.id.view_divider).visibility = View.INVISIBLE
        } else {
            view.findViewById<View>(jaldalix.plugin.union.R.id.view_divider).visibility = View.VISIBLE
        }

        // The flag is stored on the item object, so binding the same object again does not report
        // again; a newly loaded object whose flag is false reports once more.
        if (!item.isFirstShow) {
            DrawerEventReporter.reportGiftShow("gift", item.id.toString(), item.title)
            item.isFirstShow = true
        }
    }

    fun release() {
        // Without this, EventBus keeps a reference to the adapter after the list is gone.
        EventBus.getDefault().unregister(this)
        downloadController?.onDestroy()
    }

    fun pauseDownloads() {
        downloadController?.onPause()
    }

    fun resumeDownloads(context: Context?) {
        context?.let { contextWrapper ->
            downloadController?.onResume(contextWrapper)
        }
    }

    @Subscribe
    @Suppress("UNUSED")
    fun onGiftRedeemed(event: GiftCollectedEvent) {
        // currentList is null before any list is submitted, and then nothing happens. The status
        // check makes repeated events idempotent: quantity 10 with the same event delivered twice
        // becomes 9, not 8.
        currentList?.forEachIndexed { index, item ->
            if (item.id == event.id && item.status != 1) {
                item.status = 1
                item.cdKey = event.cdKey
                item.quantity = item.quantity - 1
                // Needed because status, code and quantity changes made in place do not go
                // through the diff callback, so they would not rebind the row.
                notifyItemChanged(index)
            }
        }
    }

    private fun bindActionButton(view: View, item: GiftItem) {
        val context = view.context
        // The button starts out disabled; only the download branch and the download and collect
        // states below enable it.
        view.findViewById<FrameLayout>(jaldalix.plugin.union.R.id.fl_download).visibility = View.VISIBLE
        view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).isEnabled = false
        val info = downloadController?.queryDownload(item.downloadUrl)
        // The progress look is used only when there is download info, the item still needs a
        // download, and the status is downloading, -2 or -5.
        if (info != null && item.shouldDownload(context)
            && (DownloadStatus.isDownloading(info.status) || -5 == info.status || -2 == info.status)) {
            view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).isEnabled = true
            view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).background = null

            val downloadProgressBar = view.findViewById<ProgressBar>(jaldalix.plugin.union.R.id.pb_download)
            val downloadTextView = view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action)
            // A negative progress value leaves the bar as it was. For example, a downloading
            // status with progress 42 sets the bar to 42 and the label to "42%".
            if (info.downloadProcess >= 0 && downloadProgressBar != null) {
                downloadProgressBar.progress = info.downloadProcess
            }
            when {
                DownloadStatus.isDownloading(info.status) -> {
                    downloadTextView?.text = "${info.downloadProcess}%"
                }
                -2 == info.status || -5 == info.status -> {
                    downloadTextView?.text = context.getString(jaldalix.plugin.union.R.string.union_drawer_download_pause)
                }
            }
        } else {
            // Puts back the background that the download branch cleared, since this view may have
            // been bound as a downloading row before.
            view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).background = context.resources.getDrawable(jaldalix.plugin.union.R.drawable.union_drawer_bg_gift_action)
            // The first state that matches wins, so an item that is both collected and expired
            // shows the collected label; every state before the download state leaves the button
            // disabled.
            when {
                item.isCollected() -> {
                    view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).text =
                        context.getString(jaldalix.plugin.union.R.string.union_drawer_gift_status_collected)
                }
                item.isUsed() -> {
                    view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).text =
                        context.getString(jaldalix.plugin.union.R.string.union_drawer_gift_status_used)
                }
                item.isOutOfStock() -> {
                    view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).text =
                        context.getString(jaldalix.plugin.union.R.string.union_drawer_gift_status_out_of_stock)
                }
                item.isExpired() -> {
                    view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).text =
                        context.getString(jaldalix.plugin.union.R.string.union_drawer_gift_status_expired)
                }
                item.isUnavailable() -> {
                    view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).text =
                        context.getString(jaldalix.plugin.union.R.string.union_drawer_gift_status_unavailable)
                }
                item.shouldDownload(context) -> {
                    view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).text =
                        context.getString(jaldalix.plugin.union.R.string.union_drawer_gift_status_download)
                    view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).isEnabled = true
                }
                else -> {
                    view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).text =
                        context.getString(jaldalix.plugin.union.R.string.union_drawer_gift_status_collect)
                    view.findViewById<TextView>(jaldalix.plugin.union.R.id.tv_action).isEnabled = true
                }
            }
        }
    }

    // ignores a click that comes within one second of the previous accepted one
    private fun isThrottled(): Boolean {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return true
        }
        // The time is updated only for accepted taps, so tapping again and again inside the window
        // does not make the window longer. The first tap always passes because the time starts at
        // 0.
        lastClickTime = System.currentTimeMillis()
        return false
    }

    class GiftViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * Passed as the first argument of onAction: a row tap, then an action tap with or without
         * a download.
         */
        const val OPERATION_OPEN = 0
        const val OPERATION_VALID_ACTION = 1
        const val OPERATION_INVALID_ACTION = 2

        /**
         * A single instance is shared by every adapter instance; it keeps no state.
         */
        private val DIFF_CALLBACK = GiftDiffCallback()
    }

    class GiftDiffCallback: DiffUtil.ItemCallback<GiftItem>() {
        override fun areItemsTheSame(oldItem: GiftItem, newItem: GiftItem): Boolean {
            return isSameItem(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: GiftItem, newItem: GiftItem): Boolean {
            return isSameContent(oldItem, newItem)
        }

        private fun isSameItem(old: GiftItem, new: GiftItem): Boolean {
            // Rows are matched by id alone, so a changed title or status on the same id shows as a
            // content change, not as a new row.
            return old.id == new.id
        }

        /**
         * Title, status, code and quantity count as content, so a change in any of them rebinds
         * the row.
         */
        private fun isSameContent(old: GiftItem, new: GiftItem): Boolean {
            return old.title == new.title && old.status == new.status
                    && old.cdKey == new.cdKey && old.quantity == new.quantity
        }
    }

    /**
     * Every download callback does the same thing: it rebinds the rows for the reported URL, and a
     * null URL becomes an empty string.
     */
    override fun onIdle(appAdInfo: DownloadResult?) {
        appAdInfo?.let { refreshDownloadItem(it.currentUrl?:"") }
    }

    override fun onDownloadActive(appAdInfo: DownloadResult?) {
        appAdInfo?.let { refreshDownloadItem(it.currentUrl?:"") }
    }

    override fun onDownloadPaused(appAdInfo: DownloadResult?) {
        appAdInfo?.let { refreshDownloadItem(it.currentUrl?:"") }
    }

    override fun onDownloadFailed(appAdInfo: DownloadResult?) {
        appAdInfo?.let { refreshDownloadItem(it.currentUrl?:"") }
    }

    override fun onInstalled(appAdInfo: DownloadResult?) {
        appAdInfo?.let { refreshDownloadItem(it.currentUrl?:"") }
    }

    override fun onDownloadFinished(appAdInfo: DownloadResult?) {
        appAdInfo?.let { refreshDownloadItem(it.currentUrl?:"") }
    }

    override fun onCanceled(appAdInfo: DownloadResult?) {
        appAdInfo?.let { refreshDownloadItem(it.currentUrl?:"") }
    }

    /**
     * Scans the whole current list and rebinds only uncollected items whose download URL equals
     * the given one; TextUtils.equals treats two nulls as equal.
     */
    fun refreshDownloadItem(url: String) {
        currentList?.forEachIndexed{ index, item ->
            if (item.isUnCollected() && TextUtils.equals(item.downloadUrl, url) ) {
                notifyItemChanged(index)
            }
        }
    }
}
