package fennovio.optional.union;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Dynamic-proxy handler that forwards every call to target. It first inspects activity launches
 * and wraps the service connection of bind calls.
 */
@KeepClass
public class ServiceProxyHandler implements InvocationHandler {
    public static ChangeQuickRedirect patchRedirect;
    private Object target;

    public ServiceProxyHandler(Object target) {
        this.target = target;
    }

    /**
     * Wraps the connection in an IServiceConnection proxy only when the intent action contains the
     * marker. Any failure, including a null intent, returns the connection unchanged.
     */
    public static Object wrapServiceConnection(Intent intent, Object connection) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, connection}, null, patchRedirect, true, "ecfb0f06ab95cd2d24c614bab4a8a468");
        if (result != null) {
            return result.result;
        }
        try {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.contains(StringConstants.SERVICE_ACTION_MARKER)) {
                // The interface is loaded through the connection's own class loader, so the proxy
                // implements the same IServiceConnection type the target expects.
                ClassLoader classLoader = connection.getClass().getClassLoader();
                return Proxy.newProxyInstance(classLoader, new Class[]{classLoader.loadClass("android.app.IServiceConnection")}, new ServiceConnectionHandler(connection));
            }
            return connection;
        } catch (Throwable ignored) {
            return connection;
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{proxy, method, args}, this, patchRedirect, false, "0d17dac104968fd47ef969bcfff2e43c");
        if (result != null) {
            return result.result;
        }
        Intent intent = null;
        if ("startActivity".equals(method.getName()) || "startActivityForResult".equals(method.getName())) {
            Intent launchIntent = null;
            // Only the first Intent argument is passed on. With none, the handler receives null.
            for (int i = 0; i < args.length; i++) {
                if (ZeusTransformUtils.instanceOf(args[i], Intent.class)) {
                    launchIntent = (Intent) ZeusTransformUtils.preCheckCast(args[i], Intent.class, "jaldalix.plugin.union");
                    break;
                }
            }
            LaunchIntentHandler.handle(launchIntent, LaunchContext.getInstance());
        }
        if ("bindService".equals(method.getName()) || "bindIsolatedService".equals(method.getName())) {
            // Falls back to argument index 4 when no ServiceConnection argument is found
            int connectionIndex = 4;
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg != null) {
                    if (ZeusTransformUtils.instanceOf(arg, Intent.class)) {
                        intent = (Intent) ZeusTransformUtils.preCheckCast(arg, Intent.class, "jaldalix.plugin.union");
                    }
                    if (arg.getClass().getName().contains("ServiceConnection")) {
                        connectionIndex = i;
                    }
                }
            }
            // With no Intent argument, intent stays null and the connection comes back unchanged.
            Object wrapServiceConnection = wrapServiceConnection(intent, args[connectionIndex]);
            if (wrapServiceConnection != null) {
                args[connectionIndex] = wrapServiceConnection;
            }
        }
        // Calls through with the possibly replaced arguments. Exceptions from target arrive
        // wrapped in InvocationTargetException.
        return method.invoke(this.target, args);
    }
}
