/*
 * Gson model for the search hint reply, in which the "data" array becomes suggestions.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

class SearchHintResponse : BaseResponse() {
    /**
     * Stays null when the reply has no "data" field.
     */
    @SerializedName("data")
    var suggestions: ArrayList<SearchSuggest>? = null

    data class SearchSuggest(@SerializedName("name") val name: String?, @SerializedName("appid") val appId: Int)
}
