/*
 * Keeps an ordered list of RouteInterceptor objects and consults them for a RouteIntent.
 * addInterceptor appends to the list. intercepts asks each matching interceptor in insertion order
 * and stops at the first that returns true. matchesUrl only checks matching, on a RouteIntent
 * built from a bare URL.
 */
package fennovio.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.LinkedList;
import java.util.List;

public class RouteInterceptorManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<RouteInterceptor> interceptors = null;

    /**
     * The argument goes through ZeusTransformUtils.wrapperContextForParams before the null check,
     * so a null after that call is dropped. The list is created on the first add and accepts the
     * same interceptor twice.
     */
    public void addInterceptor(RouteInterceptor interceptor) {
        if (PatchProxy.proxy(new Object[]{interceptor}, this, changeQuickRedirect, false, "bf42dbefecebab99a9ba9c34e43f22bf") != null) {
            return;
        }
        interceptor = (RouteInterceptor) ZeusTransformUtils.wrapperContextForParams(interceptor, RouteInterceptor.class, "jaldalix.plugin.union");
        if (interceptor == null) {
            return;
        }
        if (interceptors == null) {
            interceptors = new LinkedList<>();
        }
        interceptors.add(interceptor);
    }

    /**
     * intercept is called only on interceptors whose matches returns true, and interceptors after
     * the first one returning true are never asked. An empty or absent list gives false.
     */
    boolean intercepts(Context context, RouteIntent routeIntent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, routeIntent}, this, changeQuickRedirect, false, "e9722cedc7742a3c450f9fc263e806d8");
        if (proxy != null) {
            return (Boolean) proxy.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (routeIntent == null) {
            // a null intent is always treated as intercepted
            return true;
        }
        if (interceptors == null || interceptors.size() == 0) {
            return false;
        }
        for (RouteInterceptor interceptor : interceptors) {
            if (interceptor.matches(routeIntent)) {
                if (interceptor.intercept(context, routeIntent)) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean matchesUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "56b9dd00170b2237efc2a4ba53972752");
        if (proxy != null) {
            return (Boolean) proxy.result;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (interceptors == null || interceptors.size() == 0) {
            return false;
        }
        // true if any interceptor matches the url
        RouteIntent routeIntent = new RouteIntent.RouteBuilder(url).build();
        for (RouteInterceptor interceptor : interceptors) {
            if (interceptor.matches(routeIntent)) {
                return true;
            }
        }
        return false;
    }
}
