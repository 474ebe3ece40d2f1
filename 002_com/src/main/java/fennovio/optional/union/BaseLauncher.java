package fennovio.optional.union;

import android.content.Context;
import android.content.Intent;

/**
 * A handler for a host registered through UnionRouter.configScheme(...).registerHost(host, cls).
 * The router creates it through its no-arg constructor, hands it the class name the url's route
 * path maps to and the request, then calls launch.
 */
public abstract class BaseLauncher {
    private String targetClassName;
    private Request request;

    void setUp(String targetClassName, Request request) {
        this.targetClassName = targetClassName;
        this.request = request;
    }

    public abstract void launch(Context context);

    public String getTargetClassName() {
        return targetClassName;
    }

    public Request getRequest() {
        return request;
    }

    /** The opened url and the Intent carrying it as data and its query parameters as extras. */
    public static class Request {
        private final String url;
        private final Intent intent;

        Request(String url, Intent intent) {
            this.url = url;
            this.intent = intent;
        }

        public String getUrl() {
            return url;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
