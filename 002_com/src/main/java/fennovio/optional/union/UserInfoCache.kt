/*
 * Keeps a user's locally changed avatar and nickname on hand until the server is expected to show
 * them. updateAvatar and updateNickname copy the file into a private avatar directory or store the
 * name, record the change time per uid, clear the upToDate flag and schedule a refresh after the
 * configured interval. applyCachedInfo and getAvatarAndNickname then lay these values over account
 * data while they are younger than that interval. registerObserver fetches the server profile; on
 * success the observer sets the flag again and copies the server values into the cached account,
 * and otherwise it schedules another attempt in one minute. The flag lives in memory on the single
 * shared instance, and refreshUpToDate recomputes it from the stored timestamps.
 */
package fennovio.optional.union

import android.util.Pair
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.RefreshUserInfoService
import jaldalix.android.arch.lifecycle.Observer
import java.io.File

class UserInfoCache private constructor() {
    companion object {
        val instance : UserInfoCache = UserInfoCache()
        private val avatarDir: File

        private const val refreshIntervalMillis: Long = 60 * 1000L

        /**
         * Runs when the companion is first used, so the app context must be available by then; the
         * directory sits under the app's internal files directory.
         */
        init {
            val context = UnionManager.getInstance().getAppContext()
            val file = context.filesDir
            avatarDir = File(file, "usdk_avatar")
            if (!avatarDir.exists() || !avatarDir.isDirectory) {
                avatarDir.mkdir()
            }
        }


        private const val avatarKeyPrefix = "avatar_update_"
        private const val nicknameTimeKeyPrefix = "nickname_update_time_"
        private const val nicknameKeyPrefix = "nickname_update_"
    }

    private var upToDate = true

    fun isUpToDate(): Boolean { return upToDate }

    fun refreshUpToDate(uid: Long) {

        // Takes the newer of the two change times, where 0 means neither was recorded. Example:
        // with a 30 min interval and a change 10 min ago, dt is 600000, so the flag is cleared and
        // a refresh is scheduled 1200000 ms out.
        val ts = Math.max(CachedDataUtils.getLong(avatarKeyPrefix + uid, 0), CachedDataUtils.getLong(nicknameTimeKeyPrefix + uid, 0))
        val dt = System.currentTimeMillis() - ts

        val dur = computeRefreshInterval()

        if (ts == 0L || dt >= dur) {
            upToDate = true
        } else {

            upToDate = false
            RefreshUserInfoService.scheduleRefresh(dur - dt)
        }
    }

    fun getAvatarAndNickname(uid: Long): Pair<String?, String?> {
        val ts = Math.max(CachedDataUtils.getLong(avatarKeyPrefix + uid, 0), CachedDataUtils.getLong(nicknameTimeKeyPrefix + uid, 0))
        val dt = System.currentTimeMillis() - ts

        val dur = computeRefreshInterval()

        var avatar : String? = null
        var nickname : String? = null
        // Ignores upToDate and uses the newer timestamp for both values, so a recent nickname
        // change also lets an older avatar file through; applyCachedInfo instead checks each value
        // against its own timestamp.
        if (ts != 0L && dt < dur) {
            val file = File(avatarDir, "$uid.jpg")
            if (file.exists() && file.isFile) {
                avatar = file.toTimestampedUrl()
            }

            val n = CachedDataUtils.getString(nicknameKeyPrefix + uid, "")
            if (n != null && n.isNotEmpty()) {
                nickname = n
            }
        }
        return Pair(avatar, nickname)
    }

    fun applyCachedInfo(accountInfo: AccountInfo?): AccountInfo? {
        if (accountInfo == null) {
            return null
        }
        if (!upToDate) {
            val file = File(avatarDir, accountInfo!!.userId.toString() + ".jpg")
            if (isRecentlyUpdated(avatarKeyPrefix + accountInfo!!.userId)
                    && file.exists()
                    && file.isFile) {
                accountInfo!!.avatarUrl = file.toTimestampedUrl()
            }

            // Blank names are skipped here, while getAvatarAndNickname rejects only empty ones.
            val n = CachedDataUtils.getString(nicknameKeyPrefix + accountInfo!!.userId, "")
            if (isRecentlyUpdated(nicknameTimeKeyPrefix + accountInfo!!.userId)) {
                if (n != null && !n.isBlank()) {
                    accountInfo!!.nickname = n
                }
            }
        }
        return accountInfo
    }

    fun registerObserver() {
        // The one shared observer object receives the response of every request started here.
        AccountProfileApi.fetchAccountInfo().observeForever(UserInfoUpdateObserver)
    }

    fun updateNickname(nickname: String) {
        upToDate = false
        val accountInfo = AccountManager.getInstance().getCachedAccount()
        if (accountInfo != null) {
            val uid = accountInfo!!.userId
            CachedDataUtils.putLong(nicknameTimeKeyPrefix + uid, System.currentTimeMillis())
            CachedDataUtils.putString(nicknameKeyPrefix + uid, nickname)
            RefreshUserInfoService.scheduleRefresh(computeRefreshInterval())
        }
    }

    fun updateAvatar(srcFile: File) {
        upToDate = false
        val accountInfo = AccountManager.getInstance().getCachedAccount()
        if (accountInfo != null) {
            val uid = accountInfo!!.userId
            val destFile = File(avatarDir, "$uid.jpg")

            // Overwrites any earlier avatar for this uid; if the copy throws, no timestamp is
            // written and no refresh is scheduled.
            srcFile.copyTo(destFile, true)

            CachedDataUtils.putLong(avatarKeyPrefix + uid, System.currentTimeMillis())
            RefreshUserInfoService.scheduleRefresh(computeRefreshInterval())
        }
    }

    private fun isRecentlyUpdated(key: String): Boolean {
        val ts = CachedDataUtils.getLong(key, 0)
        val dt = System.currentTimeMillis() - ts
        return ts != 0L && dt < computeRefreshInterval()
    }

    private fun computeRefreshInterval(): Long {

        // Configured delay is in minutes; defaults to 30 minutes when unset
        val t = AccountConfig.load().refreshUserInfoDelay
        // Example: a configured 5 gives 300000 ms, and 0 or a negative value gives 1800000 ms.
        return if (t <= 0) { 30 * 60 * 1000L } else { t * 60 * 1000L }
    }

    internal object UserInfoUpdateObserver : Observer<ApiResponse<UserProfileResponse>> {

        override fun onChanged(value: ApiResponse<UserProfileResponse>?) {
            handleResponse(value)
        }

        /**
         * A failed request, an unsuccessful body or a missing profile all fall through to a retry
         * in 60000 ms, and upToDate stays as it was.
         */
        private fun handleResponse(response: ApiResponse<UserProfileResponse>?) {
            val profile = response?.body?.profile
            if (response?.isSuccessful == true) {
                val body = response?.body
                if (body?.isSuccess == true && profile != null) {

                    // Server data now counts as current, so applyCachedInfo stops laying the local
                    // values over it.
                    instance.upToDate = true

                    val cachedAccount = AccountManager.getInstance().getCachedAccount()
                    if (cachedAccount != null) {
                        cachedAccount!!.avatarUrl = profile.avatarUrl
                        cachedAccount!!.nickname = profile.nickname
                    }

                    return
                }
            }

            RefreshUserInfoService.scheduleRefresh(60 * 1000L)
        }
    }
}
