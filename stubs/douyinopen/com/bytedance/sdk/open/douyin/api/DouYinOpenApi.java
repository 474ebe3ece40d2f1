// Stand-in for the Douyin open SDK's API: authorization requests to the Douyin app and the hand-back of its answer to the entry activity.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public interface DouYinOpenApi {
    boolean authorize(Authorization.Request request);

    boolean isAppSupportAuthorization();

    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
