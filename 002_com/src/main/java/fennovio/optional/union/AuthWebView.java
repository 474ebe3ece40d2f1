/*
 * Builds an authorization URL from AuthModels.AuthParams and loads it into one WebView shared by
 * the whole process. getWebView creates that view lazily through init, which turns on JavaScript
 * and DOM storage and sizes the view to fill a RelativeLayout parent. loadAuthPage calls
 * getWebView first and then loads the result of buildAuthUrl. Every method first lets PatchProxy
 * supply the result; on a non-null result it returns at once without running its own body.
 */
package fennovio.optional.union;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;

public class AuthWebView {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static and set once, so it keeps the context of the first caller, and later calls reuse it
     * whatever context they pass.
     */
    private static WebView webView;

    public static void init(Context context) {
        // patch_code
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "c25d237ac19895156b81788569b4410f") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        webView = new WebView(wrappedContext);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    public static WebView getWebView(Context context) {
        // patch_code
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "eecc25b35e4387908a2e014b318f2226");
        if (proxy != null) {
            return (WebView) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        // There is no locking here; WebView itself must be created and used on one UI thread, so
        // callers are expected to stay on it.
        if (webView == null) {
            init(wrappedContext);
        }
        return webView;
    }

    public static void loadAuthPage(Context context, AuthModels.AuthParams authParams, String host, String path) {
        // patch_code
        if (PatchProxy.proxy(new Object[]{context, authParams, host, path}, null, patchRedirect, true, "930e79fa429e969789c329e037882925") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        // Called only to create the view if needed; the next line reads the static field, not this
        // return value.
        getWebView(wrappedContext);
        webView.loadUrl(buildAuthUrl(wrappedContext, authParams, host, path));
    }

    public static String buildAuthUrl(Context context, AuthModels.AuthParams authParams, String host, String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, authParams, host, path}, null, patchRedirect, true, "5b3e33519c5d1db25b45c94248334a01");
        if (proxy != null) {
            return (String) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        StringBuilder sb = new StringBuilder();
        // 可选权限：",1" 表示默认勾选，",0" 表示默认不勾选
        if (!TextUtils.isEmpty(authParams.optionalScopeChecked)) {
            // Checked scopes go first, then unchecked ones, each followed by its flag: checked
            // "a,b" and unchecked "c" give "a,1,b,1,c,0". A null or empty list adds nothing, and
            // an empty result is still sent as optionalScope.
            String[] split = authParams.optionalScopeChecked.split(",");
            for (int i = 0; i < split.length; i++) {
                // A separator is written only between entries, so the string never starts with a
                // comma.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(split[i] + ",1");
            }
        }
        if (!TextUtils.isEmpty(authParams.optionalScopeUnchecked)) {
            for (String scope : authParams.optionalScopeUnchecked.split(",")) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(scope + ",0");
            }
        }
        // The signature comes from values SignUtils collects for the caller package, not from the
        // query parameters set below, so changing those parameters does not change it.
        List<String> collectSignParams = SignUtils.collectSignParams(wrappedContext, authParams.getCallerPackage());
        Uri.Builder builder = new Uri.Builder();
        // Uri.Builder percent-encodes each query value, so the raw scope and redirect strings are
        // passed as they are.
        builder.scheme(AuthParams.SCHEME_HTTPS);
        builder.authority(host);
        builder.path(path);
        builder.appendQueryParameter(AuthParams.RESPONSE_TYPE, AuthParams.RESPONSE_TYPE_CODE);
        builder.appendQueryParameter(AuthParams.REDIRECT_URI, authParams.redirectUri);
        builder.appendQueryParameter(AuthParams.CLIENT_KEY, authParams.getClientKey());
        builder.appendQueryParameter(AuthParams.STATE, authParams.state);
        builder.appendQueryParameter(AuthParams.FROM, AuthParams.FROM_OPENSDK);
        builder.appendQueryParameter(AuthParams.SCOPE, authParams.scope);
        builder.appendQueryParameter(AuthParams.OPTIONAL_SCOPE, sb.toString());
        builder.appendQueryParameter(AuthParams.SIGNATURE, SignUtils.computeSign(collectSignParams));
        builder.appendQueryParameter(AuthParams.APP_IDENTITY, AppIdentityUtils.getAppIdentity(authParams.getCallerPackage()));
        builder.appendQueryParameter(AuthParams.DEVICE_PLATFORM, "android");
        return builder.build().toString();
    }
}
