package fennovio.optional.union;

import android.content.Context;
import android.net.Uri;

/**
 * Opens an in-app url through SmartRoute and UnionRouter; each param is added to the url's query,
 * which the route hands to the page as extras.
 */
public final class SchemeRouter {

    private SchemeRouter() {
    }

    public static Route buildRoute(Context context, String url) {
        return new Route(context, url);
    }

    public static final class Route {
        private final Context context;
        private final Uri.Builder builder;

        Route(Context context, String url) {
            this.context = context;
            this.builder = Uri.parse(url).buildUpon();
        }

        public Route withParam(String key, String value) {
            builder.appendQueryParameter(key, value);
            return this;
        }

        /** Opens the url through SmartRoute, whose RouteDispatcher resolves it with UnionRouter. */
        public void open() {
            new SmartRoute(context).setUrl(builder.build().toString()).open();
        }
    }
}
