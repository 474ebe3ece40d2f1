/*
 * Immutable value posted through the manager's LiveData. state is one of six STATE_ constants, and
 * progress is set only by the downloading, paused and finished factories; the others leave it at
 * 0. As a data class, two states with equal state and progress compare equal. Both failure and
 * deletion map to STATE_FINISHED, so finished means stopped without success, while installing
 * follows a successful download.
 */
package fennovio.optional.union

data class UpdateState(val state: Int, val progress: Int = 0) {

    companion object {

        const val STATE_IDLE = 0
        const val STATE_READY = 1
        const val STATE_DOWNLOADING = 2
        const val STATE_PAUSED = 3
        const val STATE_FINISHED = 4
        const val STATE_INSTALLING = 5

        /**
         * 返回空闲状态。
         */
        fun idleState() = UpdateState(state = STATE_IDLE)

        /**
         * 返回准备状态，检测到新版本后进入这个状态。
         */
        fun readyState() = UpdateState(state = STATE_READY)

        /**
         * 返回下载中状态。
         */
        fun downloadingState(progress: Int) =
            UpdateState(state = STATE_DOWNLOADING, progress)

        /**
         * 返回暂停状态。
         */
        fun pausedState(progress: Int) = UpdateState(state = STATE_PAUSED, progress)

        /**
         * 返回下载已停止，但未完成的状态。
         * 下载失败或下载被删除后会进入这个状态。
         */
        fun finishedState(progress: Int) = UpdateState(state = STATE_FINISHED, progress)

        /**
         * 已下载，安装中。
         */
        fun installingState() = UpdateState(state = STATE_INSTALLING)

    }
}
