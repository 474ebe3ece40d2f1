package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The plug-in's url router. init gives it the route paths ("//host/path") and the activity class
 * each one opens; configScheme names the accepted schemes and the hosts handled by a launcher
 * class. open resolves a url: a registered host runs its launcher, any other url starts the
 * activity its route path maps to.
 */
public final class UnionRouter {
    private static final Map<String, String> ROUTES = new HashMap<>();
    private static SchemeConfig schemeConfig;

    private UnionRouter() {
    }

    public static void init(Context context, Map<String, String> routeMap) {
        ROUTES.clear();
        if (routeMap != null) {
            ROUTES.putAll(routeMap);
        }
    }

    public static SchemeConfig configScheme(String scheme) {
        schemeConfig = new SchemeConfig(scheme);
        return schemeConfig;
    }

    /** requestCode for route(...) that starts the activity without asking for a result. */
    static final int NO_REQUEST_CODE = Integer.MIN_VALUE;

    /** Returns true when the url was resolved and its activity started or its launcher run. */
    public static boolean open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!uri.isOpaque()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        return route(context, uri, intent, NO_REQUEST_CODE);
    }

    /** The activity class the url's route path maps to; null when its scheme is not accepted or no path matches. */
    static String routeTarget(Uri uri) {
        if (schemeConfig == null || !schemeConfig.accepts(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        return ROUTES.get("//" + uri.getHost() + path);
    }

    /**
     * Runs the launcher of the url's host with intent, or starts the activity its route path maps
     * to (for a result when requestCode is set and context is an activity). SmartRoute's
     * RouteDispatcher comes here with the intent its builder filled.
     */
    static boolean route(Context context, Uri uri, Intent intent, int requestCode) {
        if (context == null || schemeConfig == null || !schemeConfig.accepts(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        String target = routeTarget(uri);
        Class<? extends BaseLauncher> launcherClass = schemeConfig.hosts.get(uri.getHost());
        if (launcherClass != null) {
            BaseLauncher launcher;
            try {
                launcher = launcherClass.newInstance();
            } catch (Exception e) {
                return false;
            }
            launcher.setUp(target, new BaseLauncher.Request(uri.toString(), intent));
            launcher.launch(context);
            return true;
        }
        if (target == null) {
            return false;
        }
        if (PagePaths.WEB_ACTIVITY_CLASS.equals(target)) {
            // The web page reads the link's url and title under the web service's names.
            intent.putExtra(WebViewService.keyUrl(), intent.getStringExtra("url"))
                    .putExtra(WebViewService.keyTitle(), intent.getStringExtra("title"));
        }
        intent.setClassName(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (requestCode != NO_REQUEST_CODE) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        return true;
    }

    /** The primary scheme, the other accepted schemes and the launcher class of each host. */
    public static final class SchemeConfig {
        private final Set<String> schemes = new HashSet<>();
        private final Map<String, Class<? extends BaseLauncher>> hosts = new HashMap<>();

        SchemeConfig(String scheme) {
            schemes.add(scheme);
        }

        public SchemeConfig setOtherSchemes(String[] otherSchemes) {
            if (otherSchemes != null) {
                schemes.addAll(Arrays.asList(otherSchemes));
            }
            return this;
        }

        public SchemeConfig registerHost(String host, Class<? extends BaseLauncher> launcherClass) {
            hosts.put(host, launcherClass);
            return this;
        }

        boolean accepts(String scheme) {
            return scheme != null && schemes.contains(scheme);
        }
    }
}
