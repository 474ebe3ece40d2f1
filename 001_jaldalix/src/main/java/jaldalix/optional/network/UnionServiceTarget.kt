/*
 * Tells OptionalServiceManager.getService to look up IUnionService; AdConfigResolver passes this
 * object on each lookup.
 */
package jaldalix.optional.network

import com.bytedance.ttgame.tob.common.host.base.api.service.OptionalServiceManager
import com.bytedance.ttgame.tob.optional.union.api.IUnionService

object UnionServiceTarget : OptionalServiceManager.ServiceTarget<IUnionService> {
    override fun get(): Class<IUnionService> = IUnionService::class.java
}
