package fennovio.optional.union

import org.json.JSONObject

/**
 * The answer a bridge method gives the page: a code (1 success, 0 error, -1 no such method here,
 * -2 not allowed, -3 failed), a message and a JSON data object.
 */
class BridgeResult(val code: Int, val message: String?, val data: JSONObject?) {

    /** The answer as the page receives it: {"code", "msg", "data"}. */
    fun toJSONObject(): JSONObject = JSONObject().put("code", code).put("msg", message ?: "").put("data", data ?: JSONObject())

    override fun toString(): String = toJSONObject().toString()

    /** The ways to build an answer; the companion offers the same ones. */
    object Builder {
        @JvmStatic fun build(message: String?, data: JSONObject?) = BridgeResult(CODE_ERROR, message, data)
        @JvmStatic fun build(data: JSONObject?, message: String?) = BridgeResult(CODE_SUCCESS, message, data)
        @JvmStatic fun build(data: JSONObject?) = BridgeResult(CODE_SUCCESS, "success", data)
        @JvmStatic fun create(message: String?, data: JSONObject?) = build(message, data)
        @JvmStatic fun create(data: JSONObject?, message: String?) = build(data, message)
        @JvmStatic fun createDataResult(data: JSONObject?, message: String?) = build(data, message)
        @JvmStatic fun createEmpty() = BridgeResult(CODE_SUCCESS, "", JSONObject())
        @JvmStatic fun createWithData(data: JSONObject?) = build(data)
        @JvmStatic fun createWithMessage() = BridgeResult(CODE_SUCCESS, "success", JSONObject())
        @JvmStatic fun createSuccessResult() = build(JSONObject())
        @JvmStatic fun createSuccessResult(data: JSONObject?) = build(data)
        @JvmStatic fun createSuccessResult(data: JSONObject?, message: String?) = build(data, message)
        @JvmStatic fun success() = build(JSONObject())
        @JvmStatic fun success(data: JSONObject?) = build(data)
        @JvmStatic fun createErrorResult() = BridgeResult(CODE_ERROR, "error", JSONObject())
        @JvmStatic fun createErrorResult(message: String?, data: JSONObject?) = build(message, data)
        @JvmStatic fun createFailResult(message: String?) = BridgeResult(CODE_FAIL, message, JSONObject())
        @JvmStatic fun createFailureResult() = BridgeResult(CODE_FAIL, "fail", JSONObject())
        @JvmStatic fun fail() = createFailureResult()
        @JvmStatic fun fail(message: String?, data: JSONObject?) = BridgeResult(CODE_FAIL, message, data)
        @JvmStatic fun failure() = createFailureResult()
        @JvmStatic fun createRejectedResult() = BridgeResult(CODE_REJECTED, "rejected", JSONObject())
        @JvmStatic fun createNoPermissionResult() = BridgeResult(CODE_REJECTED, "no permission", JSONObject())
        @JvmStatic fun reject(message: String?, data: JSONObject?) = BridgeResult(CODE_REJECTED, message, data)
        @JvmStatic fun createUnhandledResult() = BridgeResult(CODE_UNAVAILABLE, "unhandled", JSONObject())
        @JvmStatic fun unavailable(message: String?, data: JSONObject?) = BridgeResult(CODE_UNAVAILABLE, message, data)
    }

    companion object {
        const val CODE_SUCCESS = 1
        const val CODE_ERROR = 0
        const val CODE_UNAVAILABLE = -1
        const val CODE_REJECTED = -2
        const val CODE_FAIL = -3

        @JvmField
        val builder = Builder

        fun build(message: String?, data: JSONObject?) = Builder.build(message, data)
        fun build(data: JSONObject?, message: String?) = Builder.build(data, message)
        fun build(data: JSONObject?) = Builder.build(data)
        fun create(message: String?, data: JSONObject?) = Builder.create(message, data)
        fun create(data: JSONObject?, message: String?) = Builder.create(data, message)
        fun createDataResult(data: JSONObject?, message: String?) = Builder.createDataResult(data, message)
        fun createEmpty() = Builder.createEmpty()
        fun createWithData(data: JSONObject?) = Builder.createWithData(data)
        fun createWithMessage() = Builder.createWithMessage()
        fun createSuccessResult() = Builder.createSuccessResult()
        fun createSuccessResult(data: JSONObject?) = Builder.createSuccessResult(data)
        fun createSuccessResult(data: JSONObject?, message: String?) = Builder.createSuccessResult(data, message)
        fun success() = Builder.success()
        fun success(data: JSONObject?) = Builder.success(data)
        fun createErrorResult() = Builder.createErrorResult()
        fun createErrorResult(message: String?, data: JSONObject?) = Builder.createErrorResult(message, data)
        fun createFailResult(message: String?) = Builder.createFailResult(message)
        fun createFailureResult() = Builder.createFailureResult()
        fun fail() = Builder.fail()
        fun fail(message: String?, data: JSONObject?) = Builder.fail(message, data)
        fun failure() = Builder.failure()
        fun createRejectedResult() = Builder.createRejectedResult()
        fun createNoPermissionResult() = Builder.createNoPermissionResult()
        fun reject(message: String?, data: JSONObject?) = Builder.reject(message, data)
        fun createUnhandledResult() = Builder.createUnhandledResult()
        fun unavailable(message: String?, data: JSONObject?) = Builder.unavailable(message, data)
    }
}
