/*
 * Shows the detail page for one gift: it reads a GiftItem from the page arguments and fills the
 * icon, texts, expiry date, CD key box and game-station row. It then binds one of two lower
 * sections: a read-only status line when opened from the user's own gift list, or a quantity line
 * plus an action button. The button either drives a download through the IDownloadController built
 * in onCreate or asks GiftDetailViewModel for a CD key. Controller callbacks come back to this
 * fragment and redraw the button. A CD-key response changes the shared giftItem and then re-runs
 * onPageViewCreated, so onPageCreated must have stored the item before any view binding happens.
 */
package fennovio.optional.union

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation as ImageTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import com.bumptech.glide.request.RequestOptions as ImageRequestOptions
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadController
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadControllerListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.GiftDetailViewModel
import com.ss.android.socialbase.downloader.constants.DownloadStatus
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.plugin.union.R

import java.util.Date

/**
 * The fragment is its own IDownloadControllerListener, because it passes itself to
 * newDownloadPageController, so the download state of the gift's game drives the action button
 * directly.
 */
class GiftDetailFragment : BaseActionBarFragment(), IDownloadControllerListener {
    
    /**
     * Assigned in onCreate; requestCdKey depends on it, and touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: GiftDetailViewModel
    /**
     * Stays null when the arguments carry no GiftItem under ARG_GIFT_ITEM; every download callback
     * then returns without redrawing.
     */
    private var giftItem: GiftItem? = null
    /**
     * Null when no IDownloadService is registered; all uses go through safe calls, so download
     * buttons and progress then silently do nothing.
     */
    private var downloadController: IDownloadController? = null
    private var downloadService: IDownloadService? = null
    /**
     * Cached once in onCreate and put back on tv_action by updateActionState, because
     * updateDownloadProgress clears the background to null while a download is shown.
     */
    private var actionBackground: android.graphics.drawable.Drawable? = null
    /**
     * Chooses in onPageViewCreated between updateStatusText (true) and bindQuantityAndAction
     * (false).
     */
    private var fromMyGiftList = false

    /**
     * Supplies the page title; like every resource id in this class, the id is passed through
     * ZeusTransformUtils.mapRes together with its type and entry name.
     */
    override fun readArguments(): String =
        getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_detail_title, "string", "union_drawer_gift_detail_title"))

    override fun getLayoutId(): Int =
        ZeusTransformUtils.mapRes(R.layout.union_drawer_fragment_gift_detail, "layout", "union_drawer_fragment_gift_detail")

    override fun onPageCreated(bundle: Bundle?) {
        super.onPageCreated(bundle)
        // The safe cast yields null instead of throwing when the argument is missing or of another
        // type.
        giftItem = bundle?.getSerializable(ARG_GIFT_ITEM) as? GiftItem
        // Any other ARG_FROM value, including FROM_GAME_GIFT_LIST or none at all, leads to the
        // actionable layout.
        fromMyGiftList = bundle?.getString(ARG_FROM) == FROM_MY_GIFT_LIST
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(GiftDetailViewModel::class.java)
        startTime = System.currentTimeMillis()
        downloadService = ServiceManager.getService(IDownloadService::class.java)
        // The page name "giftdetail" comes from getPageName; a missing service leaves
        // downloadController null.
        downloadController = downloadService?.newDownloadPageController(this, getPageName() ?: "")
        actionBackground = resources.getDrawable(ZeusTransformUtils.mapRes(R.drawable.union_drawer_bg_gift_action, "drawable", "union_drawer_bg_gift_action"))
    }

    override fun onPause() {
        super.onPause()
        // Forwards the fragment lifecycle to the controller; onResume and onDestroy below do the
        // same.
        downloadController?.onPause()
    }

    override fun onResume() {
        super.onResume()
        downloadController?.onResume(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        downloadController?.onDestroy()
    }

    /**
     * May run more than once for the same view, since requestCdKey calls it again after a
     * response; each optional section sets its visibility in both branches so that a rebind
     * replaces earlier state.
     */
    override fun onPageViewCreated(view: View) {
        super.onPageViewCreated(view)
        val item = giftItem
        // Without a gift the page shows an error toast and leaves the layout in its inflated
        // state.
        if (item == null) {
            CustomToast.showToast(context, ZeusTransformUtils.mapRes(R.string.union_drawer_error_unknown, "string", "union_drawer_error_unknown"))
            return
        }

        // The icon gets 4dp rounded corners, converted to pixels for the current screen density.
        Glide.with(this).load(item.iconUrl).apply(
            ImageRequestOptions.bitmapTransform(RoundedCornersTransform(DpUtils.dip2px(context, 4F)) as ImageTransformation)
        ).into(requireView().findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.iv_icon, "id", "iv_icon")))

        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")).text = item.title
        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_content, "id", "tv_content")).text = item.content
        // expireTime is in seconds and is multiplied by 1000L to get the milliseconds Date
        // expects, for example 86400 becomes 86400000; the Long factor keeps the product from
        // overflowing Int.
        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_time_limit, "id", "tv_time_limit")).text =
            getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_detail_time_limit_desc, "string", "union_drawer_gift_detail_time_limit_desc"),
                      java.text.SimpleDateFormat("yyyy年MM月dd日", java.util.Locale.CHINA).format(Date(item.expireTime * 1000L)))
        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_describe, "id", "tv_describe")).text = item.usageMethodDesc

        // The CD key box appears only for a non-blank key, and its copy button only when the gift
        // is also collected.
        if (item.cdKey.isNotBlank()) {
            requireView().findViewById<android.widget.FrameLayout>(ZeusTransformUtils.mapRes(R.id.fl_cdkey, "id", "fl_cdkey")).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_cdkey, "id", "tv_cdkey")).text =
                getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_cdkey, "string", "union_drawer_gift_cdkey"), item.cdKey)
            if (item.isCollected()) {
                requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_cdkey_copy, "id", "tv_cdkey_copy")).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_cdkey_copy, "id", "tv_cdkey_copy")).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // If the clipboard service cannot be obtained, nothing is copied, but the
                        // toast and the copy report still go out.
                        val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        cm?.setPrimaryClip(ClipData.newPlainText("cdkey", item.cdKey))
                        CustomToast.showToast(context, ZeusTransformUtils.mapRes(R.string.union_drawer_gift_cdkey_copy_notice, "string", "union_drawer_gift_cdkey_copy_notice"))
                        DrawerEventReporter.reportGiftCopy("giftdetail", item.id.toString(), item.title)
                    }
                })
            } else {
                requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_cdkey_copy, "id", "tv_cdkey_copy")).visibility = View.GONE
            }
        } else {
            requireView().findViewById<android.widget.FrameLayout>(ZeusTransformUtils.mapRes(R.id.fl_cdkey, "id", "fl_cdkey")).visibility = View.GONE
        }

        // takeIf turns an empty URL into null, so both null and "" hide the station row.
        val stationUrl = item.stationUrl?.takeIf { it.isNotEmpty() }
        if (stationUrl == null) {
            requireView().findViewById<android.widget.LinearLayout>(ZeusTransformUtils.mapRes(R.id.ll_games_station, "id", "ll_games_station")).visibility = View.GONE
        } else {
            requireView().findViewById<android.widget.LinearLayout>(ZeusTransformUtils.mapRes(R.id.ll_games_station, "id", "ll_games_station")).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_games_station_title, "id", "tv_games_station_title")).text =
                getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_detail_station_title, "string", "union_drawer_gift_detail_station_title"), item.gameName)
            // The same GiftItem is passed for both the item and gameItem parameters.
            requireView().findViewById<android.widget.LinearLayout>(ZeusTransformUtils.mapRes(R.id.ll_games_station, "id", "ll_games_station")).setOnClickListener(GiftStationClickListener(item, stationUrl, this, item))
        }

        if (fromMyGiftList) {
            updateStatusText(item)
        } else {
            bindQuantityAndAction(item)
        }
    }

    /**
     * Shows the remaining count formatted by CountFormat, draws the button state, wires its click
     * and subscribes the controller to the gift's download URL so that progress callbacks start
     * arriving.
     */
    private fun bindQuantityAndAction(item: GiftItem) {
        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_num_and_status, "id", "tv_num_and_status")).text =
            getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_num, "string", "union_drawer_gift_num"), CountFormat.format(item.quantity))
        updateActionState(item)

        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // shouldDownload is checked at click time rather than bind time, so the choice
                // between download and collect follows the current device state.
                if (item.shouldDownload(context)) {
                    // With a null or empty downloadUrl a download-type click does nothing.
                    if (!item.downloadUrl.isNullOrEmpty()) {
                        downloadController?.action(context, item.downloadUrl, item.gameName, item.packageName)
                    }
                } else {
                    requestCdKey(item)
                }
            }
        })

        downloadController?.subscribe(context, item.downloadUrl, item.gameName, item.packageName)
    }

    /**
     * Starts from a disabled button; when a download for this URL is active or in a -2/-5 status,
     * updateDownloadProgress takes over and this method stops. Otherwise the first matching status
     * wins, so a gift that is both collected and expired shows the collected text. Only the
     * download and collect branches enable the button again.
     */
    private fun updateActionState(item: GiftItem) {
        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).isEnabled = false
        requireView().findViewById<android.widget.FrameLayout>(ZeusTransformUtils.mapRes(R.id.fl_download, "id", "fl_download"))?.visibility =
            View.VISIBLE
        val downloadInfo = downloadController?.queryDownload(item.downloadUrl)
        if (downloadInfo != null) {
            if (updateDownloadProgress(item, downloadInfo.status, downloadInfo.downloadProcess)) return
        }

        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).background = actionBackground
        when {
            item.isCollected() -> requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).text =
                getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_status_collected, "string", "union_drawer_gift_status_collected"))
            item.isUsed() -> requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).text =
                getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_status_used, "string", "union_drawer_gift_status_used"))
            item.isOutOfStock() -> requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).text =
                getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_status_out_of_stock, "string", "union_drawer_gift_status_out_of_stock"))
            item.isExpired() -> requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).text =
                getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_status_expired, "string", "union_drawer_gift_status_expired"))
            item.isUnavailable() -> requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).text =
                getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_status_unavailable, "string", "union_drawer_gift_status_unavailable"))
            item.shouldDownload(context) -> {
                requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).text =
                    getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_status_download, "string", "union_drawer_gift_status_download"))
                requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).isEnabled = true
            }
            else -> {
                requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).text =
                    getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_status_collect, "string", "union_drawer_gift_status_collect"))
                requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).isEnabled = true
            }
        }
    }

    /**
     * Returns true only when the gift needs a download and the status is downloading, -2 or -5;
     * the button is then enabled with no background. Example: a downloading status with progress
     * 42 sets the bar to 42 and the text to "42%". A negative progress leaves the bar unchanged,
     * and -2 or -5 show the pause string.
     */
    fun updateDownloadProgress(item: GiftItem, status: Int, downloadProcess: Int): Boolean {
        if (!item.shouldDownload(context)) return false

        if (DownloadStatus.isDownloading(status) || -5 == status || -2 == status) {
            requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).isEnabled = true
            requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).background = null
            val pb: android.widget.ProgressBar? = requireView().findViewById(ZeusTransformUtils.mapRes(R.id.pb_download, "id", "pb_download"))
            val tvAction = requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action"))
            if (downloadProcess >= 0 && pb != null) {
                pb.progress = downloadProcess
            }
            if (DownloadStatus.isDownloading(status)) {
                tvAction?.text = "$downloadProcess%"
            } else if (status == -2 || status == -5) {
                tvAction?.text = context?.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_download_pause, "string", "union_drawer_download_pause"))
            }
            return true
        }
        return false
    }

    /**
     * Idle, failed, installed, finished and canceled all redraw the full button state through
     * updateActionState; without a gift they return at once.
     */
    override fun onIdle(appAdInfo: DownloadResult?) {
        updateActionState(giftItem ?: return)
    }

    override fun onDownloadActive(appAdInfo: DownloadResult?) {
        // Active and paused updates only refresh progress; a null result is passed as status 0 and
        // progress 0.
        giftItem?.let { updateDownloadProgress(it, appAdInfo?.status ?: 0, appAdInfo?.progress ?: 0) }
    }

    override fun onDownloadPaused(appAdInfo: DownloadResult?) {
        giftItem?.let { updateDownloadProgress(it, appAdInfo?.status ?: 0, appAdInfo?.progress ?: 0) }
    }

    override fun onDownloadFailed(appAdInfo: DownloadResult?) {
        updateActionState(giftItem ?: return)
    }

    override fun onInstalled(appAdInfo: DownloadResult?) {
        updateActionState(giftItem ?: return)
    }

    override fun onDownloadFinished(appAdInfo: DownloadResult?) {
        updateActionState(giftItem ?: return)
    }

    override fun onCanceled(appAdInfo: DownloadResult?) {
        updateActionState(giftItem ?: return)
    }

    /**
     * Hides the action button and recolours the quantity line grey. Used takes priority over
     * expired, and a collected gift shows the unused text in red. A gift matching none of the
     * three keeps whatever text the layout already holds.
     */
    private fun updateStatusText(item: GiftItem) {
        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).visibility = View.GONE
        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_num_and_status, "id", "tv_num_and_status")).setTextColor(resources.getColor(ZeusTransformUtils.mapRes(R.color.union_drawer_color_999, "color", "union_drawer_color_999")))
        when {
            item.isUsed() -> requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_num_and_status, "id", "tv_num_and_status")).text =
                getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_status_used, "string", "union_drawer_gift_status_used"))
            item.isExpired() -> requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_num_and_status, "id", "tv_num_and_status")).text =
                getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_status_expired, "string", "union_drawer_gift_status_expired"))
            item.isCollected() -> {
                requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_num_and_status, "id", "tv_num_and_status")).text =
                    getString(ZeusTransformUtils.mapRes(R.string.union_drawer_gift_status_unused, "string", "union_drawer_gift_status_unused"))
                requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_num_and_status, "id", "tv_num_and_status")).setTextColor(resources.getColor(ZeusTransformUtils.mapRes(R.color.union_drawer_color_red, "color", "union_drawer_color_red")))
            }
        }
    }

    /**
     * Making the button unclickable blocks repeat requests until the response handler makes it
     * clickable again. The observer is tied to this fragment's lifecycle.
     */
    private fun requestCdKey(item: GiftItem) {
        requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).isClickable = false
        viewModel.requestGift(item.id).observe(this, object : Observer<ApiResponse<Response<CollectGiftResponse>>> {
            override fun onChanged(response: ApiResponse<Response<CollectGiftResponse>>?) {
                handleResponse(response)
            }

            private fun handleResponse(response: ApiResponse<Response<CollectGiftResponse>>?) {
                val body = response?.body
                // A response that arrives after the view is gone or the fragment is detached is
                // dropped completely, including the clickable reset and the report.
                if (view != null && isAdded) {
                    requireView().findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_action, "id", "tv_action")).isClickable = true
                    val result = ApiResponseUtils.getData(response)
                    // On success the local item is updated, with the new key, quantity lowered by
                    // one and status 1, before the key is copied. A GiftCollectedEvent is posted
                    // on the default EventBus so that other subscribers can update their copy of
                    // the gift.
                    if (ApiResponseUtils.isSuccess(response) && result != null) {
                        item.cdKey = result.cdKey
                        item.quantity = item.quantity - 1
                        item.status = 1
                        val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        cm?.setPrimaryClip(ClipData.newPlainText("cdkey", result.cdKey))
                        CustomToast.showToast(context, ZeusTransformUtils.mapRes(R.string.union_drawer_gift_cdkey_copy_notice, "string", "union_drawer_gift_cdkey_copy_notice"))
                        org.greenrobot.eventbus.EventBus.getDefault().post(GiftCollectedEvent(item.id, item.cdKey))
                    } else if (ApiResponseUtils.isFailure(response)) {
                        CustomToast.showToast(context, ZeusTransformUtils.mapRes(R.string.union_drawer_error_network, "string", "union_drawer_error_network"))
                    } else if (body?.code == 5001) {
                        item.quantity = 0
                        CustomToast.showToast(context, ZeusTransformUtils.mapRes(R.string.union_drawer_gift_collect_empty_notice, "string", "union_drawer_gift_collect_empty_notice"))
                    } else if (body?.code == 5002) {
                        item.status = 1
                        CustomToast.showToast(context, ZeusTransformUtils.mapRes(R.string.union_drawer_gift_collect_collected_notice, "string", "union_drawer_gift_collect_collected_notice"))
                    } else if (body?.code == 5003) {
                        // For 5003 the response code is passed to the toast along with the message
                        // resource.
                        CustomToast.showToast(context, ZeusTransformUtils.mapRes(R.string.union_drawer_gift_collect_unsafe, "string", "union_drawer_gift_collect_unsafe"), response?.body?.code)
                    } else if (body?.code == 5005) {
                        // For 5005 the account service opens one of two flows, chosen by
                        // CloudManager's isGameTypeOne flag; the phone login receives the server
                        // message.
                        val cloudManager = CloudManager.getInstance()
                        if (cloudManager.isGameTypeOne) {
                            ServiceManager.getService(IAccountService::class.java).startStandAlonePhoneLogin(context, response?.body?.message, null)
                        } else {
                            ServiceManager.getService(IAccountService::class.java).openDeviceUpgradePanel(context, 1, "other", false)
                        }
                    } else {
                        CustomToast.showToast(context, ZeusTransformUtils.mapRes(R.string.union_drawer_error_unknown, "string", "union_drawer_error_unknown"))
                    }

                    // Re-running the full bind makes the page reflect the changed item; for
                    // example, after 5001 the quantity line reads zero.
                    if (isAdded) {
                        view?.let { onPageViewCreated(it) }
                    }
                    val success = ApiResponseUtils.isSuccess(response)
                    val code = response?.body?.code
                    val msg = response?.body?.message
                    // Every handled response is reported, with 1 for success or 0 otherwise, plus
                    // the server code and message, which may be null.
                    DrawerEventReporter.reportGiftGet("giftdetail", item.id.toString(), item.title, if (success) 1 else 0, code, msg)
                }
            }
        })
    }

    /**
     * Also used as the page name when the download controller is created in onCreate.
     */
    override fun getPageName(): String = "giftdetail"

    /**
     * Opens the game-station URL as an ACTION_VIEW intent through ZeusTransformUtils.startActivity
     * under the "jaldalix.plugin.union" package name, then reports the visit.
     */
    class GiftStationClickListener(
        private val item: GiftItem,
        private val url: String,
        private val fragment: GiftDetailFragment,
        private val gameItem: GiftItem
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Exceptions from parsing or launching are caught and printed, so they do not
            // propagate out of the click handler.
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // A detached fragment has no context, so nothing is launched, but the station
                // visit is still reported.
                fragment.context?.let {
                    ZeusTransformUtils.startActivity(it, intent, "jaldalix.plugin.union")
                }
                DrawerEventReporter.reportGotoGameStation(item.gameName, "giftdetail")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Argument keys and the ARG_FROM values that callers put into the page bundle; only
     * FROM_MY_GIFT_LIST changes behaviour here.
     */
    companion object {
        const val ARG_GIFT_ITEM = "gift_item"
        const val ARG_FROM = "from"
        const val FROM_MY_GIFT_LIST = "my_gift_list"
        const val FROM_GAME_GIFT_LIST = "game_gift_list"
    }
}
