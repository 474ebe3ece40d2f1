/*
 * Models a WX pay status reply parsed by Gson: a code, a message, a PayStatus under data and a log
 * id under log_id. PayStatus pairs each numeric status with a message string taken from
 * PaySettingsConfig. Its four tester methods check status against PAY_SUCCESS,
 * ORDER_CREATE_SUCCESS, CANCEL_DUE_TO_TIMEOUT and PAY_FAILED. The codes 1001 to 1003 and the
 * unknown-error message have no tester here.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean;

import com.google.gson.annotations.SerializedName;

import fennovio.optional.union.PaySettingsConfig;

public class WXPayStatusResponse {
    public int code;
    public String message;
    public PayStatus data;
    @SerializedName("log_id")
    public String logId;

    public static class PayStatus {

        /**
         * Each message is read from PaySettingsConfig.load() once, when PayStatus is first initialised.
         * Later config changes are not seen.
         */
        public static final String ORDER_CREATE_SUCCESS_MSG = PaySettingsConfig.load().wxOrderCreateSuccessMsg;
        public static final int ORDER_CREATE_SUCCESS = 0;

        public static final String PAY_SUCCESS_MSG = PaySettingsConfig.load().wxPaySuccessMsg;
        public static final int PAY_SUCCESS = 2;

        public static final String CANCEL_DUE_TO_TIMEOUT_MSG = PaySettingsConfig.load().wxCancelDueToTimeoutMsg;
        public static final int CANCEL_DUE_TO_TIMEOUT = 5;

        public static final String PAY_FAILED_MSG = PaySettingsConfig.load().wxPayFailedMsg;
        public static final int PAY_FAILED = 99;

        public static final String PAY_CANCEL_MSG = PaySettingsConfig.load().wxPayCancelMsg;
        public static final int QUERY_CANCEL = 1001;

        public static final String EMPTY_RESPONSE_MSG = PaySettingsConfig.load().wxEmptyResponseMsg;
        public static final int EMPTY_RESPONSE = 1002;

        public static final String RECEIVE_ERROR_MSG = PaySettingsConfig.load().wxReceiveErrorMsg;
        public static final int RECEIVE_ERROR = 1003;

        /**
         * This message has no matching int code.
         */
        public static final String UNKNOWN_ERROR_MSG = PaySettingsConfig.load().wxUnknownErrorMsg;

        /**
         * Compared against the int constants above. If the field is absent from the JSON it stays
         * 0, which isOrderCreateSuccess then reads as ORDER_CREATE_SUCCESS.
         */
        public int status;
        @SerializedName("pay_time")
        public long payTime;

        public boolean isPaySuccessful() {
            return status == PAY_SUCCESS;
        }

        public boolean isOrderCreateSuccess() {
            return status == ORDER_CREATE_SUCCESS;
        }

        public boolean isTimeout() {
            return status == CANCEL_DUE_TO_TIMEOUT;
        }

        public boolean isPayError() {
            return status == PAY_FAILED;
        }

    }
}
