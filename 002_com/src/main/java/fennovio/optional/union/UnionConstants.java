/*
 * Groups the values used in reports: the OS name, separators, numeric event and result codes,
 * event names, event field keys and the collection endpoint. Every field except those in
 * EventNames is static final. That makes those primitive and String values compile-time constants
 * copied into callers, so changing one requires rebuilding the code that uses it.
 */
package fennovio.optional.union;

/**
 * 定义上报常量
 */
public class UnionConstants {
    /**
     * 上报的os名称
     */
    public static final String OS_NAME = "Android";

    /**
     * 分隔符
     */
    public static final class Separators {
        /**
         * 制表符分隔符
         */
        public static final String TAB = "\t";

        /**
         * #_#分隔符
         */
        public static final String PAIR_SEPARATOR = "#_#";

        /**
         * 冒号分隔符
         */
        public static final String COLON = ":";
    }

    /**
     * 事件编号定义
     */
    public static final class EventCodes {
        /**
         * Event codes fall into the groups 0, 100 to 103, 200 to 211 and 300 to 301. CODE_201 and
         * CODE_201_END share the value 201, so the value alone cannot tell them apart.
         */
        public static final int CODE_0 = 0;

        public static final int CODE_100 = 100;

        public static final int CODE_101 = 101;

        public static final int CODE_102 = 102;

        public static final int CODE_103 = 103;

        public static final int CODE_300 = 300;

        public static final int CODE_301 = 301;

        public static final int CODE_200 = 200;

        public static final int CODE_201 = 201;
        public static final int CODE_201_END = 201;

        public static final int CODE_202 = 202;

        public static final int CODE_203 = 203;

        public static final int CODE_204 = 204;

        public static final int CODE_205 = 205;

        public static final int CODE_206 = 206;

        public static final int CODE_207 = 207;

        public static final int CODE_208 = 208;

        public static final int CODE_209 = 209;

        public static final int CODE_210 = 210;

        public static final int CODE_211 = 211;
    }

    /**
     * 结果码定义
     */
    public static final class ResultCodes {
        /**
         * Result codes run from 401 to 408 in order, one constant per value.
         */
        public static final int RESULT_401 = 401;

        public static final int RESULT_402 = 402;

        public static final int RESULT_403 = 403;

        public static final int RESULT_404 = 404;

        public static final int RESULT_405 = 405;

        public static final int RESULT_406 = 406;

        public static final int RESULT_407 = 407;

        public static final int RESULT_408 = 408;
    }

    /**
     * event事件字符串常量
     */
    public static final class EventNames {
        /**
         * crash_origin事件
         */
        public static String CRASH_ORIGIN = "crash_origin";

        /**
         * crash_start事件
         */
        public static String CRASH_START = "crash_start";

        /**
         * crash_mid事件
         */
        public static String CRASH_MID = "crash_mid";

        /**
         * crash_end事件
         */
        public static String CRASH_END = "crash_end";

        /**
         * log_start事件
         */
        public static String LOG_START = "log_start";

        /**
         * log_step_事件前缀
         */
        public static String LOG_STEP_PREFIX = "log_step_";

        /**
         * log_err事件
         */
        public static String LOG_ERR = "log_err";

        /**
         * log_end事件
         */
        public static String LOG_END = "log_end";

        /**
         * upload_start事件
         */
        public static String UPLOAD_START = "upload_start";

        /**
         * upload_end事件
         */
        public static String UPLOAD_END = "upload_end";

        /**
         * Like every EventNames field, this one is not final, so it is read at run time and an
         * assignment anywhere changes it for all users. CrashRecorder reports it after writing a
         * crash record.
         */
        public static String MARK_ALOG = "mark_alog";

        /**
         * Reported by uploadCrash once log files are found and the crash type is known.
         */
        public static String COLLECT_ALOG = "collect_alog";

        /**
         * Set on the collect event and reported again after LogUploader reports success.
         */
        public static String UPLOAD_ALOG = "upload_alog";

        public static String CRASH_CALLBACK = "crash_callback";
    }

    /**
     * event事件字段key
     */
    public static final class EventKeys {
        /**
         * 事件time字段key
         */
        public static final String EVENT_TIME = "event_time";

        /**
         * 事件name字段key
         */
        public static final String EVENT = "event";

        /**
         * 事件type字段key
         */
        public static final String EVENT_TYPE = "event_type";

        /**
         * crash_summary字段key
         */
        public static final String CRASH_SUMMARY = "crash_summary";

        /**
         * crash_type字段key
         */
        public static final String CRASH_TYPE = "crash_type";

        /**
         * state字段key
         */
        public static final String STATE = "state";

        /**
         * error_info字段key
         */
        public static final String ERROR_INFO = "error_info";

        /**
         * uuid字段key
         */
        public static final String UUID = "uuid";
    }

    /**
     * 收集log上报的url
     */
    public static final class ReportUrls {
        /**
         * 收集log的http上报的url
         */
        public static final String COLLECT_URL = "https://log.example/monitor/collect/c/crash_client_event";
    }
}
