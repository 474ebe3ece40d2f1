package fennovio.optional.union

/**
 * @description 下载模块常量配置
 */
object DownloadConstants {
    /**
     * 下载TAG
     */
    const val TAG = "Download_Module"

    /**
     * 下载目录名
     */
    const val DOWNLOAD_DIR_NAME = "download"

    /**
     * 文件名参数Key
     */
    const val FILE_NAME_KEY = "file_name"

    /**
     * These are compile-time constants, so their values are inlined into every caller. Changing
     * one requires recompiling the code that uses it.
     */
    const val PROGRESS_MIN = 0

    const val PROGRESS_MAX = 100

    const val PROGRESS_SCALE = 1000

    /**
     * 错误消息 - 存储路径获取失败
     */
    const val ERROR_MSG_STORAGE_PATH = "无法获取存储路径"

    /**
     * 错误消息 - 无可恢复任务
     */
    const val ERROR_MSG_NO_RESUMABLE_TASK = "无可恢复的下载任务"

    /**
     * 错误消息 - 任务数量限制
     */
    const val ERROR_MSG_TASK_LIMIT_EXCEEDED = "超过最大下载任务数量"

    /**
     * 错误消息 - 任务已存在
     */
    const val ERROR_MSG_TASK_EXISTS = "下载任务已存在"

    const val MAX_CONCURRENT_TASKS = 5

    const val MAX_RETRY_COUNT = 3

    /**
     * This string must match on both the sending and receiving side of the download status.
     */
    const val STATUS_ACTION = "gsdk_download_status_all"

    /**
     * 状态类型 Key
     */
    const val STATUS_KEY = "status"

    /**
     * 扩展参数 Key
     */
    const val EXTRA_KEY = "extra"

    /**
     * 下载链接 Key
     */
    const val URL_KEY = "url"

    /**
     * SDK OpenID Key
     */
    const val OPEN_ID_KEY = "sdk_open_id"

    /**
     * 错误码 Key
     */
    const val ERROR_CODE_KEY = "error_code"

    /**
     * 错误消息 Key
     */
    const val ERROR_MSG_KEY = "error_msg"
}
