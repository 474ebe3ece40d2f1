// Starts what a SmartRoute's RouteIntent names, through UnionRouter's routes, schemes and host launchers.
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class RouteDispatcher {
    private static final RouteDispatcher INSTANCE = new RouteDispatcher();

    private RouteDispatcher() {
    }

    static RouteDispatcher getInstance() {
        return INSTANCE;
    }

    void start(Context context, RouteIntent routeIntent) {
        Uri uri = Uri.parse(routeIntent.getUrl());
        int requestCode = routeIntent.hasRequestCode() ? routeIntent.getRequestCode() : UnionRouter.NO_REQUEST_CODE;
        if (!UnionRouter.route(context, uri, routeIntent.getIntent(), requestCode)) {
            RouteLog.e("RouteDispatcher#no route for " + routeIntent.getUrl());
            return;
        }
        int enterAnim = routeIntent.getEnterAnim();
        int exitAnim = routeIntent.getExitAnim();
        if (context instanceof Activity && (enterAnim != -1 || exitAnim != -1)) {
            ((Activity) context).overridePendingTransition(Math.max(enterAnim, 0), Math.max(exitAnim, 0));
        }
    }

    /** The Intent that would start the url's activity, or null when no route path matches it. */
    Intent resolveIntent(Context context, RouteIntent routeIntent) {
        String target = UnionRouter.routeTarget(Uri.parse(routeIntent.getUrl()));
        if (target == null) {
            return null;
        }
        Intent intent = new Intent(routeIntent.getIntent());
        intent.setClassName(context, target);
        return intent;
    }
}
