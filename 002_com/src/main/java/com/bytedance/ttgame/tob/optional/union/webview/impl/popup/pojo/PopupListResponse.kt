/*
 * Wraps the response's JSON data array as a list of PopupList groups and inherits BaseResponse's
 * fields.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PopupListResponse(
    @SerializedName("data")
    val list: List<PopupList>
) : BaseResponse(), Serializable
