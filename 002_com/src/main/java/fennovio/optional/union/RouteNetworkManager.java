package fennovio.optional.union;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lazily created singleton that asks for a cellular route. It uses NetworkRequest on API 21 and
 * later, and the legacy HIPRI feature on older releases.
 */
public class RouteNetworkManager {
    public static ChangeQuickRedirect patchRedirect = null;
    private static volatile RouteNetworkManager instance = null;
    private ConnectivityManager connectivityManager = null;
    private ExecutorService executor = null;
    volatile NetworkWatchThread keepAliveThread = null;
    private ConnectivityManager.NetworkCallback networkCallback = null;

    public static RouteNetworkManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "265df448291388c6bbf86c0d3483ac39");
        if (proxy != null) {
            return (RouteNetworkManager) proxy.result;
        }
        // Double-checked locking. It relies on the field being volatile so that other threads
        // never see a half-built instance.
        if (instance == null) {
            synchronized (RouteNetworkManager.class) {
                if (instance == null) {
                    instance = new RouteNetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Blocking call. Returns true when the HIPRI mobile network is up or connecting, or when the
     * route to the host was granted. Any exception, including a null NetworkInfo, yields false.
     */
    final boolean tryRoute(Context context, String host) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, host}, this, patchRedirect, false, "46bd8c907c87fbf2d3f3977a43633598");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            this.connectivityManager = (ConnectivityManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.CONNECTIVITY_SERVICE), ConnectivityManager.class, "jaldalix.plugin.union");
            ConnectivityManager connectivityManager = this.connectivityManager;
            if (connectivityManager == null) {
                return false;
            }
            // Type 5 is TYPE_MOBILE_HIPRI. CONNECTING also counts as success here.
            NetworkInfo.State state = connectivityManager.getNetworkInfo(5).getState();
            if (state.compareTo(NetworkInfo.State.CONNECTED) == 0 || state.compareTo(NetworkInfo.State.CONNECTING) == 0) {
                return true;
            }
            // A result of -1 is a failure and 0 means the feature is already active. Any other
            // value means a request has started and the code must wait for the route.
            int startUsingNetworkFeature = this.connectivityManager.startUsingNetworkFeature(0, "enableHIPRI");
            if (-1 == startUsingNetworkFeature) {
                return false;
            }
            if (startUsingNetworkFeature == 0) {
                return true;
            }
            String extractedHost = HostResolver.extractHost(host);
            // Falls back to the raw host string when no host part could be extracted. A result of
            // -1 means resolution failed.
            int address = HostResolver.resolveAddress(!TextUtils.isEmpty(extractedHost) ? extractedHost : host);
            if (-1 != address) {
                int i = 0;
                try {
                    // Wait up to three seconds for the mobile HIPRI network to connect
                    for (; i < 3 && this.connectivityManager.getNetworkInfo(5).getState().compareTo(NetworkInfo.State.CONNECTED) != 0; i++) {
                        Thread.sleep(1000L);
                    }
                } catch (InterruptedException ignored) {
                }
                // This is attempted even when the network never reached CONNECTED within the wait
                // or the wait was interrupted.
                return this.connectivityManager.requestRouteToHost(5, address);
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * On API 21 and later this files a cellular, internet-capable request and starts a watch
     * thread. On older releases it runs tryRoute on a fresh single-thread executor. Only the
     * latest watch thread or executor is kept.
     */
    public final void requestNetwork(Context context, String host, RouteCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, host, callback}, this, patchRedirect, false, "d6bcbbd10c3d7faaba707e0251f7bd96") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        RouteCallback wrappedCallback = (RouteCallback) ZeusTransformUtils.wrapperContextForParams(callback, RouteCallback.class, "jaldalix.plugin.union");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                this.connectivityManager = (ConnectivityManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.CONNECTIVITY_SERVICE), ConnectivityManager.class, "jaldalix.plugin.union");
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                // Transport 0 is TRANSPORT_CELLULAR and capability 12 is NET_CAPABILITY_INTERNET.
                builder.addTransportType(0);
                builder.addCapability(12);
                NetworkRequest build = builder.build();
                if (this.networkCallback != null) {
                    try {
                        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
                    } catch (Exception ignored) {
                    }
                }
                this.networkCallback = new CellularNetworkCallback(this, wrappedCallback);
                // Cancel the previous watch thread before replacing it, so at most one is kept.
                if (this.keepAliveThread != null) {
                    this.keepAliveThread.cancel();
                    this.keepAliveThread = null;
                }
                this.keepAliveThread = new NetworkWatchThread(this, wrappedCallback);
                this.keepAliveThread.start();
                this.connectivityManager.requestNetwork(build, this.networkCallback);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                if (wrappedCallback != null) {
                    wrappedCallback.onResult(false, null);
                    return;
                }
                return;
            }
        }
        ExecutorService executorService = this.executor;
        if (executorService != null) {
            // shutdownNow interrupts any earlier tryRoute that is still waiting.
            executorService.shutdownNow();
        }
        this.executor = Executors.newSingleThreadExecutor();
        this.executor.submit(new RouteCheckTask(this, wrappedContext, host, wrappedCallback));
    }

    /**
     * Can be called repeatedly. It unregisters the callback, stops the watch thread and executor,
     * and swallows errors so teardown never throws.
     */
    public final void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9de5b2cb12a976a9e1ca4b3f95862a99") != null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (this.connectivityManager != null) {
                    if (this.networkCallback != null) {
                        // unregisterNetworkCallback needs API 21, hence the version branch.
                        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
                        this.networkCallback = null;
                    }
                    this.connectivityManager = null;
                }
            } else if (this.connectivityManager != null) {
                this.connectivityManager = null;
            }
            if (this.keepAliveThread != null) {
                this.keepAliveThread.cancel();
                this.keepAliveThread = null;
            }
            if (this.executor != null) {
                this.executor.shutdownNow();
                this.executor = null;
            }
        } catch (Exception ignored) {
        }
    }
}
