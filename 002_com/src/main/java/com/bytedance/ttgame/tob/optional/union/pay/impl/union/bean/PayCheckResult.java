/*
 * Wraps the server answer to a benefits request. Gson fills code, msg and data from the code,
 * message and data keys. Each is* method compares code with one fixed value, and 0 means success.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 请求权益信息 返回结果
 */
public class PayCheckResult {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String msg;
    @SerializedName("data")
    public BenefitsData data;

    /**
     * Both setters return this so a result can be built in one chain; for example, new
     * PayCheckResult().setCode(-2025).setMessage(m) makes isSinglePaymentLimit() true.
     */
    public PayCheckResult setCode(int code) {
        this.code = code;
        return this;
    }

    public PayCheckResult setMessage(String msg) {
        this.msg = msg;
        return this;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isMinorLimit() {
        return code == -2023;
    }

    public boolean isNeedVerified() {
        return code == -2022;
    }

    public boolean isTourist() {
        return code == -2019;
    }

    public boolean isSinglePaymentLimit() {
        return code == -2025;
    }

    public boolean isMonthlyPaymentLimit() {
        return code == -2026;
    }

    public boolean isPaymentLimit() {
        return code == -2027;
    }

    /**
     * Matches either -1013 or -1012, which DirectPayResponse names MOBILE_TOKEN_INVALID and
     * MOBILE_TOKEN_TIMEOUT.
     */
    public boolean isSingleTokenError() {   // 单次TOKEN失效或超时
        return code == -1013 || code == -1012;
    }

    @Override
    public String toString() {
        return "PayCheckResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
