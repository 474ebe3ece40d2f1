package com.android.ttcjpaysdk.base.network.ttnet;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedString;

import java.util.List;
import java.util.Map;

/** The payment SDK's requests on the TTNet path: a form post, a body post and a GET, by full URL. */
public interface CJPayTTNetApi {
    @FormUrlEncoded
    @POST
    Call<String> doPost(@MaxLength int maxLength, @Url String url, @QueryMap Map<String, String> queryMap,
                        @FieldMap Map<String, String> fieldMap, @HeaderList List<Header> headers);

    @POST
    Call<String> postBody(@MaxLength int maxLength, @Url String url, @QueryMap Map<String, String> queryMap,
                          @Body TypedString body, @HeaderList List<Header> headers);

    @GET
    Call<String> doGet(@MaxLength int maxLength, @AddCommonParam boolean addCommonParams, @Url String url,
                       @QueryMap Map<String, String> queryMap, @HeaderList List<Header> headers);
}
