/*
 * Builds the AgentWeb settings for SDK pages: createSettings returns an anonymous
 * AbsAgentWebSettings. Its toSetting first applies the library defaults, then adjusts rendering
 * and layout for the Android version and tags the user agent through appendSdkUserAgent. Most
 * methods first pass their arguments to PatchProxy and return the proxy's result when one comes
 * back.
 */
package fennovio.optional.union;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AgentWebSettingsFactory {
    /**
     * Redirect hook passed to each PatchProxy.proxy call in this class; a non-null proxy result
     * skips the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IAgentWebSettings createSettings() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "526c73caa408f13343b1cb0fded72bed");
        if (proxyResult != null) {
            return (IAgentWebSettings) proxyResult.result;
        }
        return new AbsAgentWebSettings() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public IAgentWebSettings toSetting(WebView webView) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, "28e0f0ceeada160ca54fd6267c4288eb");
                if (proxyResult != null) {
                    return (IAgentWebSettings) proxyResult.result;
                }
                // The library defaults are applied first, so the settings changed below override
                // them.
                super.toSetting(webView);
                WebSettings webSettings = getWebSettings();
                // Only API 19 exactly falls back to software rendering; other versions keep the
                // default layer type.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                // TEXT_AUTOSIZING exists from API 19, so older devices get NORMAL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } else {
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }

                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                // The existing agent string is kept and extended, so the default agent stays at
                // the front.
                String ua = webSettings.getUserAgentString();
                webSettings.setUserAgentString(appendSdkUserAgent(ua));
                return this;
            }

            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {

            }

        };
    }

    private static String appendSdkUserAgent(String source) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true, "7baf85edcfbba239790525fd6b38480b");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // Joins the source agent, a host-version token and an SDK-version token with single
        // spaces. Each version is the first element of the pair UnionManager returns, so an SDK
        // version of 2.1 makes the agent end in " usdk/2.1". A null source becomes the text null.
        return source + " BDGameSDK/" + (String) ZeusTransformUtils.preCheckCast(UnionManager.getInstance().getHostVersion().first, String.class, "jaldalix.plugin.union") + " usdk/" + (String) ZeusTransformUtils.preCheckCast(UnionManager.getInstance().getSdkVersion().first, String.class, "jaldalix.plugin.union");
    }
}
