/*
 * Logs the sync service in with whichever credentials currently apply, and logs it in again when
 * that service reports an expired token. login picks a phone login token or the union user tag,
 * registers this object as the expiry listener and starts the red-dot listener. logout reverses
 * the listener and signs out. While the cached expiry flag is set, login skips the phone token
 * path.
 */
package fennovio.optional.union

import android.content.Context
import android.text.TextUtils
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.plugin.api.sync.ISyncService
import com.bytedance.ttgame.tob.common.plugin.api.sync.ITokenExpiredListener
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * Singleton that logs the sync service in and listens for its token-expired callback, and for the
 * red dots it pushes while the session lasts.
 */
object AccountSyncManager : ITokenExpiredListener {
    private val syncService =
        ZeusTransformUtils.preCheckCast(ServiceManager.getService(ISyncService::class.java), ISyncService::class.java, "jaldalix.plugin.union") as ISyncService
    /**
     * Bound to RedDotManager once, registered in login and unregistered in logout.
     */
    private val redpotListener = RedpotSyncListener(RedDotManager)

    fun login() {
        val tokenExpired = CachedDataUtils.getBoolean("stand_alone_phone_login_token_expired", false)

        val service =
            ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService::class.java), IAccountService::class.java, "jaldalix.plugin.union") as IAccountService
        var token = service.standAlonePhoneLoginToken
        val sdkOpenId: String
        // The phone token and its open id are used only for this game type, and only when the
        // token is non-empty and not marked expired. Otherwise both values come from the union
        // manager.
        if (CloudManager.getInstance().isGameTypeOne && !TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(token, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?) && !tokenExpired) {
            sdkOpenId = service.standAlonePhoneSdkOpenId
        } else {
            token = UnionManager.getInstance().userTag
            sdkOpenId = UnionManager.getInstance().uniqueId
        }

        // The uid is sent as text alongside the chosen token and open id.
        syncService.login(token, sdkOpenId, UnionManager.getInstance().uid.toString())
        syncService.setTokenExpiredListener(ZeusTransformUtils.preCheckCast(this, ITokenExpiredListener::class.java, "jaldalix.plugin.union") as ITokenExpiredListener)
        redpotListener.registerListener()
    }

    fun logout() {
        redpotListener.unregisterListener()
        syncService.logout()
    }

    override fun onTokenExpired() {
        val context = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().appContext, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context
        // The flag is set before login() runs, so the retry takes the union credentials and does
        // not resend the phone token that just expired.
        CachedDataUtils.putBoolean("stand_alone_phone_login_token_expired", true)
        // 即刷新token
        login()
    }
}
