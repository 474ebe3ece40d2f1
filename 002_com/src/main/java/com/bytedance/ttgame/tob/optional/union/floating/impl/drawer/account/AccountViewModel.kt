/*
 * Backs the account drawer screen with one-shot events for loading, upload results and toasts,
 * plus red-dot LiveData fed from RedDotManager. Nickname and avatar edits share two limits,
 * checked by canUpdateNickname and canUpdateAvatar: a 20-second gap since the last success and at
 * most 20 successes per calendar day. Each success records both. Avatar results arrive through
 * this class's own FileSelector.Callback2<File> methods.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account

import android.app.Application

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService

import jaldalix.android.arch.lifecycle.AndroidViewModel
import jaldalix.android.arch.lifecycle.LifecycleOwner
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer
import fennovio.optional.union.FileSelector
import fennovio.optional.union.InfoItem
import fennovio.optional.union.RedDotManager
import jaldalix.plugin.union.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AccountViewModel(mContext: Application) : AndroidViewModel(mContext), FileSelector.Callback2<File> {
    private val application: Application = getApplication()


    /**
     * Only onNicknameUpdated posts here, and it always posts 0.
     */
    private val loadingEvent = SingleLiveEvent<Int>()

    /**
     * True after an avatar success. False after any avatar error, including codes that show no
     * toast.
     */
    private val uploadDoneEvent = SingleLiveEvent<Boolean>()

    /**
     * Carries text that is already resolved. For nickname error -1003 it is the error message
     * itself, which may be null.
     */
    private val toastEvent = SingleLiveEvent<String>()

    fun getLoadingEvent(): SingleLiveEvent<Int> {
        return loadingEvent
    }

    fun getUploadDoneEvent(): SingleLiveEvent<Boolean> {
        return uploadDoneEvent
    }

    fun getToastEvent(): SingleLiveEvent<String> {
        return toastEvent
    }

    /**
     * Each is true when its observed red-dot count is above zero; only observeRedDots sets them.
     */
    private val nicknameRedDot = MutableLiveData<Boolean>()
    private val avatarRedDot = MutableLiveData<Boolean>()
    private val bindRedDot = MutableLiveData<Boolean>()
    private val realNameRedDot = MutableLiveData<Boolean>()

    fun getNicknameRedDot(): MutableLiveData<Boolean> {
        return nicknameRedDot
    }

    fun getRealNameRedDot(): MutableLiveData<Boolean> {
        return avatarRedDot
    }

    fun getUserAgreementRedDot(): MutableLiveData<Boolean> {
        return bindRedDot
    }

    fun getPrivacyPolicyRedDot(): MutableLiveData<Boolean> {
        return realNameRedDot
    }

    /**
     * Posted with null after a nickname or avatar success, so the value carries nothing; only the
     * change matters.
     */
    private val avatarRefreshEvent = MutableLiveData<Any?>()

    fun getAvatarRefreshEvent(): MutableLiveData<Any?> {
        return avatarRefreshEvent
    }

    /**
     * Formats today's day stamp; comparing it with the stored stamp is what resets the daily
     * count.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)

    companion object {
        private const val NICKNAME_UPDATE_COUNT_KEY = "nickname_update_count"
        private const val AVATAR_UPDATE_COUNT_KEY = "avatar_update_count"
        private const val MAX_UPDATE_COUNT = 20
        private const val UPDATE_INTERVAL_MS = 20 * 1000L

        // These are companion fields, so every instance shares them and they are never persisted.
        // Because they start at 0, the first check passes.
        private var lastNicknameUpdateTime = 0L
        private var lastAvatarUpdateTime = 0L
    }

    fun canUpdateNickname(): Boolean {
        return checkUpdateLimit(NICKNAME_UPDATE_COUNT_KEY, lastNicknameUpdateTime)
    }

    fun canUpdateAvatar(): Boolean {
        return checkUpdateLimit(AVATAR_UPDATE_COUNT_KEY, lastAvatarUpdateTime)
    }

    /**
     * The interval is checked first, so when both limits fail only the frequency toast shows.
     * Example: last success at 100 000 ms and now at 115 000 ms gives a gap of 15 000 ms, which is
     * under 20 000, so the result is false. Nothing is recorded here.
     */
    private fun checkUpdateLimit(countKey: String, lastUpdateTime: Long): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastUpdateTime < UPDATE_INTERVAL_MS) {
            toastEvent.postValue(application.getString(R.string.union_drawer_user_center_avatar_update_update_frequent))
            return false
        }
        if (getUpdateCount(countKey) >= MAX_UPDATE_COUNT) {
            toastEvent.postValue(application.getString(R.string.union_drawer_user_center_avatar_update_update_count_limit))
            return false
        }
        return true
    }

    private fun recordUpdateCount(countKey: String) {
        // The count read back is 0 when the stored day differs, so a new day's first update writes
        // 1. Example: a stored "<today>:19" becomes "<today>:20", which then fails the >= 20
        // check.
        val now = getUpdateCount(countKey) + 1
        CachedDataUtils.putString(countKey, dateFormat.format(Date()) + ":" + now)
    }

    private fun getUpdateCount(countKey: String): Int {
        // Stored as "yyyyMMdd:count". A blank, malformed, non-numeric or other-day entry counts as
        // 0, and storage is not rewritten.
        val dataString = CachedDataUtils.getString(countKey, "")
        if (dataString.isNullOrBlank()) {
            return 0
        }
        val dataParts = dataString.split(":")
        if (dataParts.size != 2) {
            return 0
        }
        val dateString = dataParts[0]
        val countString = dataParts[1]
        if (dateFormat.format(Date()) != dateString) {
            return 0
        }
        return try {
            countString.toInt()
        } catch (e: Exception) {
            0
        }
    }

    /** The editor holds its callback weakly: the view model keeps it until the answer comes. */
    private var nicknameCallback: FileSelector.Callback2<String?>? = null

    /**
     * No limit check is made here, so callers must call canUpdateNickname first. A null success
     * result is passed on as an empty string.
     */
    fun updateNickname(nickname: String) {
        ServiceManager.getService(IAccountService::class.java).getUserInfoEditor()
            .fetchUrl(nickname, object : FileSelector.Callback2<String?> {
                override fun onSuccess(result: String?) {
                    onNicknameUpdated(result ?: "")
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    // Codes 300 to 599 inclusive show the network toast, -1003 shows the error's
                    // own message, and any other code shows the unknown-error toast. No error path
                    // posts loadingEvent.
                    if (errorCode in 300..599) {
                        toastEvent.postValue(
                            application.getString(
                                R.string.union_drawer_error_network
                            )
                        )
                    } else if (errorCode == -1003) {
                        toastEvent.postValue(errorMsg)
                    } else {
                        toastEvent.postValue(
                            application.getString(
                                R.string.union_drawer_error_unknown
                            )
                        )
                    }
                }
            }.also { nicknameCallback = it })
    }

    /**
     * Ends loading, then stamps the time and bumps the daily count so that the next
     * canUpdateNickname sees this success.
     */
    private fun onNicknameUpdated(result: String) {
        loadingEvent.postValue(0)
        lastNicknameUpdateTime = System.currentTimeMillis()
        // 更新次数限制
        recordUpdateCount(NICKNAME_UPDATE_COUNT_KEY)
        avatarRefreshEvent.postValue(null)
        // Clears red dot 4, the id that observeRedDots maps to nicknameRedDot, before red-dot
        // refresh is re-enabled.
        RedDotManager.clearRedDot(4)
        // 同时触发刷新x1，重新检测红点
        RedDotManager.setEnabled(true)

    }

    /**
     * On avatar success, the same time stamp and daily count are written as on the nickname path;
     * then refresh is enabled and the upload is reported done.
     */
    override fun onSuccess(file: File) {
        lastAvatarUpdateTime = System.currentTimeMillis()
        // 更新次数限制
        recordUpdateCount(AVATAR_UPDATE_COUNT_KEY)
        RedDotManager.setEnabled(true)
        uploadDoneEvent.postValue(true)
        avatarRefreshEvent.postValue(null)
    }

    override fun onError(errorCode: Int, msg: String) {
        // Only codes 1, 3, 4, 5 and 6 post a toast. Any other code is silent but still reports
        // failure below.
        when(errorCode) {
            1 -> {
                toastEvent.postValue(application.getString(R.string.union_drawer_user_center_avatar_update_permission_notice))
            }

            6 -> {
                toastEvent.postValue(application.getString(R.string.union_drawer_user_center_avatar_update_refuse_storage_permission_notice))
            }

            5 -> {
                toastEvent.postValue(application.getString(R.string.union_drawer_error_unknown))
            }

            4 -> {
                toastEvent.postValue(application.getString(R.string.union_drawer_user_center_avatar_update_update_failed))
            }

            3 -> {
                toastEvent.postValue(application.getString(R.string.union_drawer_user_center_avatar_update_upload_failed))
            }
        }
        uploadDoneEvent.postValue(false)
    }


    fun observeRedDots(owner: LifecycleOwner) {
        // Each observer is bound to the owner's lifecycle. It maps a null item, or a count of 0 or
        // less, to false.
        RedDotManager.getRedDot(64).observe(owner, object : Observer<InfoItem?> {
            override fun onChanged(result: InfoItem?) {
                updateAvatarRedDot(result)
            }

            private fun updateAvatarRedDot(result: InfoItem?) {
                avatarRedDot.postValue((result?.count ?: 0) > 0)
            }
        })
        RedDotManager.getRedDot(4).observe(owner, object : Observer<InfoItem?> {
            override fun onChanged(result: InfoItem?) {
                updateNicknameRedDot(result)
            }

            private fun updateNicknameRedDot(result: InfoItem?) {
                nicknameRedDot.postValue((result?.count ?: 0) > 0)
            }
        })
        RedDotManager.getRedDot(8).observe(owner, object : Observer<InfoItem?> {
            override fun onChanged(result: InfoItem?) {
                updateBindRedDot(result)
            }

            private fun updateBindRedDot(result: InfoItem?) {
                bindRedDot.postValue((result?.count ?: 0) > 0)
            }
        })
        RedDotManager.getRedDot(16).observe(owner, object : Observer<InfoItem?> {
            override fun onChanged(result: InfoItem?) {
                updateRealNameRedDot(result)
            }

            private fun updateRealNameRedDot(result: InfoItem?) {
                realNameRedDot.postValue((result?.count ?: 0) > 0)
            }
        })
    }

}
