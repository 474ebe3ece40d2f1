/*
 * Holds a direct-pay server reply that Gson fills with a numeric code, a message, free-form JSON
 * data and a log id read from the log_id key. The named constants are the code values to compare
 * against.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class DirectPayResponse {
    public int code;
    public String message;
    /**
     * Kept as an untyped JsonObject, so callers read its fields by name.
     */
    public JsonObject data;
    @SerializedName("log_id")
    public String logId;

    /**
     * The pair -1013 and -1012 is the same pair that PayCheckResult.isSingleTokenError tests for.
     */
    public static final int MOBILE_TOKEN_INVALID = -1013;
    public static final int MOBILE_TOKEN_TIMEOUT = -1012;
    public static final int PARAMS_ERROR = -1001;
    public static final int SESSION_EXPIRED_ERROR = -1002;
    public static final int TOKEN_EXPIRED_ERROR = -1003;
    public static final int TOKEN_NOTMATCH_ERROR = -1004;
    public static final int SDK_OPEN_ID_INVALID = -2016;

    public static final int SERVER_ERROR = -5000;

    public static final int PAY_WITH_RICK = -4203;


    public static final int SINGLE_PAYMENT_LIMIT = -2025;
    public static final int MONTHLY_PAYMENT_LIMIT = -2026;
    public static final int PAYMENT_LIMIT = -2027;  // 实名用户支付限制
    public static final int NEED_VERIFIED = -2022;  // 联运实名+抖音实名

    public static final int DEVICE_CANNOT_PAY = -2020;  //  设备不允许支付

}
