/*
 * Holds the integer result codes that the account flow compares against. ErrorMessages turns some
 * of them into toast text and decides which are shown, and the login result handler reports
 * NETWORK_ERROR when a request fails. The values are compile-time constants compared only by
 * value. The *_ALT fields and ERROR_N100001 repeat values defined elsewhere, so they match exactly
 * the same codes. Most values are negative, as the N in their names says, but a few are positive
 * and are distinct from their negative counterparts.
 */
package fennovio.optional.union;

/**
 * 错误码常量定义
 * 名称中的 N 表示负数错误码
 */
public class AccountErrorCodes {

    /**
     * Same value as ERROR_N100000_ALT below, so either name matches -100000.
     */
    public static final int ERROR_N100000 = -100000;

    /** 账号授权失败 */
    public static final int ACCOUNT_AUTH_FAILED = -100001;

    public static final int ERROR_N100002 = -100002;

    public static final int ERROR_N100003 = -100003;

    public static final int ERROR_N100004 = -100004;

    public static final int ERROR_N100015 = -100015;

    public static final int ERROR_N100021 = -100021;

    public static final int ERROR_N100023 = -100023;

    public static final int ERROR_N100024 = -100024;

    public static final int ERROR_N100025 = -100025;

    public static final int ERROR_N100030 = -100030;

    public static final int ERROR_N100005 = -100005;

    public static final int ERROR_N100006 = -100006;

    public static final int ERROR_N100008 = -100008;

    public static final int ERROR_N100009 = -100009;

    public static final int ERROR_N100010 = -100010;

    public static final int ERROR_N100011 = -100011;

    public static final int ERROR_N100019 = -100019;

    public static final int ERROR_N100013 = -100013;

    public static final int ERROR_N100014 = -100014;

    public static final int ERROR_N100016 = -100016;

    public static final int ERROR_N100017 = -100017;

    public static final int ERROR_N100018 = -100018;

    public static final int ERROR_N100020 = -100020;

    /**
     * Start of the four-digit negative codes; ErrorMessages.isLoginExpired treats -1002, -1003 and
     * -1004 as an expired login.
     */
    public static final int ERROR_N1001 = -1001;

    /** 登录已过期 */
    public static final int LOGIN_EXPIRED_N1002 = -1002;

    /** 登录已过期 */
    public static final int LOGIN_EXPIRED_N1003 = -1003;

    /** 登录已过期 */
    public static final int LOGIN_EXPIRED_N1004 = -1004;

    public static final int ERROR_N1005 = -1005;

    /** 实名认证错误 */
    public static final int REAL_NAME_ERROR = -1201;

    public static final int ERROR_N1203 = -1203;

    public static final int ERROR_N1204 = -1204;

    public static final int ERROR_N1205 = -1205;

    public static final int ERROR_N1206 = -1206;

    public static final int ERROR_N1207 = -1207;

    public static final int ERROR_N1209 = -1209;

    /** 登录状态已绑定 */
    public static final int LOGIN_STATUS_HAS_BIND = -1007;

    /** 设备不匹配 */
    public static final int DEVICE_NOT_MATCH = -1008;

    public static final int ERROR_N1010 = -1010;

    /**
     * Positive value, so 1039 and -1039 are different results.
     */
    public static final int ERROR_1039 = 1039;

    /** 服务端错误 */
    public static final int SERVER_ERROR = -5000;

    public static final int ERROR_1011 = 1011;

    public static final int ERROR_1041 = 1041;

    public static final int ERROR_1060 = 1060;

    /**
     * Duplicate of ERROR_1041; both equal 1041.
     */
    public static final int ERROR_1041_ALT = 1041;

    public static final int ERROR_1001 = 1001;

    /**
     * Positive 1206 differs from ERROR_N1206, which is -1206.
     */
    public static final int ERROR_1206 = 1206;

    public static final int ERROR_N100000_ALT = -100000;

    /**
     * Same value as ACCOUNT_AUTH_FAILED, so a check against either name accepts -100001.
     */
    public static final int ERROR_N100001 = -100001;

    public static final int ERROR_N1011 = -1011;

    /**
     * showError keeps the caller's message for this code instead of looking up text, so an empty
     * message leads to no toast.
     */
    public static final int ERROR_N4001 = -4001;

    /** 网络错误 */
    public static final int NETWORK_ERROR = -3000;

    public static final int ERROR_N16001 = -16001;

    public static final int ERROR_N16002 = -16002;

    public static final int ERROR_N16003 = -16003;

    public static final int ERROR_N1 = -1;

    public static final int ERROR_N1401 = -1401;

    /** 换绑时原手机号错误 */
    public static final int REBIND_ORIGIN_PHONE_ERROR = -1402;

    /** 换绑时原手机号票据错误 */
    public static final int REBIND_ORIGIN_PHONE_TICKET_ERROR = -1403;

    /** 换绑时新手机号票据错误 */
    public static final int REBIND_NEW_PHONE_TICKET_ERROR = -1404;

    /**
     * Equal to ERROR_N1011; ErrorMessages.isNeedRebind compares against this name, so -1011
     * matches whichever constant produced it.
     */
    public static final int ERROR_N1011_ALT = -1011;

    /** 多设备登录达到上限 */
    public static final int MULTI_DEVICE_TOUCH_MAX_ERROR = -1012;

    public static final int ERROR_7 = 7;

    public static final int ERROR_N4002 = -4002;

    public static final int ERROR_N4003 = -4003;

    public static final int ERROR_2032 = 2032;

    public static final int ERROR_N1511 = -1511;

    public static final int ERROR_N1512 = -1512;

    public static final int ERROR_N1513 = -1513;

    public static final int ERROR_N1514 = -1514;

    public static final int ERROR_N1515 = -1515;

    public static final int ERROR_N1516 = -1516;

    public static final int ERROR_N1517 = -1517;

    public static final int ERROR_N100002_ALT = -100002;

    public static final int ERROR_1075 = 1075;

    /**
     * Same -1 as ERROR_N1.
     */
    public static final int ERROR_N1_ALT = -1;
}
