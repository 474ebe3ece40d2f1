/*
 * Declares one POST call that sends a JSON body to PACKAGE_PATH and returns the raw response as a
 * String. AuthManager creates it against BASE_URL.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.POST;
import com.google.gson.JsonObject;

public interface PackageService {

    String PACKAGE_PATH = "/src/server/v2/package";
    String BASE_URL = "https://jsb.snssdk.com/";

    @Headers({"Content-Type:application/json"})
    @POST(PACKAGE_PATH)
    Call<String> requestPackages(@Body JsonObject body);
}
