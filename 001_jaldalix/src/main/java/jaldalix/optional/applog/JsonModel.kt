package jaldalix.optional.applog

import com.google.gson.Gson
import org.json.JSONObject

/**
 * A response model read from JSON (ApiResponse's data).
 */
interface JsonModel {
    object Factory {
        private val gson = Gson()

        /** The model read from json by its fields' names; null for null json. */
        @JvmStatic
        fun <T : JsonModel> fromJson(json: JSONObject?, clazz: Class<T>): T? =
            json?.let { gson.fromJson(it.toString(), clazz) }
    }
}
