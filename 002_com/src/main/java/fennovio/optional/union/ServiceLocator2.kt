package fennovio.optional.union

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.reflect.KClass

/**
 * Both overloads delegate to ServiceManager; the KClass form passes its Java class.
 */
object ServiceLocator2 {

    @JvmStatic
    fun <T : IService> getService(cls: Class<T>): T {
        return ServiceManager.getService(cls)
    }

    @JvmStatic
    fun <T : IService> getService(kls: KClass<T>): T {
        return ServiceManager.getService(kls.java)
    }

}
