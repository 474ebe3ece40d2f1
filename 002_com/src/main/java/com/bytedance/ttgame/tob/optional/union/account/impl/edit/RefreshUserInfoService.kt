/*
 * Schedules a wake-up alarm that starts this service later, and the service then asks the
 * user-info cache to register its observer on the main thread. scheduleRefresh cancels any earlier
 * alarm when alarmIntent is set, then sets a new RTC_WAKEUP alarm delayTime milliseconds from now.
 * onHandleIntent clears alarmIntent, so the next schedule call skips the cancel step. It then
 * posts RefreshUserInfoTask to the main looper.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.edit


import fennovio.optional.union.UnionManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.volcengine.zeus.service.PluginIntentService

import fennovio.optional.union.UserInfoCache

class RefreshUserInfoService : PluginIntentService("refresh_user_info") {

    /**
     * Bound to the main looper, so the posted task runs on the UI thread rather than on the thread
     * that calls onHandleIntent.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onHandleIntent(intent: Intent?) {
        alarmIntent = null
        handler.post(RefreshUserInfoTask)
    }

    private object RefreshUserInfoTask : Runnable {

        override fun run() {
            UserInfoCache.instance.registerObserver()
        }

    }

    companion object {

        private var alarmIntent: PendingIntent? = null

        /**
         * delayTime is added to wall-clock time, so 60000 fires about one minute from now. Without
         * an app context nothing is scheduled and alarmIntent stays unchanged.
         */
        fun scheduleRefresh(delayTime: Long) {
            val context = UnionManager.getInstance().appContext
                    ?: return

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            if (alarmIntent != null) {
                // Cancel the alarm scheduled earlier
                val pendingIntent = PendingIntent.getService(context, 0, Intent(context, RefreshUserInfoService::class.java), 0)
                alarmManager?.cancel(pendingIntent)
            }
            alarmIntent = PendingIntent.getService(context, 0, Intent(context, RefreshUserInfoService::class.java), 0)
            // API 23 and later use an exact alarm that may fire in Doze, API 19 to 22 use a plain
            // exact alarm, and older versions use set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager?.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + delayTime, alarmIntent)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager?.setExact(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + delayTime, alarmIntent)
            } else {
                alarmManager?.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + delayTime, alarmIntent)
            }
        }

    }

}
