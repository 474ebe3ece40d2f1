/*
 * Base FrameLayout for hosting web content, with release, loadUrl and isReady left to subclasses.
 * The constructor routes the given Activity through ZeusTransformUtils before FrameLayout receives
 * it. Each concrete method first calls Robust's PatchProxy and, if a patch answers, returns its
 * result instead of running its own body.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public abstract class BaseWebLayout extends FrameLayout{

    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect quickRedirect;
    public static final String defaultText = "";

    public static final String fallbackText = "";
    protected Activity activity;
    private final String identifier;

    public BaseWebLayout(Activity activity, String identifier)   {
        // The wrapping sits inline because super must come first; the activity field is then read
        // back from getContext(), so it holds the wrapped context rather than the raw parameter.
        super((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union"));
        this.activity = ZeusTransformUtils.wrapperContext2Activity((Activity) getContext(),"jaldalix.plugin.union");
        this.identifier = identifier;
    }

    public  void syncCookie(String url, String cookie){
        if (PatchProxy.proxy(new Object[]{url, cookie}, this, quickRedirect, false, defaultText) != null) {
            return;
        }
        // A null or empty cookie leaves the cookie store untouched.
        if (!TextUtils.isEmpty(cookie)) {
            // createInstance must run before the getInstance call below, which fails without it.
            CookieSyncManager.createInstance((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity.getApplicationContext(), "jaldalix.plugin.union") , Context.class,"jaldalix.plugin.union")).sync();
            CookieManager.getInstance().setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        }
    }
    public boolean isEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, defaultText);
        if (result != null) {
            return (Boolean) result.result;
        }
        // True only when identifier equals defaultText.
        return defaultText.equals(identifier);
    }
    static void resumeWebViewTimers(WebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, null, quickRedirect, true, defaultText) != null) {
            return;
        }
        if (webView != null) {
            try {
                // resumeTimers affects every WebView in the process; any Throwable it raises is
                // swallowed.
                webView.resumeTimers();
            } catch (Throwable ignored){
            }
        }
    }

    public abstract void release();
    public abstract void loadUrl(String url);
    public abstract boolean isReady();

}
