/*
 * Declares a lifecycle service that exposes the update state as observable LiveData and takes
 * start, pause, resume, restart and install commands, each with an isForce flag that defaults to
 * false.
 */
package com.bytedance.ttgame.tob.optional.union.update.api

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService
import jaldalix.android.arch.lifecycle.LiveData
import fennovio.optional.union.UpdateState

interface IUpdateService : ILifecycleService {

    fun getUpdateState(isForce: Boolean = false): LiveData<UpdateState>

    fun startDownloadUpdate(isForce: Boolean = false)

    fun pauseDownloadUpdate(isForce: Boolean = false)

    fun resumeDownloadUpdate(isForce: Boolean = false)

    fun restartDownloadUpdate(isForce: Boolean = false)

    fun installUpdate(isForce: Boolean = false)
}
