/*
 * Entry point whose init first compacts the VM through Jato when the shrink switch is on, then
 * starts Godzilla crash monitoring and fixing when its switch is on. Jato setup is claimed through
 * an AtomicBoolean and released again on a null context or any failure, so a later call can retry
 * it. Godzilla setup builds a monitor with thread, crash-monitor and crash-fix components, starts
 * it and sets a plain flag so repeated init calls skip it. Every step catches Throwable, so a
 * failing step logs an error and the next step still runs.
 */
package jaldalix.common.host

import android.app.Application
import android.content.Context
import android.util.Log
import com.bytedance.common.jato.Jato
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 提供虚拟机内存整理、崩溃监控与治理等功能的能力入口
 */
object PerformanceService {
    private const val TAG = "PerformanceService"
    private val jatoInitialized = AtomicBoolean(false)

    /**
     * 初始化
     */
    fun init(context: Context?) {
        shrinkVmIfEnabled(context)
        initGodzilla(context)
    }

    /**
     * 配置开启时触发一次虚拟机内存整理，Jato未初始化时先进行初始化
     * @param context 应用上下文
     */
    private fun shrinkVmIfEnabled(context: Context?) {
        try {
            if (!PerformanceConfig.getSettings().shrinkVmSwitch) {
                ALogger.d(TAG, "shrink_vm config is false")
                return
            }
            if (!jatoInitialized.get()) {
                initJato(context)
            }
            Jato.shrinkVM()
        } catch (t: Throwable) {
            ALogger.e(TAG, "shrink_vm config is error!", t)
        }
    }

    /**
     * 初始化Jato，只执行一次，失败时重置状态以便再次初始化
     *
     * @param context context
     */
    private fun initJato(context: Context?) {
        try {
            // compareAndSet lets only the first caller proceed to setup; others see true and
            // return at once without waiting for it to finish.
            if (jatoInitialized.compareAndSet(false, true)) {
                if (context == null) {
                    Log.e(TAG, "context is null when init, abort")
                    // Releasing the flag lets a later call with a non-null context try again.
                    jatoInitialized.set(false)
                    return
                }
                val jatoLogger: JatoLogger = PerformanceLogCallback()
                Jato.init(
                    context.applicationContext, false, jatoLogger,
                    AppExecutors.getInstance().networkIO() as ExecutorService
                )
                ALogger.d(TAG, "initialized!")
            }
        } catch (e: Throwable) {
            ALogger.e(TAG, "Something wrong when init!", e)
            jatoInitialized.set(false)
        }
    }

    private var godzillaInitialized = false
    /**
     * GODZILLA服务初始化
     * @param context 应用上下文
     */
    private fun initGodzilla(context: Context?) {
        try {
            val settings = PerformanceConfig.getSettings()
            if (settings.godzillaSwitch && !godzillaInitialized) {
                //初始化Builder，传入Application
                val builder = GodzillaMonitor.Builder(context as Application?)
                //添加线程监控组件
                builder.addComponent(GodzillaThreadComponent(settings.threadSize * 1024))
                //设置异常监控模块需要的CrashInfoProvider，并添加异常监控模块
                builder.addComponent(CrashMonitorModule(PerformanceCrashCallback(), context))
                //设置异常治理模块需要的CrashFixListener，并添加异常治理模块
                val crashFixModule = CrashFixModule(PerformanceFixCallback(context))
                builder.addComponent(crashFixModule)
                //创建GodzillaMonitor，并启动异常监控和异常治理
                GodzillaMonitor.create(builder.build()).start()
                //上报注册成功事件
                GodzillaMonitor.getInstance().reportEvent(GodzillaEventType.REGISTER_EXCEPTION)
                // Set only after start and the register event succeed, so a throw before this line
                // leaves Godzilla open to another attempt.
                godzillaInitialized = true
            } else {
                ALogger.d(TAG, "GODZILLA config is close or already init")
            }
        } catch (t: Throwable) {
            ALogger.e(TAG, "GODZILLA config is error", t)
        }
    }
}
