/*
 * Parses a JSON response string into an ApiResponse whose data field holds the "data" object
 * converted to the requested model class through JsonModel.Factory.
 */
package jaldalix.optional.applog

import org.json.JSONObject

/**
 * 网络响应封装
 */
class ApiResponse<T : JsonModel> {
    @JvmField
    var data: T? = null

    fun getData(): T? {
        return data
    }

    companion object Parser {
        fun <T : JsonModel> parse(resp: String?, clazz: Class<T>): ApiResponse<T> {
            val jsonObject = JSONObject(resp)
            val ret = ApiResponse<T>()
            jsonObject.optInt("code")
            jsonObject.optString("message")
            // A response with no "data" object makes optJSONObject yield null, and that null is
            // what fromJson receives.
            ret.data = JsonModel.Factory.fromJson(
                jsonObject.optJSONObject("data"),
                clazz
            )
            return ret
        }
    }
}
