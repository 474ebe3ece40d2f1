/*
 * Shows a forced-update notice screen and drives the update service's forced flow from one action
 * button. On creation it inflates the layout, subscribes an observer to the forced update state
 * and reports that the window was shown. The observer turns each state into a progress value and a
 * button label, then records that state in downloadState. The click listener reads downloadState
 * to pick the service call, so each click acts on the last state observed. On destroy it removes
 * the observer, posts the idle state to the forced state LiveData and reports the popup id as
 * dismissed.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.apk_force

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService
import com.volcengine.zeus.activity.GeneratePluginActivity
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer
import fennovio.optional.union.UpdateEventReporter
import fennovio.optional.union.UpdateState
import jaldalix.plugin.union.R

class ApkUpdateNoticeActivity : GeneratePluginActivity() {

    /**
     * Starts at 0 and is written only by the observer after it handles a state, so the FINISHED
     * branch can still see the state that came before.
     */
    private var downloadState: Int = 0

    /**
     * A null lookup is stored too, but a null entry makes the next call run findViewById again.
     */
    private val viewCache: HashMap<Int, View?> = HashMap()

    /**
     * Kept so onDestroy can remove this same instance, because observeForever is not tied to the
     * activity lifecycle.
     */
    private var updateStateObserver: UpdateStateObserver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaldalix_update_activity_apk_update_notice)
        initViews()
        UpdateEventReporter.reportEnforceUpdateWindow(updateInfo)
    }

    private val updateInfo: String?
        get() = intent?.getStringExtra(KEY_UPDATE_INFO)

    private fun initViews() {
        val observer = UpdateStateObserver(this)
        updateStateObserver = observer
        (ServiceManager.getService(IUpdateService::class.java) as IUpdateService)
            .getUpdateState(true)
            .observeForever(observer)
        // The whole action frame is the click target; what a click does depends on downloadState
        // at that moment.
        findCachedView<FrameLayout>(R.id.fl_update_action)?.setOnClickListener(
            DownloadActionListener(this)
        )
        val infoStr = updateInfo
        // A null or empty hint leaves the layout's own text in place.
        if (!infoStr.isNullOrEmpty()) {
            val tv: TextView? = findCachedView(R.id.tv_update_hints)
            tv?.text = infoStr
        }
    }

    class UpdateStateObserver(val activity: ApkUpdateNoticeActivity) :
        Observer<UpdateState?> {
        override fun onChanged(t: UpdateState?) {
            onUpdateStateChanged(t)
        }

        fun onUpdateStateChanged(updateState: UpdateState?) {
            // A null state is ignored, and downloadState keeps its old value.
            if (updateState == null) return
            when (updateState.state) {
                UpdateState.STATE_IDLE -> {
                    // The empty label is blank, so updateProgress resets the bar to 0 but keeps
                    // the previous button text.
                    updateProgressOf(activity, 0, "")
                }
                UpdateState.STATE_READY -> {
                    val actionText =
                        activity.getString(R.string.jaldalix_popup_update_action_download_start)
                    updateProgressOf(activity,100, actionText)
                }
                UpdateState.STATE_DOWNLOADING -> {
                    // The same number fills the bar and the formatted label; for example, 42 sets
                    // the bar to 42 and formats 42 into the progress string.
                    val progress = updateState.progress
                    val actionText =
                        activity.getString(R.string.jaldalix_popup_update_progress, progress)
                    updateProgressOf(activity,progress, actionText)
                }
                UpdateState.STATE_PAUSED -> {
                    val progress = updateState.progress
                    val actionText =
                        activity.getString(R.string.jaldalix_popup_update_action_download_continue)
                    updateProgressOf(activity,progress, actionText)
                }
                UpdateState.STATE_FINISHED -> {
                    val actionText =
                        activity.getString(R.string.jaldalix_popup_update_action_download_retry)
                    updateProgressOf(activity,100, actionText)
                    // downloadState has not been updated yet here, so the failure toast shows only
                    // when FINISHED comes straight after DOWNLOADING, not when FINISHED is
                    // observed first.
                    if (getDownloadState(activity) == UpdateState.STATE_DOWNLOADING) {
                        CustomToast.showToast(
                            activity,
                            activity.getString(R.string.jaldalix_popup_update_download_failed)
                        )
                    }
                }
                UpdateState.STATE_INSTALLING -> {
                    val actionText =
                        activity.getString(R.string.jaldalix_popup_update_action_install)
                    updateProgressOf(activity,100, actionText)
                }
            }
            // This runs after the when, including for state codes that no branch matched.
            setDownloadState(
                activity,
                updateState.state
            )
        }
    }

    class DownloadActionListener(val activity: ApkUpdateNoticeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // READY starts, DOWNLOADING pauses, PAUSED resumes, FINISHED restarts and INSTALLING
            // installs; IDLE and any other value do nothing.
            when (getDownloadState(activity)) {
                UpdateState.STATE_READY -> {
                    (ServiceManager.getService(IUpdateService::class.java) as IUpdateService)
                        .startDownloadUpdate(true)
                }
                UpdateState.STATE_DOWNLOADING -> {
                    (ServiceManager.getService(IUpdateService::class.java) as IUpdateService)
                        .pauseDownloadUpdate(true)
                }
                UpdateState.STATE_PAUSED -> {
                    (ServiceManager.getService(IUpdateService::class.java) as IUpdateService)
                        .resumeDownloadUpdate(true)
                }
                UpdateState.STATE_FINISHED -> {
                    (ServiceManager.getService(IUpdateService::class.java) as IUpdateService)
                        .restartDownloadUpdate(true)
                }
                UpdateState.STATE_INSTALLING -> {
                    (ServiceManager.getService(IUpdateService::class.java) as IUpdateService)
                        .installUpdate(true)
                }
            }
        }

    }

    private fun updateProgress(progress: Int, text: String) {
        val progressBar: ProgressBar? = findCachedView(R.id.pb_update)
        progressBar?.progress = progress
        // Blank text keeps the current label, so only the bar changes.
        if (text.isNotBlank()) {
            val tvAction: TextView? = findCachedView(R.id.tv_update_action)
            tvAction?.text = text
        }
    }

    companion object {
        /**
         * Intent extra keys: the hint text shown on screen and the popup id reported on dismissal.
         */
        const val KEY_UPDATE_INFO = "update_info"
        const val KEY_POPUP_WINDOW_ID = "popup_window_id"

        /**
         * The observer writes this state and the listener reads it through these two helpers.
         */
        fun getDownloadState(activity: ApkUpdateNoticeActivity): Int {
            return activity.downloadState
        }

        fun setDownloadState(activity: ApkUpdateNoticeActivity, downloadState: Int) {
            activity.downloadState = downloadState
        }

        fun updateProgressOf(activity: ApkUpdateNoticeActivity, progress: Int, text: String) {
            activity.updateProgress(progress, text)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache[id] = view
        }
        return view as T?
    }

    /**
     * Empties the cache so the next findCachedView goes back to findViewById.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The observer is removed before idle is posted, so this screen does not react to its own
        // reset.
        updateStateObserver?.let {
            (ServiceManager.getService(IUpdateService::class.java) as IUpdateService)
                .getUpdateState(true).removeObserver(it)
        }
        updateStateObserver = null
        ((ServiceManager.getService(IUpdateService::class.java) as IUpdateService)
            .getUpdateState(true) as MutableLiveData<UpdateState>).postValue(UpdateState.idleState())
        // Uses 0 when the intent carries no popup id.
        PopupManager.onPopupWindowDismiss(intent.getIntExtra(KEY_POPUP_WINDOW_ID, 0))
    }

    /**
     * The empty final override ignores the back key, so the notice cannot be closed that way.
     */
    final override fun onBackPressed() {
        // do nothing
    }

}
