// An interceptor a RouteInterceptorManager asks before a route opens: whether it handles the intent, then whether it takes it.
package fennovio.optional.union;

import android.content.Context;

public interface RouteInterceptor {

    boolean matches(RouteIntent routeIntent);

    boolean intercept(Context context, RouteIntent routeIntent);
}
