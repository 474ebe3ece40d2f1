/*
 * Looks up IService implementations through ServiceManager. The KClass overload converts to a Java
 * class, so Kotlin and Java callers share one path.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import kotlin.reflect.KClass

object ServiceManagerLocator {

    @JvmStatic
    fun <T : IService> getService(cls: Class<T>): T {
        return ServiceManager.getService(cls)
    }

    @JvmStatic
    fun <T : IService> getService(kls: KClass<T>): T {
        return ServiceManager.getService(kls.java)
    }

}
