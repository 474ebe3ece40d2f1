/*
 * Plain integer and string constants: channel state codes 0 to 6, numeric error codes, two
 * close-reason texts and two WebSocket close status codes. The nested holders are inner classes,
 * but their constants are static and read through the class name, with no instance needed.
 */
package fennovio.optional.union;

public class WsConstants {
    /**
     * Values run 0 to 6 without gaps, so code comparing or indexing by state relies on this order.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_SUSPENDED = 3;

    public static final int STATE_CLOSING = 4;
    public static final int STATE_CLOSED  = 5;
    public static final int STATE_FAILED  = 6;

    public class ErrorCodes {
        public static final int CODE_NORMAL = 0;
        /**
         * These values share their numbers with HTTP status codes; 512 to 514 are named only by
         * number.
         */
        public static final int CODE_NOT_FOUND = 404;
        public static final int CODE_CONFLICT = 409;
        public static final int CODE_GONE = 410;

        public static final int CODE_LENGTH_REQUIRED = 411;
        public static final int CODE_PRECONDITION_FAILED = 412;
        public static final int CODE_PAYLOAD_TOO_LARGE = 413;
        public static final int CODE_URI_TOO_LONG = 414;
        public static final int CODE_UNSUPPORTED_MEDIA_TYPE = 415;
        public static final int CODE_RANGE_NOT_SATISFIABLE = 416;
        public static final int CODE_EXPECTATION_FAILED = 417;

        public static final int CODE_NOT_EXTENDED = 510;
        public static final int CODE_NETWORK_AUTH_REQUIRED = 511;
        public static final int CODE_CUSTOM_512 = 512;
        public static final int CODE_CUSTOM_513 = 513;
        public static final int CODE_CUSTOM_514 = 514;

    }

    public class CloseReasons {
        public static final String NORMAL_CLOSE_REASON = "normal close";
        public static final String ABNORMAL_CLOSE_REASON = "abnormal close";

        /**
         * Package-private, so code outside the package cannot create this holder.
         */
        CloseReasons(){}
    }

    public class CloseCodes {

        /**
         * WebSocket close status values for normal closure and going away.
         */
        public static final int CODE_NORMAL_CLOSURE = 1000;
        public static final int CODE_GOING_AWAY = 1001;

        CloseCodes(){}
    }

}
