/*
 * Supplies configuration to the account SDK: a host name, the application context wrapped for the
 * plugin, a request factory, an event sink and fixed identity values. For GET and form POST, the
 * factory gets the retrofit service from ServiceManager, builds a RawRequestApi against the
 * current bsdkDomain, converts the NameValuePair headers into retrofit Headers, and runs the call
 * synchronously. It then turns the SsResponse back into an AccountResult holding the URL, status,
 * headers and body. The domain is read again on every request, so a change to
 * NetworkSettingsConfig applies to the next call.
 */
package fennovio.optional.union;

import android.content.Context;
import android.net.Uri;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TTAccountConfigImpl implements TTAccountConfig {

    @Override
    public String getAppName() {
        // Returns only the host part of bsdkDomain. Any exception while parsing is logged and
        // falls through to the fixed default host.
        try {
            Uri uri = Uri.parse(NetworkSettingsConfig.getInstance().bsdkDomain);
            // A domain without a scheme still parses, but has no host part. For example, a bare
            // host name gives getHost() == null, and that null is returned rather than the
            // fallback.
            return uri.getHost();
        } catch (Exception e) {
            ALogger.w("AccountConfigImpl","uri.getHost is exception",e);
        }
        return "bsdk.sdkhost.example";
    }

    @Override
    public Context getContext() {
        // The app context from UnionManager is wrapped again on every call and is not cached.
        return (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
    }

    @Override
    public AccountApiFactory getAccountApi() {
        return new AccountApiFactory() {
            @Override
            public AccountResult buildResult(final int what, final String url,
                                             final List<NameValuePair> headerPairs) throws Exception {

                List wrapperedParams = (List) ZeusTransformUtils.wrapperContextForParams(headerPairs, List.class, "jaldalix.plugin.union");
                // The URL is passed on whole, and only the converted header list varies between
                // calls.
                Call<String> call = ((RawRequestApi) ZeusTransformUtils.preCheckCast(((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(RawRequestApi.class), RawRequestApi.class, "jaldalix.plugin.union")).getRequest(true, url, null,
                    toHeaders(wrapperedParams), null);

                // execute blocks until the response arrives, and network exceptions propagate
                // through the throws clause. Because Android rejects network work on the main
                // thread, callers must invoke this from a background thread.
                return toResult(call.execute());
            }

            @Override
            public AccountResult buildResultWithParams(final int what, final String urlString,
                                                       final Map<String, String> map, final List<NameValuePair> headerPairs) throws Exception {
                Map wrapperedMapParams = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
                List wrapperedListParams = (List) ZeusTransformUtils.wrapperContextForParams(headerPairs, List.class, "jaldalix.plugin.union");

                // Uses the same service lookup and domain as the GET path, but posts the wrapped
                // map as form fields along with the converted headers.
                Call<String> call = ((RawRequestApi) ZeusTransformUtils.preCheckCast(((IRetrofitService)
                        ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class),
                                IRetrofitService.class, "jaldalix.plugin.union"))
                        .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(RawRequestApi.class), RawRequestApi.class, "jaldalix.plugin.union"))
                        .postForm(true, urlString,
                                toHeaders(wrapperedListParams), wrapperedMapParams);

                return toResult(call.execute());
            }

            @Override
            public AccountResult buildResultWithTokens(int what, String url, Map<String, String> map, String string, String string1, List<NameValuePair> headerPairs) {

                Map wrapperedMapParams = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
                List wrapperedListParams = (List) ZeusTransformUtils.wrapperContextForParams(headerPairs, List.class, "jaldalix.plugin.union");

                return null;
            }

            @Override
            public int mapErrorCode(Context context, Throwable th) {
                Context wrapperedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
                return 0;
            }
        };


    }

    @Override
    public JsonResultCallback getSettings() {
        return new JsonResultCallback() {
            @Override
            public void onJsonResult(String eventName, JSONObject jsonObject) {
                // Each named JSON event is forwarded to UnionManager.sendLog, with false as the
                // first argument.
                UnionManager.getInstance().sendLog(false,eventName,jsonObject);
            }

            @Override public void onResult(long value, String text) {
            }
        };
    }

    @Override
    public String getAppId() {
        // The value is read from UnionManager.getDid on every call.
        return UnionManager.getInstance().getDid();
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public boolean isLogEnabled() {
        return true;
    }

    @Override
    public String getChannel() {
        return "YOUR_CHANNEL_KEY";
    }

    @Override
    public String getVersionName() {
        return "3176";
    }

    /**
     * Builds a new list in input order, with one Header per NameValuePair holding the same name
     * and value. An empty input gives an empty list.
     */
    private List<Header> toHeaders(List<NameValuePair> headerPairs) {
        List wrapperedHeaderPairs = (List) ZeusTransformUtils.wrapperContextForParams(headerPairs, List.class, "jaldalix.plugin.union");
        List<Header> headers = new ArrayList<>();
        // Each element is cast twice, once to read its name and once to read its value.
        for (int i = 0; i < wrapperedHeaderPairs.size(); i++) {
            headers.add(new Header(((NameValuePair) ZeusTransformUtils.preCheckCast(wrapperedHeaderPairs.get(i), NameValuePair.class, "jaldalix.plugin.union")).getName(), ((NameValuePair) ZeusTransformUtils.preCheckCast(wrapperedHeaderPairs.get(i), NameValuePair.class, "jaldalix.plugin.union")).getValue()));
        }
        return headers;
    }

    /**
     * Returns null only when ssResponse itself is null; any non-null response yields an
     * AccountResult.
     */
    private AccountResult toResult(SsResponse<String> ssResponse) {
        AccountResult accountResult = null;
        if (ssResponse != null) {
            String realUrl = "";
            // If there is no raw response, the URL stays empty and the status stays -1, so -1
            // marks a missing raw response rather than an HTTP status. For example, a raw status
            // of 200 is copied through unchanged.
            int code = -1;
            if(ssResponse.raw() != null) {
                realUrl = ssResponse.raw().getUrl();
                code = ssResponse.raw().getStatus();
            }
            List<NameValuePair> headers = new ArrayList<>();
            List<Header> ssHeaders = ssResponse.headers();
            // A null or empty header list leaves headers empty. Null entries are skipped, so the
            // result can be shorter than the input, and the order is kept.
            if(ssHeaders != null && ssHeaders.size() > 0) {
                for(Object header : ssHeaders) {
                    Header wrapperedHeader = (Header) ZeusTransformUtils.preCheckCast(header, Header.class, "jaldalix.plugin.union");
                    if (wrapperedHeader != null) {
                        headers.add(new NameValuePair(wrapperedHeader.getName(), wrapperedHeader.getValue()));
                    }

                }
            }
            // The body is passed through as a raw string without parsing; interpreting it is left
            // to the AccountResult consumer.
            accountResult = new AccountResult(realUrl, code, headers, (String) ZeusTransformUtils.preCheckCast(ssResponse.body(), String.class, "jaldalix.plugin.union"));
        }
        return accountResult;
    }
}
