/*
 * Shows one coupon's detail page and lets the user either claim the coupon or download the app
 * tied to it. The IDs from the arguments drive a fetch through CouponDetailViewModel. Its LiveData
 * result reaches showCoupon, which fills the coupon view, texts, validity, action button and
 * supported-games list, and stores the detail in couponItem. The same page is registered as an
 * IDownloadControllerListener, so download callbacks reuse couponItem to redraw the button or
 * progress. The download controller is created in onCreate and follows the fragment's pause,
 * resume and destroy calls.
 */
package fennovio.optional.union

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bytedance.common.utility.UIUtils
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadController
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadControllerListener
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.view.MiniCouponView
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.CouponDetailViewModel
import com.ss.android.socialbase.downloader.constants.DownloadStatus
import com.ss.android.socialbase.downloader.model.DownloadInfo

import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModelProviders
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus

/**
 * Acts as both the page and the download listener passed to newDownloadPageController, so every
 * download state change for the subscribed URL comes back into the callbacks near the end of this
 * class.
 */
class CouponDetailFragment : BaseActionBarFragment(), IDownloadControllerListener {
    /**
     * batchId, activityId and sendType are only read once, by the fetch in onCreate. They keep
     * their 0 defaults unless onPageCreated has stored the argument values before then.
     */
    private var batchId: Long = 0
    private var activityId: Long = 0
    private var sendType = 0
    /**
     * Holds the item passed in the arguments, if any. A successful claim sets its status to 2.
     */
    private var vipCouponItem: VipCouponItem? = null
    /**
     * When true, this flag outranks the fetched status: the coupon is drawn as unavailable and the
     * button reads as used.
     */
    private var isUsed = false
    private lateinit var viewModel: CouponDetailViewModel
    /**
     * The most recently shown detail. Download callbacks do nothing while it is still null, before
     * the first successful fetch.
     */
    private var couponItem: CouponDetail? = null
    /**
     * Loaded once in onCreate. updateButton puts it back after updateDownloadProgress has cleared
     * the button background during a download.
     */
    private var actionBackground: Drawable? = null

    //下载
    private var downloadController: IDownloadController? = null
    /**
     * Looked up from ServiceManager. If the service is absent, both download fields stay null and
     * every download call below is skipped through the safe calls.
     */
    private var downloadService: IDownloadService? = null

    override fun readArguments(): String? {
        return getString(R.string.union_drawer_coupons_detail_title)
    }

    override fun getLayoutId(): Int {
        return R.layout.union_drawer_layout_coupon_detail
    }

    override fun onPageCreated(bundle: Bundle?) {
        super.onPageCreated(bundle)
        // A missing bundle leaves each value at its default: 0 for the IDs and type, null for the
        // item, false for isUsed.
        this.batchId = bundle?.getLong(KEY_BATCH_ID) ?: 0L
        this.activityId = bundle?.getLong(KEY_ACTIVITY_ID) ?: 0L
        this.sendType = bundle?.getInt(KEY_SEND_TYPE) ?: 0
        // The serialized value is kept only if it really is a VipCouponItem. Any other type
        // becomes null instead of failing the cast.
        this.vipCouponItem = ((bundle?.getSerializable(KEY_VIP_COUPON_ITEM).takeIf { it is VipCouponItem }
                ?: null) as VipCouponItem?)
        this.isUsed = bundle?.getBoolean(KEY_IS_USED) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel =
            ViewModelProviders.of(this)
                .get<CouponDetailViewModel>(CouponDetailViewModel::class.java)
        // Starts the load right away. onPageViewCreated only observes the result, which it gets
        // through getDetail.
        viewModel.fetchCouponDetail(batchId, activityId, sendType)

        downloadService = ServiceManager.getService(IDownloadService::class.java)
        // Uses getPageName(), which always returns "coupon_detail". The empty-string fallback only
        // matters if that override changes.
        downloadController = downloadService?.newDownloadPageController(this, getPageName() ?: "")
        actionBackground =
            resources.getDrawable(R.drawable.union_drawer_bg_gift_action)
    }

    override fun onPause() {
        super.onPause()
        // The download controller is told about each lifecycle step, so it can pause and resume
        // its own work with the page.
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

    override fun onPageViewCreated(view: View) {
        super.onPageViewCreated(view)
        showLoading()
        // The loading state stays until the first emission. A null detail then switches to the
        // empty state, and a non-null one to the content.
        viewModel.getDetail().observe(this, Observer { showCoupon(it) })
    }

    private fun showCoupon(c: CouponDetail?) {
        // Both this observer and the claim observer can fire after the view is gone, so every view
        // lookup is guarded by this check.
        if (view == null || !isAdded) { // fragment is not active
            return
        }

        c ?: run {
            showEmpty()
            return
        }
        couponItem = c
        showContent()

        // A coupon is drawn as available only if it is not marked used and its status is 4 or 0.
        // For example, status 3 passed to setCouponData gives false.
        val availableCoupon = !isUsed && (c.status == 4 || c.status == 0)
        //优惠券视图
        if (c.discountType == 1) {
            // The discount type is passed through unchanged. Type 1 uses ratioDenomination, types
            // 2 and 3 use breakDenomination, and any other type leaves the coupon view untouched.
            requireView().findViewById<MiniCouponView>(R.id.coupon_view).setCouponData(
                1,
                c.ratioDenomination,
                c.threshold,
                availableCoupon
            )
        } else if (c.discountType == 2) {
            requireView().findViewById<MiniCouponView>(R.id.coupon_view).setCouponData(
                2,
                c.breakDenomination,
                c.threshold,
                availableCoupon
            )
        } else if (c.discountType == 3) {
            requireView().findViewById<MiniCouponView>(R.id.coupon_view).setCouponData(
                3,
                c.breakDenomination,
                c.threshold,
                availableCoupon
            )
        }

        // The fixed pattern and locale keep the date layout the same whatever the device locale.
        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)

        //标题
        requireView().findViewById<TextView>(R.id.tv_title).text = c.title

        //描述
        requireView().findViewById<TextView>(R.id.tv_describe).text = c.description

        //有效期
        var expiredText: String
        // Type 1 shows an absolute range built from second-based timestamps, which are multiplied
        // by 1000 because Date takes milliseconds. Any other type shows validPeriod through the
        // fixed-day string.
        if (c.validityPeriodType == 1) {
            expiredText = String.format("%s-%s", sdf.format(Date(c.validBeginTime * 1000L)),
                sdf.format((Date(c.validEndTime * 1000L))))
        } else {
            expiredText = getString(R.string.union_drawer_vip_coupons_expire_fixed_day, c.validPeriod)
        }
        requireView().findViewById<TextView>(R.id.tv_expire).text =
            getString(R.string.union_drawer_vip_coupons_expire_time, expiredText)

        //按钮
        updateButton(c)

        //立即领取或下载
        downloadController?.subscribe(context, c.downloadUrl, resolveTitle(c), c.packageName)
        // The download URL is subscribed just before the listener is attached, so progress
        // callbacks for this coupon's package reach this page. The click branches on
        // shouldDownload, as updateButton does.
        requireView().findViewById<TextView>(R.id.tv_action).setOnClickListener {
            // 当前优惠券是否需要是需要下载
            if (c.shouldDownload(context)) {
                // A coupon that needs a download but has no URL does nothing on click.
                if (!c.downloadUrl.isNullOrEmpty()) {
                    downloadController?.action(context, c.downloadUrl, resolveTitle(c), c.packageName)
                }
            } else { //正常领取
                // Each click on the claim path observes a fresh queryCoupon result.
                viewModel.queryCoupon(c.id).observe(this, Observer { response ->
                    if (view == null || !isAdded) {
                        return@Observer
                    }
                    val isSuccess: Boolean
                    // Any response that is not successful or has no body counts as a network
                    // error.
                    if (response?.isSuccessful == true && response?.body != null) {
                        // Of the known result codes, only 0 counts as success. -5001, -5003 and
                        // 5003 each show their own toast, and 5003 also passes the code into the
                        // message.
                        if (response!!.body!!.code == -5001) {
                            CustomToast.showToast(
                                this.context,
                                R.string.union_drawer_vip_coupons_collected
                            )
                            isSuccess = false
                        } else if (response!!.body!!.code == -5003) {
                            CustomToast.showToast(
                                this.context,
                                R.string.union_drawer_vip_coupons_level_not_enough
                            )
                            isSuccess = false
                        } else if (response!!.body!!.code == 5003) {
                            CustomToast.showToast(
                                this.context,
                                R.string.union_drawer_vip_coupons_unsafe, response!!.body!!.code
                            )
                            isSuccess = false
                        } else if (response!!.body!!.code == 0) {
                            // On success the local status becomes 0. Any later updateButton call
                            // from a download callback then shows the collected label instead of
                            // re-enabling the claim button.
                            c.status = 0
                            if (null != vipCouponItem) {
                                vipCouponItem!!.status = 2
                            }
                            requireView().findViewById<TextView>(R.id.tv_action).isEnabled = false
                            requireView().findViewById<TextView>(R.id.tv_action).setText(getString(R.string.union_drawer_coupon_status_collected))
                            CustomToast.showToast(
                                this.context,
                                R.string.union_drawer_vip_coupons_collect_success
                            )
                            // Other subscribers learn that this coupon ID was claimed.
                            EventBus.getDefault().post(CouponCollectedEvent(c.id))
                            isSuccess = true
                        } else {
                            CustomToast.showToast(this.context, R.string.union_drawer_error_unknown)
                            isSuccess = false
                        }
                    } else {
                        CustomToast.showToast(this.context, R.string.union_drawer_error_network)
                        isSuccess = false
                    }

                    // Every claim attempt is reported, with -1 as the code and a null message when
                    // the response has no body.
                    DrawerEventReporter.reportCouponGet(
                        getPageName(),
                        c.id.toString(),
                        c.title ?: "",
                        isSuccess,
                        if (response?.body != null) response?.body?.code!! else -1,
                        if (response?.body != null) response?.body?.message else null
                    )
                })
            }
        }

        //使用说明
        requireView().findViewById<TextView>(R.id.tv_detail).text = c.detailedInstructions

        //支持该代金券的游戏
        if (c.supportedGames.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_supported_games).layoutManager = LinearLayoutManager(this.context)
            requireView().findViewById<RecyclerView>(R.id.rv_supported_games).adapter = SupportedGamesAdapter(c.supportedGames)
        } else {
            requireView().findViewById<TextView>(R.id.tv_supported_games_title).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_supported_games).visibility = View.GONE
            // With no games to list, the usage-instructions title gets a 30dp top margin,
            // converted to pixels, to fill the space left by the hidden list.
            val params = requireView().findViewById<TextView>(R.id.tv_detail_title).layoutParams as? ViewGroup.MarginLayoutParams
            params?.topMargin = UIUtils.dip2Px(this.context, 30f).toInt()
        }
    }

    private fun resolveTitle(item: CouponDetail): String? {
        // Returns the name of the first non-null supported game, even if that name is null. It
        // falls back to the coupon title only when the list is null or has no non-null entries.
        item.supportedGames?.forEach { if (it != null) return it.name }
        return item.title
    }

    /**
     * Active download states come first. Otherwise the button is given a label by priority: used,
     * status 0, 5, 3, 6, download needed, and finally claim. Only the last two leave it enabled.
     */
    private fun updateButton(item: CouponDetail) {
        requireView().findViewById<TextView>(R.id.tv_action).isEnabled = false
        requireView().findViewById<FrameLayout>(R.id.fl_download)?.visibility = View.VISIBLE
        //判断优惠券操作类型
        val downloadInfo: DownloadInfo? = downloadController?.queryDownload(item.downloadUrl)
        // If the controller reports an active or paused download for this URL, the progress view
        // takes over and the status labels are skipped.
        if (downloadInfo != null
            && updateDownloadProgress(
                item,
                downloadInfo.status,
                downloadInfo.downloadProcess
            )
        ) {
            return
        }

        requireView().findViewById<TextView>(R.id.tv_action).isEnabled = false
        requireView().findViewById<TextView>(R.id.tv_action).background = actionBackground
        if (isUsed) {
            requireView().findViewById<TextView>(R.id.tv_action).setText(getString(R.string.union_drawer_coupon_status_used))
        } else if (item.status == 0) { //已领取
            requireView().findViewById<TextView>(R.id.tv_action).setText(getString(R.string.union_drawer_coupon_status_collected))
        } else if (item.status == 5) {
            requireView().findViewById<TextView>(R.id.tv_action).setText(getString(R.string.union_drawer_coupon_status_unavailable))
        } else if (item.status == 3) { //已过期
            requireView().findViewById<TextView>(R.id.tv_action).setText(getString(R.string.union_drawer_coupon_status_expired))
        } else if (item.status == 6) { //已抢光
            requireView().findViewById<TextView>(R.id.tv_action).setText(getString(R.string.union_drawer_coupon_status_out_of_stock))
        } else if (item.shouldDownload(context)) {
            requireView().findViewById<TextView>(R.id.tv_action).setText(getString(R.string.union_drawer_coupon_status_download))
            requireView().findViewById<TextView>(R.id.tv_action).isEnabled = true
        } else {
            requireView().findViewById<TextView>(R.id.tv_action).setText(getString(R.string.union_drawer_coupon_status_collect))
            requireView().findViewById<TextView>(R.id.tv_action).isEnabled = true
        }
    }

    /**
     * 更新下载
     */
    fun updateDownloadProgress(item: CouponDetail, status: Int, progress: Int): Boolean {
        // True only for coupons that need a download and whose status is downloading, -2 or -5.
        // Callers use this result to decide whether the progress display is shown.
        var isDownloading = item.shouldDownload(context) && (DownloadStatus.isDownloading(
            status
        ) || -5 == status || -2 == status)
        if (isDownloading) {
            requireView().findViewById<TextView>(R.id.tv_action).isEnabled = true
            requireView().findViewById<TextView>(R.id.tv_action).background = null
            val pbDownload = requireView().findViewById<ProgressBar>(R.id.pb_download)
            val tvAction = requireView().findViewById<TextView>(R.id.tv_action)
            // A negative progress leaves the bar where it is, so a bad callback value does not
            // reset it.
            if (progress >= 0 && pbDownload != null) {
                pbDownload.progress = progress
            }

            // While downloading, the button shows the percentage, for example "40%" at progress
            // 40. The statuses -2 and -5 keep the bar value but show the pause text instead.
            if (DownloadStatus.isDownloading(status)) {
                tvAction?.setText("$progress%")
            } else if (status == -2 || status == -5) {
                if (tvAction != null) {
                    tvAction?.setText(context?.getString(R.string.union_drawer_download_pause))
                }
            }
        }
        return isDownloading
    }

    /**
     * 下载初始化状态
     */
    override fun onIdle(appAdInfo: DownloadResult?) {
        // Idle, failed, installed, finished and canceled all redraw the whole button, because the
        // label may change from progress back to a status or action text.
        couponItem?.let { updateButton(it) }
    }

    /**
     * 下载中状态
     */
    override fun onDownloadActive(appAdInfo: DownloadResult?) {
        val c = couponItem
        if (c != null) {
            // Active and paused events only refresh the progress display. A null result is treated
            // as status 0 and progress 0.
            updateDownloadProgress(c, appAdInfo?.status ?: 0, appAdInfo?.progress ?: 0)
        }
    }

    /**
     * 下载停止状态
     */
    override fun onDownloadPaused(appAdInfo: DownloadResult?) {
        val c = couponItem
        if (c != null) {
            updateDownloadProgress(c, appAdInfo?.status ?: 0, appAdInfo?.progress ?: 0)
        }
    }

    /**
     * 下载失败状态
     */
    override fun onDownloadFailed(appAdInfo: DownloadResult?) {
        couponItem?.let { updateButton(it) }
    }

    /**
     * 安装成功状态
     */
    override fun onInstalled(appAdInfo: DownloadResult?) {
        couponItem?.let { updateButton(it) }
    }

    /**
     * 下载成功状态
     */
    override fun onDownloadFinished(appAdInfo: DownloadResult?) {
        couponItem?.let { updateButton(it) }
    }

    /**
     * 下载取消状态
     */
    override fun onCanceled(appAdInfo: DownloadResult?) {
        couponItem?.let { updateButton(it) }
    }

    override fun getPageName(): String {
        // The same name goes to the download controller and to the event reports, so changing it
        // affects both.
        return "coupon_detail"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * onPageCreated reads its bundle through these keys, so whoever opens this page must put
         * its arguments under the same keys.
         */
        const val KEY_BATCH_ID = "batch_id"
        const val KEY_ACTIVITY_ID = "activity_id"
        const val KEY_SEND_TYPE = "send_type"
        const val KEY_VIP_COUPON_ITEM = "vip_coupon_item"
        const val KEY_IS_USED = "is_used"
    }

    class SupportedGamesAdapter(private val games: List<CouponDetail.SupportedGames>) :
        RecyclerView.Adapter<SupportedGamesAdapter.GameViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.union_drawer_item_coupon_detail_support_games, parent, false)
            return GameViewHolder(view)
        }

        /**
         * Bindings run again on recycled rows, so each branch below sets visibility both ways
         * instead of relying on the inflated defaults.
         */
        override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
            val game = games[position]
            val itemView = holder.itemView
            itemView.findViewById<TextView>(R.id.tv_name).text = game.name

            // A game without a station URL hides the link text and icon and gets no click
            // listener.
            if (game.stationUrl.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.ll_goto_station_tv).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.ll_goto_station_iv).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.ll_goto_station_tv).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.ll_goto_station_iv).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_goto_station)
                    .setOnClickListener(
                        GameLinkClickListener(
                            itemView,
                            game.stationUrl,
                            this,
                            game,
                            position
                        )
                    )
            }

            // Every row except the last shows a divider. For 3 games, positions 0 and 1 show it
            // and position 2 hides it.
            if (position < games.size - 1) {
                itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(R.id.divider).visibility = View.GONE
            }

        }

        override fun getItemCount(): Int {
            return games.size
        }

        class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        class GameLinkClickListener(
            private val itemView: View,
            private val url: String?,
            private val adapter: SupportedGamesAdapter,
            private val game: CouponDetail.SupportedGames,
            private val position: Int
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    // Opens the URL with a generic view intent. An exception from startActivity,
                    // such as no matching activity, is printed and skips the report below, so only
                    // opened links are counted.
                    val localIntent = Intent("android.intent.action.VIEW", Uri.parse(url))
                    itemView.context.startActivity(localIntent)
                    DrawerEventReporter.reportGotoGameStation(
                        game.name,
                        "coupon_detail"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
