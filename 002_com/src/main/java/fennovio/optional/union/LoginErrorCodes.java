/*
 * Negative integer error codes kept as constants; CODE_UNKNOWN has the same value (-1) that
 * UserInfoResults writes as a literal.
 */
package fennovio.optional.union;

// 错误码常量定义
public class LoginErrorCodes {
    public static final int CODE_NETWORK_ERROR = -3000;
    public static final int CODE_LOGIN_EXPIRED = -4001;
    public static final int CODE_CANCELLED = -4201;
    public static final int CODE_SERVER_BUSY = -16000;
    public static final int CODE_UNKNOWN = -1;
}
