/*
 * Declares two generic HTTP calls whose URL is given at call time and whose body comes back as a
 * raw String inside a Call, which the caller must execute or enqueue.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface RawRequestApi {
    /**
     * Query pairs and headers are passed as collections, and the extra-info object is handed to
     * the client along with the request.
     */
    @GET
    Call<String> getRequest(@AddCommonParam boolean addCommonParams, @Url String url,
                                           @QueryMap Map<String, String> queryParams,
                                           @HeaderList List<Header> headerList,
                                           @ExtraInfo Object object);

    /**
     * Fields are sent form-encoded in the request body, with headers from the list.
     */
    @FormUrlEncoded
    @POST
    Call<String> postForm(@AddCommonParam boolean addCommonParams, @Url String url,
                          @HeaderList List<Header> headerList, @FieldMap Map<String, String> fields);
}
