// Stand-in for the SDK's servers (sign-in, billing, settings, reports, ...): one small HTTP server
// on 127.0.0.1 that the start and the tests launch. Each area registers its routes from its own
// file (see ROUTES); SdkHostInterceptor points every SDK host at this server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StubServer {
    /** The system property that holds the server's base URL once it runs; the network stand-ins read it. */
    public static final String URL_PROPERTY = "sdk.stub.server";

    /** Route files, one an area: each has a public no-argument constructor and implements Routes. */
    private static final String[] ROUTES = {
            "stubserver.UnionCoreRoutes",
            "stubserver.StartRoutes",
            "stubserver.WebviewRoutes",
            "stubserver.AccountRoutes",
            "stubserver.CarrierTelecomRoutes",
            "stubserver.CJPayRoutes",
            "stubserver.CJPayBindCardRoutes",
            "stubserver.CJPayCounterRoutes",
            "stubserver.CJPayIntegratedRoutes",
            "stubserver.PayRoutes",
            "stubserver.FloatingRoutes",
    };

    /** Answers a request, or null to pass it on to the route with the next shorter prefix. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** An area's routes, registered when the server starts. */
    public interface Routes {
        void register(StubServer server);
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;
        /** The body as sent (an uploaded file's bytes). */
        public final byte[] bytes;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.bytes = bytes;
        }

        /** A parameter from the query string, else from a form-encoded body. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : parseForm(body).get(name);
        }
    }

    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, String body) {
            this(status, contentType, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
        }

        /** An answer of bytes (an image), sent as they are. */
        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String body) {
            return new Response(200, "application/json; charset=utf-8", body);
        }

        /** A plain web page: its title as its heading, then its body. */
        public static Response page(String title, CharSequence body) {
            return new Response(200, "text/html; charset=utf-8",
                    "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
        }
    }

    private static final class Route {
        final String method;
        final String pathPrefix;
        final Handler handler;

        Route(String method, String pathPrefix, Handler handler) {
            this.method = method;
            this.pathPrefix = pathPrefix;
            this.handler = handler;
        }
    }

    private static StubServer instance;

    private final HttpServer server;
    private final List<Route> routes = new CopyOnWriteArrayList<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
    }

    /** Starts the server once per process, registers every area's routes, and publishes its URL. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server", e);
            }
            for (String name : ROUTES) {
                try {
                    ((Routes) Class.forName(name).getDeclaredConstructor().newInstance()).register(instance);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("routes " + name, e);
                }
            }
            instance.server.start();
            System.setProperty(URL_PROPERTY, instance.url());
        }
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a route: method ("*" for any) and the path it starts with; the longest prefix is asked first. */
    /**
     * Adds a route: method ("*" for any) and the path it starts with; the longest prefix wins, and a
     * handler that answers null passes the request on to the next-longest.
     */
    public void route(String method, String pathPrefix, Handler handler) {
        routes.add(new Route(method, pathPrefix, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String path = exchange.getRequestURI().getPath();
            List<Route> matching = new ArrayList<>();
            for (Route r : routes) {
                if ((r.method.equals("*") || r.method.equalsIgnoreCase(exchange.getRequestMethod()))
                        && path.startsWith(r.pathPrefix)) {
                    matching.add(r);
                }
            }
            matching.sort((a, b) -> b.pathPrefix.length() - a.pathPrefix.length());
            Request request = new Request(exchange.getRequestMethod(), path,
                    parseForm(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders(),
                    readAll(exchange.getRequestBody()));
            response = null;
            // Longest prefix first; a handler answering null hands the request to the next one.
            for (Route r : matching) {
                response = r.handler.handle(request);
                if (response != null) {
                    break;
                }
            }
            if (response == null) {
                response = new Response(404, "text/plain", "no route for " + path);
            }
        } catch (Exception e) {
            response = new Response(500, "text/plain", String.valueOf(e));
        }
        byte[] bytes = response.body;
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
