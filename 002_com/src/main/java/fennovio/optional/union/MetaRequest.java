package fennovio.optional.union;

import android.content.Context;
import android.util.Log;

import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * The URL is built once in the constructor, so AppBinder.appId and AppBinder.deviceId must already
 * be set.
 */
public class MetaRequest extends BaseRequest {
    private Context appContext;

    public MetaRequest(Context context, String path) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), path);
        appContext = ZeusTransformUtils.wrapperContext(null, "jaldalix.plugin.union");
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        appContext = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
        // buildQueryParams reads the locale from appContext, so appContext must be assigned before
        // this line.
        requestUrl = getBaseHost() + "/v2/r" + buildQueryParams();
    }

    private String getBaseHost() {
        return ServerConfig.getHost();
    }

    public String buildQueryParams() {
        String urlParams = "?os=0&ver=1.10.0";
        urlParams += "&m=2";
        urlParams += "&app_ver=1.10.0";
        String region = "";
        try {
            // On any failure the region is sent as an empty value.
            region = ZeusTransformUtils.getResources(appContext, "jaldalix.plugin.union").getConfiguration().locale.getCountry();
        } catch (Throwable t) {

        }
        urlParams += "&region=" + region;
        urlParams += "&aid=" + AppBinder.appId;
        urlParams += "&did=" + AppBinder.deviceId;
        return urlParams;
    }

    @Override
    public boolean handleResponse(int code, byte[] body) {
        try {
            if (code == 200) {
                if (body != null && body.length > 0) {
                    if (body != null && body.length > 0) {
                        if (body.length == 37) {
                            Log.d("XYZ_META", "[+] Go Go Go");
                            AppBinder.metaReady = true;
                        } else {
                            Log.e("XYZ_META", "[-] We need some help here!");
                        }
                    }
                }
            }
        } catch (Throwable t) {
            AppBinder.metaValid = false;
            Log.e("XYZ_META", "[-] you want some pissed of me , boy?");
        }
        return true;
    }
}
