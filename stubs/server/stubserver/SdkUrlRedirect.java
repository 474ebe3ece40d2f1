// Stand-in wiring for the SDK's servers, for code that uses HttpURLConnection rather than okhttp:
// once installed (StartRoutes does it when the stub server starts), every http and https URL
// opened in this JVM goes to the stub server (scheme, host and port replaced, path and query
// kept), like SdkHostInterceptor does for okhttp. Loopback URLs are opened as they are. Needs
// --add-exports java.base/sun.net.www.protocol.http=ALL-UNNAMED (the surefire argLine) to reach
// the JDK's own http handler; without it nothing is redirected.
package stubserver;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class SdkUrlRedirect {
    private static boolean installed;

    private SdkUrlRedirect() {
    }

    static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        URLStreamHandler http;
        try {
            http = (URLStreamHandler) Class.forName("sun.net.www.protocol.http.Handler")
                    .getConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return;
        }
        Redirect redirect = new Redirect(http);
        try {
            URL.setURLStreamHandlerFactory(protocol ->
                    "http".equals(protocol) || "https".equals(protocol) ? redirect : null);
        } catch (Error alreadySet) {
            // set once per JVM (an earlier Robolectric sandbox); it reads the same server property
        }
    }

    static final class Redirect extends URLStreamHandler {
        private final URLStreamHandler http;

        Redirect(URLStreamHandler http) {
            this.http = http;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            String server = System.getProperty(StubServer.URL_PROPERTY);
            String host = url.getHost();
            boolean loopback = "127.0.0.1".equals(host) || "localhost".equals(host);
            String target = server == null || loopback ? url.toString() : server + url.getFile();
            return new URL(null, target, http).openConnection();
        }
    }
}
