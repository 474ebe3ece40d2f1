// Stand-in for the Douyin open SDK's request base: the type of request sent to the Douyin app.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public abstract int getType();
}
