/*
 * Names IAdService as the class OptionalServiceManager should resolve; WebViewPage passes this
 * object to getService when it asks for the ad service.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.service.OptionalServiceManager
import com.bytedance.ttgame.tob.optional.ad.api.IAdService
import com.meituan.robust.ChangeQuickRedirect

object AdServiceTarget : OptionalServiceManager.ServiceTarget<IAdService> {
    private var patchRedirect: ChangeQuickRedirect? = null

    override fun get(): Class<IAdService> {
        return IAdService::class.java
    }
}
