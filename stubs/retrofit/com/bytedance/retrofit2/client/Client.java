// Stand-in for TTNet Retrofit's client.Client: sends one request and answers its response.
package com.bytedance.retrofit2.client;

import java.io.IOException;

public interface Client {
    Response execute(Request request) throws IOException;

    interface Provider {
        Client get();
    }
}
