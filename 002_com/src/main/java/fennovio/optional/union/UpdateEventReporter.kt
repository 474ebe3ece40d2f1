/*
 * Builds analytics events for the app update flow: each report method fills a JSONObject and
 * passes it to UnionManager's sendLog under an event name. Most reports attach passport_uid and
 * sdk_open_id only while the current unique id is non-blank. Install success is detected across
 * app restarts through one cached string under versionInfoKey. saveUpdateVersionInfo must run
 * before the update to store the account and the old version name, and checkUpdateInstalled runs
 * afterwards to compare, report and clear it.
 */
package fennovio.optional.union

import android.content.Context
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

object UpdateEventReporter {
    /**
     * Cache key whose value is either empty or "uid:sdkOpenId:versionName", written by
     * saveUpdateVersionInfo and consumed by checkUpdateInstalled.
     */
    private const val versionInfoKey = "update_version_info"

    /**
     * 强制更新弹窗展示埋点
     */
    fun reportEnforceUpdateWindow(noticeContent: String?) {
        val area = UnionManager.getInstance()
        val jsonObj = JSONObject()
        val sdkOpenId = UnionManager.getInstance().uniqueId
        // Identity fields are added only when the unique id is non-blank, so an event sent while
        // logged out still goes out, just without passport_uid and sdk_open_id.
        if (!(ZeusTransformUtils.preCheckCast(sdkOpenId, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).isBlank()) {
            jsonObj.put("passport_uid", UnionManager.getInstance().uid.toString())
            jsonObj.put("sdk_open_id", UnionManager.getInstance().uniqueId)
        }
        jsonObj.put("notice_content", noticeContent ?: "")
        area.sendLog("enforce_update_window_show", jsonObj)
    }

    /**
     * 更新流程开始埋点
     */
    fun reportGameUpdateStart(isForce: Boolean) {
        val area = UnionManager.getInstance()
        val jsonObj = JSONObject()
        val sdkOpenId = UnionManager.getInstance().uniqueId
        if (!(ZeusTransformUtils.preCheckCast(sdkOpenId, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).isBlank()) {
            jsonObj.put("passport_uid", UnionManager.getInstance().uid.toString())
            jsonObj.put("sdk_open_id", UnionManager.getInstance().uniqueId)
        }
        // The flag is sent as 1 or 0 rather than a boolean, the same encoding every isForce report
        // uses.
        jsonObj.put("if_force", if (isForce) 1 else 0)
        area.sendLog("game_update_start", jsonObj)

    }

    /**
     * 下载更新包成功埋点
     */
    fun reportGameUpdateDownloadSuccess(isForce: Boolean) {
        val area = UnionManager.getInstance()
        val jsonObj = JSONObject()
        val sdkOpenId = UnionManager.getInstance().uniqueId
        if (!(ZeusTransformUtils.preCheckCast(sdkOpenId, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).isBlank()) {
            jsonObj.put("passport_uid", UnionManager.getInstance().uid.toString())
            jsonObj.put("sdk_open_id", UnionManager.getInstance().uniqueId)
        }
        jsonObj.put("if_force", if (isForce) 1 else 0)
        jsonObj.put("result", "success")
        area.sendLog("game_update_download", jsonObj)

    }

    /**
     * 下载更新包失败埋点
     */
    fun reportGameUpdateDownloadFail(status: Int, msg: String, isForce: Boolean) {
        val area = UnionManager.getInstance()
        val jsonObj = JSONObject()
        val sdkOpenId = UnionManager.getInstance().uniqueId
        if (!(ZeusTransformUtils.preCheckCast(sdkOpenId, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).isBlank()) {
            jsonObj.put("passport_uid", UnionManager.getInstance().uid.toString())
            jsonObj.put("sdk_open_id", UnionManager.getInstance().uniqueId)
        }
        // Failure shares the game_update_download event name with the success report, and the
        // result field together with fail_msg and fail_status tells them apart.
        jsonObj.put("result", "fail")
        jsonObj.put("fail_msg", msg)
        jsonObj.put("fail_status", status)
        jsonObj.put("if_force", if (isForce) 1 else 0)
        area.sendLog("game_update_download", jsonObj)

    }

    /**
     * 包升级安装成功埋点
     */
    fun checkUpdateInstalled(isForce: Boolean) {
        val packageInfo = (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().appContext, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).packageManager.getPackageInfo(
            (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().appContext, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).packageName, 0)
        val currentVersion = packageInfo.versionName
        val versionInfoString = CachedDataUtils.getString(versionInfoKey)
        if (!versionInfoString.isNullOrBlank()) {
            // The saved string is used only if splitting on ':' yields exactly three parts, so a
            // uid or open id containing ':' silently skips the report.
            val versionInfoList = (ZeusTransformUtils.preCheckCast(versionInfoString, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).split(":")
            if (versionInfoList.size == 3) {
                val oldVersion = versionInfoList[2]
                // Example: saved "42:abc:1.0" with current version "1.1" differs, so an install
                // event goes out with uid "42", open id "abc" and update_app_version "1.1". An
                // equal version sends nothing.
                if (oldVersion != currentVersion) {
                    val uid = versionInfoList[0]
                    val sdkOpenId = versionInfoList[1]
                    reportGameUpdateInstall(uid, sdkOpenId, currentVersion, isForce)
                }
            }
        }
        // The record is cleared on every call, whether or not an event was sent, so each saved
        // record yields at most one install report.
        CachedDataUtils.putString(versionInfoKey, "")
    }

    /**
     * 记录账号信息及更新前版本号
     */
    fun saveUpdateVersionInfo() {
        val uid = UnionManager.getInstance().uid.toString()
        val sdkOpenId = UnionManager.getInstance().uniqueId
        val packageInfo = (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().appContext, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).packageManager.getPackageInfo(
            (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().appContext, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).packageName, 0)
        // Keeps the account that started the update with the pre-update version, so the later
        // install report names that account even if the login has changed since.
        CachedDataUtils.putString(versionInfoKey, "${uid}:${sdkOpenId}:${packageInfo.versionName}")
    }

    /**
     * 更新安装结果埋点（成功）
     */
    private fun reportGameUpdateInstall(passportUid: String, sdkOpenId: String, updateAppVersion: String, isForce: Boolean) {
        val area = UnionManager.getInstance()
        val jsonObj = JSONObject()
        // Identity comes from the saved record rather than the current UnionManager state, and is
        // added without the blank check the other reports use.
        jsonObj.put("passport_uid", passportUid)
        jsonObj.put("sdk_open_id", sdkOpenId)
        jsonObj.put("result", "success")
        jsonObj.put("update_app_version", updateAppVersion)
        jsonObj.put("if_force", if (isForce) 1 else 0)
        area.sendLog("game_update_install", jsonObj)
    }

}
