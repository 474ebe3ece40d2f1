package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * The outcome of a payment as the game sees it: code 0 on success, else the SDK's error code and
 * message, and for an error from the pay channel also the channel's code and message.
 */
public class PayResult {
    public static final int CODE_SUCCESS = 0;

    private int code;
    private String sdkMessage;
    private String channelCode;
    private String channelMsg;
    private String gameOrderId;
    private String gameProductId;

    public static PayResult newSuccessPayResult() {
        PayResult result = new PayResult();
        result.code = CODE_SUCCESS;
        result.sdkMessage = "success";
        return result;
    }

    /** An error of the SDK itself (not logged in, order creation failed, ...). */
    public static PayResult newRocketErrorPayResult(int code, String message) {
        PayResult result = new PayResult();
        result.code = code;
        result.sdkMessage = message;
        return result;
    }

    /** An error the pay channel reported. */
    public static PayResult newChannelErrorPayResult(int channelCode, String channelMsg) {
        PayResult result = newRocketErrorPayResult(channelCode, channelMsg);
        result.channelCode = String.valueOf(channelCode);
        result.channelMsg = channelMsg;
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getSdkMessage() {
        return sdkMessage;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelMsg() {
        return channelMsg;
    }

    public void setChannelMsg(String channelMsg) {
        this.channelMsg = channelMsg;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }

    @Override
    public String toString() {
        return "PayResult{code=" + code + ", sdkMessage='" + sdkMessage + "', channelCode='" + channelCode
                + "', channelMsg='" + channelMsg + "', gameOrderId='" + gameOrderId + "'}";
    }
}
