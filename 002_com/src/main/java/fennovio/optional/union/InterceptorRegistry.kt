/*
 * Holds a process-wide on/off flag and interceptor list. Both start off and empty, and
 * setInterceptors replaces the list instead of appending to it.
 */
package fennovio.optional.union

object InterceptorRegistry {
    private var enabled: Boolean = false

    private var interceptors: List<Interceptor> = mutableListOf()

    fun setEnabled(enabled: Boolean) {
        InterceptorRegistry.enabled = enabled
    }

    fun getEnabled(): Boolean {
        return enabled
    }

    fun setInterceptors(interceptors: List<Interceptor>) {
        InterceptorRegistry.interceptors = interceptors
    }

    fun getInterceptors(): List<Interceptor> {
        return interceptors
    }
}
