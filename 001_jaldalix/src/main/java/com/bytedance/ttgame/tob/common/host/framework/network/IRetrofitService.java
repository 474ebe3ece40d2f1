package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * The host's network service: one client per base URL, shared by the host and the plug-in.
 */
public interface IRetrofitService extends IService {
    IRetrofit getRetrofit(String baseUrl);
}
