/*
 * Watches connectivity and tells every registered NetworkEvents.NetworkListener when the network
 * becomes available or is lost. The constructor picks the mechanism once: from API 21 a
 * ConnectivityManager.NetworkCallback on a default NetworkRequest, below that a broadcast receiver
 * for the connectivity-change action. Both paths end in notifyListeners, which first records 2L or
 * 3L through ProtectBridge and then calls onNetworkAvailable or onNetworkLost on each listener in
 * list order. The two inner classes are non-static so they can reach the monitor that created
 * them.
 */
package fennovio.optional.union;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.receiver.PluginBroadcastReceiver;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkMonitor {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Iterated by notifyListeners on whichever thread delivers the system callback or broadcast.
     */
    private List<NetworkEvents.NetworkListener> listeners;
    /**
     * Only one of networkCallback and receiver gets set, depending on the API level seen in the
     * constructor; the other stays null.
     */
    private NetworkCallbackImpl networkCallback;
    private NetworkChangeReceiver2 receiver;

    /**
     * 网络变化广播接收器，用于在API 21以下版本监听网络变化
     */
    public class NetworkChangeReceiver2 extends PluginBroadcastReceiver {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Private, so only the enclosing monitor creates it, in registerReceiver.
         */
        private NetworkChangeReceiver2() {
        }

        /**
         * 接收广播消息时调用
         *
         * @param context 上下文环境
         * @param intent  接收到的意图
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // patch_code
            if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, "c7db6af4ff171d74480e5a5cb29f7371") != null) {
                return;
            }
            // The intent's extras are not read; the current state is queried afresh, so every
            // broadcast notifies listeners even when the state did not change.
            if (NetworkUtils.isConnected((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                    "jaldalix.plugin.union"))) {
                NetworkMonitor.this.notifyListeners(true);
            } else {
                NetworkMonitor.this.notifyListeners(false);
            }
        }
    }

    /**
     * 网络状态回调实现类，用于在API 21及以上版本监听网络变化
     */
    public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        public static ChangeQuickRedirect patchRedirect;

        private NetworkCallbackImpl() {
        }

        /**
         * Called for each network that matches the request, so listeners may hear available more
         * than once in a row.
         */
        @Override // android.net.ConnectivityManager.NetworkCallback
        public void onAvailable(Network network) {
            // patch_code
            if (PatchProxy.proxy(new Object[]{network}, this, patchRedirect, false, "e17df38f8decef310d88a979d0910b6b") != null) {
                return;
            }
            NetworkMonitor.this.notifyListeners(true);
        }

        /**
         * Also per network: losing one of two connected networks still reports lost, although the
         * other may remain up.
         */
        @Override // android.net.ConnectivityManager.NetworkCallback
        public void onLost(Network network) {
            // patch_code
            if (PatchProxy.proxy(new Object[]{network}, this, patchRedirect, false, "9c204812b9657ee6a43b12f969a18318") != null) {
                return;
            }
            NetworkMonitor.this.notifyListeners(false);
        }
    }

    /**
     * 构造函数
     * @param context 上下文环境
     */
    public NetworkMonitor(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        this.listeners = new ArrayList<>();
        this.networkCallback = null;
        this.receiver = null;
        // LOLLIPOP is API 21, the level where registerNetworkCallback first exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            registerNetworkCallback(context);
        } else {
            registerReceiver(context);
        }
    }

    /**
     * 注册网络变化广播接收器
     * @param context 上下文环境
     */
    private void registerReceiver(Context context) {
        // patch_code
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "bf7ed363b4adf715ba2dc4df95d74763") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        IntentFilter intentFilter = new IntentFilter();
        // The action string is the value of ConnectivityManager.CONNECTIVITY_ACTION.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.receiver = new NetworkChangeReceiver2();
        ZeusTransformUtils.registerReceiver(wrappedContext, this.receiver, intentFilter, "jaldalix.plugin.union");
    }

    /**
     * 通知所有注册的监听器网络状态变化
     * @param available 网络是否可用
     */
    private void notifyListeners(boolean available) {
        // patch_code
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(available ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "42e484e751ace29cb6db209838527c47") != null) {
            return;
        }
        // Recorded before any listener runs: 2L when available and 3L when lost. The patch lookup
        // above boxes the boolean as a byte, 1 or 0.
        ProtectBridge.setLongValue(available ? 2L : 3L);
        Iterator it = ((List) this.listeners).iterator();
        while (it.hasNext()) {
            NetworkEvents.NetworkListener networkListener = (NetworkEvents.NetworkListener) ZeusTransformUtils.preCheckCast(it.next(),
                    NetworkEvents.NetworkListener.class, "jaldalix.plugin.union");
            if (available) {
                networkListener.onNetworkAvailable();
            } else {
                networkListener.onNetworkLost();
            }
        }
    }

    /**
     * 注册网络状态回调
     * @param context 上下文环境
     */
    @TargetApi(21)
    private void registerNetworkCallback(Context context) {
        // patch_code
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "a497929dbf7d37237fa1059d74ea6b14") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        this.networkCallback = new NetworkCallbackImpl();
        // A builder with no added capabilities, giving the platform's default request.
        NetworkRequest build = new NetworkRequest.Builder().build();
        ConnectivityManager connectivityManager = (ConnectivityManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.CONNECTIVITY_SERVICE),
                ConnectivityManager.class, "jaldalix.plugin.union");
        // If the service is missing or registration throws, the constructor still returns normally
        // and no network events arrive; networkCallback stays set either way.
        if (connectivityManager != null) {
            try {
                connectivityManager.registerNetworkCallback(build, this.networkCallback);
            } catch (Exception exc) {
            }
        }
    }
}
