/*
 * Keeps the cached account's VIP info current. getVipDetail reads it straight from the cached
 * account, while refresh fetches it from the server and stores it on that account. A failed or
 * empty response schedules another refresh on the main thread 30 seconds later. Retries therefore
 * continue until one succeeds, or until a check in refresh returns early, such as when no account
 * is cached.
 */
package fennovio.optional.union

import android.os.Handler
import android.os.Looper
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.Observer

object VipStatusManager {
    private val vipRepository = VipRepository()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getVipDetail(): VipInfo? {
        val cachedAccount = AccountManager.getInstance().cachedAccount
        return cachedAccount?.vipInfo
    }

    fun refresh() {
        val cachedAccount = AccountManager.getInstance().cachedAccount
        if (cachedAccount != null) {
            // Login way 5 only refreshes once the stand-alone device login has an id
            if (cachedAccount.loginWay == 5) {
                if (!CloudManager.getInstance().isGameTypeOne) {
                    return
                }
                val deviceId = StandAloneLoginManager.getInstance().deviceId
                if (deviceId == null || deviceId.isEmpty()) {
                    return
                }
            }
            // The observer captures the account as it is now, so the result is written to that
            // object even if the cached account changes before the response arrives.
            vipRepository.getVipDetail().observeForever(VipStatusObserver(cachedAccount))
        }
    }

    private class VipStatusObserver(private val account: AccountInfo) : Observer<ApiResponse<CloudDataResponse>> {
        override fun onChanged(apiResponse: ApiResponse<CloudDataResponse>?) {
            handleResponse(apiResponse)
        }

        private fun handleResponse(apiResponse: ApiResponse<CloudDataResponse>?) {
            var vipInfo: VipInfo? = null
            if (apiResponse?.body?.data != null) {
                vipInfo = apiResponse.body!!.data
            }
            // Failure covers a null response, an unsuccessful HTTP result, a null body, a body not
            // marked success, or null data.
            if (apiResponse == null || !apiResponse.isSuccessful ||
                apiResponse.body == null || !apiResponse.body!!.isSuccess || vipInfo == null
            ) {
                // Try again in 30 seconds
                mainHandler.postDelayed({ refresh() }, 30000)
            } else {
                account.vipInfo = vipInfo
            }
        }
    }
}
