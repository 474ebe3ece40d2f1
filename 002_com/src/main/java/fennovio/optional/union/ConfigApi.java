/*
 * Declares one GET request that sends a map as query parameters to the config path and returns the
 * body as a String.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.Map;

public interface ConfigApi {
    String baseUrl = "https://config.example";
    String configPath = "/client_auth/js_sdk/config/v1/";

    @GET(configPath)
    Call<String> fetchConfig(@QueryMap Map<String, String> params);
}
