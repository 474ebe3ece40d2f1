/*
 * Watches a LiveData of union info responses and, on each change, asks Glide to preload the images
 * of every drawer tab so they are cached before the tabs are shown. onChanged hands the value to
 * updateList. updateList reads the current value of the held LiveData, unwraps ApiResponse, then
 * Response, then UnionInfo, and stops at the first null. Both methods first offer the call to
 * PatchProxy and return early when it gives back a result.
 */
package fennovio.optional.union

import android.content.Context

import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.Observer

class AccountObserver constructor(private val liveData: LiveData<ApiResponse<Response<UnionInfo?>?>?>) : Observer<ApiResponse<Response<UnionInfo?>?>?> {

    override fun onChanged(t: ApiResponse<Response<UnionInfo?>?>?) {
        // PatchProxy gives back a non-null result when a Robust patch has handled this call, so
        // the original body is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(t), this, patchRedirect, false, "44276744a8e88da87c7be606bbc8d1d2") != null) {
            return
        }
        updateList(ZeusTransformUtils.preCheckCast(t, ApiResponse::class.java, "jaldalix.plugin.union") as ApiResponse<Response<UnionInfo?>?>?)
    }

    fun updateList(t: ApiResponse<Response<UnionInfo?>?>?) {
        if (PatchProxy.proxy(arrayOf(t), this, patchRedirect, false, "854fc3bf165aee81b60b68f033416269") != null) {
            return
        }
        // The argument t is not read. The value comes from the LiveData passed to the constructor,
        // which is the same LiveData this observer is registered on.
        val liveDataValue = ZeusTransformUtils.preCheckCast(liveData.value, ApiResponse::class.java, "jaldalix.plugin.union") as ApiResponse<Response<UnionInfo?>?>?
        val responseBody = if (liveDataValue != null) ZeusTransformUtils.preCheckCast(liveDataValue.body, Response::class.java, "jaldalix.plugin.union") as Response<UnionInfo?>? else null
        val data = if (responseBody != null) ZeusTransformUtils.preCheckCast(responseBody.data, UnionInfo::class.java, "jaldalix.plugin.union") as UnionInfo? else null
        if (data != null) {
            // The tab list wins, and the horizontal list is used only when the tab list is null or
            // empty. For example, an empty tabList with three horizontal tabs preloads those three
            // tabs.
            val list: List<UnionInfo.DrawerTab>? = if (data.tabList.isNullOrEmpty()) {
                data.horizontalList
            } else {
                data.tabList
            }
            list?.forEach {
                // Each tab issues two preload requests, one for icon and one for guideIcon,
                // through the plugin-wrapped app context from UnionManager rather than any view's
                // context.
                Glide.with(
                    ZeusTransformUtils.preCheckCast(
                        ZeusTransformUtils.wrapperContext(
                            UnionManager.getInstance().appContext,
                            "jaldalix.plugin.union"
                        ),
                        Context::class.java,
                        "jaldalix.plugin.union"
                    ) as Context
                ).load(it.icon).preload()
                Glide.with(
                    ZeusTransformUtils.preCheckCast(
                        ZeusTransformUtils.wrapperContext(
                            UnionManager.getInstance().appContext,
                            "jaldalix.plugin.union"
                        ),
                        Context::class.java,
                        "jaldalix.plugin.union"
                    ) as Context
                ).load(it.guideIcon).preload()
            }
        }
    }

    companion object {
        /**
         * Robust fills this static field when a patch is applied; while it is null, PatchProxy
         * lets every original body run.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
