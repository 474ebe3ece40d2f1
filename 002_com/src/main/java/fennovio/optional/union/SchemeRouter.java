package fennovio.optional.union;

import android.content.Context;
import android.net.Uri;

/**
 * Opens an in-app url through UnionRouter; each param is added to the url's query, which
 * UnionRouter hands to the page as extras.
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

        /** Returns false when UnionRouter resolves nothing for the url. */
        public boolean open() {
            return UnionRouter.open(context, builder.build().toString());
        }
    }
}
