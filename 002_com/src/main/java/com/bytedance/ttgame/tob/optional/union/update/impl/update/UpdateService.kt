/*
 * Exposes the update feature by forwarding each operation to one of two download controllers, and
 * starts a forced-update check at initialisation. onInit starts UnionUpdateDownloadController and
 * then calls UpdateDownloadManager.checkUpdate with UpdatePopupCallback. That callback queues a
 * popup instead of opening a screen at once. The update notice activity opens only when
 * PopupManager shows that popup, so its timing follows the manager's queue. The service keeps no
 * state of its own; all download state lives in the two controllers.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.update

import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService
import fennovio.optional.union.UnionUpdateDownloadController
import fennovio.optional.union.UpdateDownloadManager
import fennovio.optional.union.UpdateNoticeLauncher
import fennovio.optional.union.UpdateState
import jaldalix.android.arch.lifecycle.LiveData

/**
 * Each operation picks a controller by isForce: true routes to UpdateDownloadManager and false to
 * UnionUpdateDownloadController. One call never touches both, so callers pass the same flag for the
 * state, start, pause, resume, restart and install of one update.
 */
class UpdateService: AbsLifecycleService(), IUpdateService {
    /**
     * super.onInit runs before either controller is touched, so the base lifecycle setup is
     * finished first.
     */
    override fun onInit(context: Context) {
        super.onInit(context)
        UnionUpdateDownloadController.start()
        UpdateDownloadManager.checkUpdate(UpdatePopupCallback)
    }

    /**
     * Returns the chosen controller's LiveData as is, so observers see that controller's changes;
     * with the wrong flag they watch the other controller.
     */
    override fun getUpdateState(isForce: Boolean): LiveData<UpdateState> {
        return if (isForce) {
            UpdateDownloadManager.getUpdateState()
        } else {
            UnionUpdateDownloadController.getState()
        }
    }

    override fun startDownloadUpdate(isForce: Boolean) {
        if (isForce) {
            UpdateDownloadManager.startDownload()
        } else {
            UnionUpdateDownloadController.startDownload()
        }
    }

    override fun pauseDownloadUpdate(isForce: Boolean) {
        if (isForce) {
            UpdateDownloadManager.pauseDownload()
        } else {
            UnionUpdateDownloadController.pause()
        }
    }

    override fun resumeDownloadUpdate(isForce: Boolean) {
        if (isForce) {
            UpdateDownloadManager.resumeDownload()
        } else {
            UnionUpdateDownloadController.resume()
        }
    }

    override fun restartDownloadUpdate(isForce: Boolean) {
        if (isForce) {
            UpdateDownloadManager.restartDownload()
        } else {
            UnionUpdateDownloadController.restart()
        }
    }

    override fun installUpdate(isForce: Boolean) {
        if (isForce) {
            UpdateDownloadManager.installDownload()
        } else {
            UnionUpdateDownloadController.install()
        }
    }

    /**
     * This singleton is the callback passed to checkUpdate. Each call registers a new popup with
     * 99 as the first argument. The nullable string s is passed unchanged to the notice activity,
     * together with the id that PopupManager gives onShow.
     */
    private object UpdatePopupCallback: (String?) -> Unit {
        override fun invoke(s: String?) {
            PopupManager.addPopupWindow(99, object: PopupManager.IPopupWindow {
                override fun onShow(id: Int) {
                    UpdateNoticeLauncher.startUpdateNoticeActivity(id, s)
                }
            })
        }
    }
}
