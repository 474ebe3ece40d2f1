package fennovio.optional.union;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Runs one blocking route attempt away from the caller's thread and reports the outcome. The
 * callback always receives null as its second argument.
 */
public final class RouteCheckTask implements Runnable { 
    
    public static ChangeQuickRedirect patchRedirect;
    private RouteNetworkManager manager;
    private Context context;
    private String host;
    private RouteCallback callback;

    RouteCheckTask(RouteNetworkManager manager, Context context, String host, RouteCallback callback) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        RouteCallback wrappedCallback = (RouteCallback) ZeusTransformUtils.wrapperContextForParams(callback, RouteCallback.class, "jaldalix.plugin.union");
        this.manager = manager;
        this.context = wrappedContext;
        this.host = host;
        this.callback = wrappedCallback;
    }

    @Override
    public final void run() {
        // A non-null proxy result means an installed patch handled the call, so the body is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b24c00744aeb38b8c4177a978e0380c9") != null) {
            return;
        }
        // This can sleep for up to three seconds, which is why it runs on an executor thread.
        boolean success = this.manager.tryRoute(this.context, this.host);
        RouteCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(success, null);
        }
    }
}
