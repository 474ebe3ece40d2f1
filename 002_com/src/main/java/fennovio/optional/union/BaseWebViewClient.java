/*
 * Base AgentWeb client for SDK pages. On an SSL certificate error it finds the hosting Activity by
 * unwrapping the WebView's context through getActivity, then asks the user whether to continue or
 * cancel. The String form of shouldOverrideUrlLoading swallows mailto: links. Subclasses reuse
 * MAILTO_PREFIX and fall back to these methods through super. Every method first passes its
 * arguments to PatchProxy and returns early when that yields a result.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class BaseWebViewClient extends WebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Matched case-sensitively at the start of the URL, so "MAILTO:" is not caught.
     */
    protected static final String MAILTO_PREFIX = "mailto:";

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        Object[] params = {webView, handler, sslError};
        if (PatchProxy.proxy(params, this, changeQuickRedirect, false, "964edb629d07a00d668cb27614135981") != null) {
            return;
        }
        // The dialog needs an Activity window, so the WebView context is unwrapped to its
        // Activity; every cast goes through ZeusTransformUtils with the same package string.
        Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getActivity((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(webView.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        // With no Activity in the context chain, no dialog appears and the handler is neither
        // proceeded nor cancelled here.
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("notification error ssl cert invalid")
                .setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "669689d71cdc151d2e8dc546d5c20d04") != null) {
                            return;
                        }
                        dialog = (DialogInterface) ZeusTransformUtils.wrapperContextForParams(dialog, DialogInterface.class, "jaldalix.plugin.union");
                        // Lets the WebView load the page despite the certificate error.
                        handler.proceed();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "1ee9d4dc87237bb6ee19da21f812d2f8") != null) {
                            return;
                        }
                        dialog = (DialogInterface) ZeusTransformUtils.wrapperContextForParams(dialog, DialogInterface.class, "jaldalix.plugin.union");
                        // Stops the load that failed the certificate check.
                        handler.cancel();
                    }
                })
                .create()
                .show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, "da084b2fbbf12d8c9c9a244f324c4c2c");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        }
        // Returning true tells the WebView the URL is handled, so mailto links are not loaded; any
        // other URL goes to the library's default handling.
        if (url.startsWith(MAILTO_PREFIX)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an Activity appears, one
     * recursive call per wrapper level. An Application context, for example, unwraps to a base
     * context that is neither an Activity nor a wrapper, so the result is null.
     */
    private Activity getActivity(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "fee4d8d9ef1c37588460661706264319");
        if (proxyResult != null) {
            return (Activity) proxyResult.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            return (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        } else if (ZeusTransformUtils.instanceOf(context, ContextWrapper.class)) {
            context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((ContextWrapper) ZeusTransformUtils.preCheckCast(context, ContextWrapper.class, "jaldalix.plugin.union")).getBaseContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
            return (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getActivity(context), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        }
        return null;
    }
}
