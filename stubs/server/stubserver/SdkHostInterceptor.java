// Stand-in wiring for the SDK's servers: the one setting that points every SDK host at the stub
// server. Once StubServer runs (its URL in the system property), each request's scheme, host and
// port are replaced by the server's; path and query stay.
package stubserver;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class SdkHostInterceptor implements Interceptor {
    /** The URL a request for {@code url} is sent to: the stub server's when it runs, else the same. */
    public static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty(StubServer.URL_PROPERTY);
        if (server == null) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().url(redirect(request.url())).build());
    }
}
