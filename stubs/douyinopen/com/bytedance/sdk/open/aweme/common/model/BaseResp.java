// Stand-in for the Douyin open SDK's response base: the Douyin app's error code (0 = success, -2 = cancelled) and message.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isCancel() {
        return errorCode == -2;
    }
}
