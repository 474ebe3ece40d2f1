/*
 * Zeroes each red-dot item's count until the account service reports that user info was updated
 * from the API, then passes items through unchanged.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService

class AccountInfoFilter : RedDotFilters.RedDotHandler {
    override fun process(info: InfoItem): InfoItem? {
        val iAccountService = ServiceManager.getService(IAccountService::class.java) as IAccountService
        return if(iAccountService.isUserInfoUpdateFromApi) {
            info
        } else{
            // Only type and count are copied, so extra becomes null.
            InfoItem(info.type, 0)
        }
    }

    override fun reset() {}

    override fun clearRedDot(type: Int) {}
}
