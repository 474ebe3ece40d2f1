// Stand-in for the bridge library's service interface: the host app may register one with ServiceManager to hand the bridge its settings and take its error reports.
package com.bytedance.sdk.bridge.api;

import fennovio.optional.union.LazyConfig;
import fennovio.optional.union.RequestOptions;

public interface BridgeService {

    RequestOptions initBridgeConfig();

    LazyConfig initBridgeLazyConfig();

    void reportErrorInfo(String tag, String message);
}
