// Stand-in for the AppLog SDK's network client interface (the app supplies the implementation).
package com.bytedance.applog.network;

import java.io.IOException;
import java.util.Map;

public interface INetworkClient {
    String get(String url, Map<String, String> headers) throws IOException;

    String post(String url, byte[] data, Map<String, String> headers) throws IOException;
}
