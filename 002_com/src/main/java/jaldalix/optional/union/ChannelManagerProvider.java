/*
 * Lazily builds one process-wide ChannelManager and hands it out from getInstance. Creation starts
 * a dedicated looper thread and creates a ChannelRegistry and a ChannelDispatcher. It wires both
 * into the manager together with an inline config source and listener, then attaches the
 * dispatcher back to the finished manager. getInstance and createManager first ask PatchProxy for
 * a replacement result and return it when one is given, skipping the local logic.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.HandlerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Collections;
import java.util.Map;

public class ChannelManagerProvider {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Written once under the lock in getInstance. It is volatile so that a thread which sees it
     * non-null without locking also sees the fully constructed manager.
     */
    private static volatile ChannelManager channelManager;

    private ChannelManagerProvider() {
    }

    /**
     * Double-checked lazy initialisation: the unlocked null check skips the lock once the manager
     * exists, and the second check inside the lock stops two racing threads from both creating
     * one. Only the context from the call that actually creates the manager is used; contexts
     * passed on later calls are wrapped and then ignored.
     */
    public static ChannelManager getInstance(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, patchRedirect, true, "c696e77cef7dd311a7e936c7b0db0ea8");
        if (proxyResult != null) {
            return (ChannelManager) proxyResult.result;
        } else {
            Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            if (channelManager == null) {
                // The lock is the ChannelManager class object, not this provider, so any other
                // code synchronizing on ChannelManager.class contends with creation here.
                synchronized (ChannelManager.class) {
                    if (channelManager == null) {
                        channelManager = createManager(wrappedContext);
                    }
                }
            }

            return channelManager;
        }
    }

    private static ChannelManager createManager(final Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, patchRedirect, true, "26c7a1901182709f33dabb5b245cc263");
        if (proxyResult != null) {
            return (ChannelManager) proxyResult.result;
        } else {
            Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            // The thread must be started before getLooper is called below; getLooper waits until
            // the looper is prepared and returns null for a thread that was never started.
            HandlerThread wsChannelThread = new HandlerThread("wschannel");
            wsChannelThread.start();
            final ChannelRegistry registry = new ChannelRegistry();
            final ChannelDispatcher dispatcher = new ChannelDispatcher(wrappedContext, registry);
            final ChannelListener listener = new ChannelListener() {
                public static ChangeQuickRedirect patchRedirect;

                public void onMessage(ChannelMessage channelMessage) {
                    if (PatchProxy.proxy(new Object[]{channelMessage}, this, patchRedirect, false, "cd11ee8899f5d8d0dd303a60fe9c4d75") == null) {
                        ChannelMessage message = (ChannelListener.ChannelMessage) ZeusTransformUtils.wrapperContextForParams(channelMessage, ChannelMessage.class, "jaldalix.plugin.union");
                    }
                }

                public boolean isEnabled() {
                    return true;
                }

                public void onStart() {
                }
            };
            // The registry and dispatcher passed in are the same instances created above, so the
            // manager and the dispatcher share one registry.
            final ChannelManager channelManager = new ChannelManager(wrappedContext, wsChannelThread.getLooper(), new ChannelConfigSource() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Map<Integer, ChannelInfo> loadChannels() {
                    PatchProxyResult loadResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "402e085459a12a69f6eb03243b05314e");
                    return loadResult != null ? (Map) loadResult.result : Collections.emptyMap();
                }

                @Override
                public void saveChannels(Map<Integer, ChannelInfo> channelInfoMap) {
                    if (PatchProxy.proxy(new Object[]{channelInfoMap}, this, patchRedirect, false, "ad51ffe728f8dec9716740ea55e65769") == null) {
                        Map<Integer,ChannelInfo> wrappedMap = (Map) ZeusTransformUtils.wrapperContextForParams(channelInfoMap, Map.class, "jaldalix.plugin.union");
                    }
                }
            }, registry, dispatcher, listener);
            // The dispatcher was built before the manager existed, so its back-reference can only
            // be set now. This must happen before the manager is returned and published through
            // the volatile field.
            dispatcher.attach(channelManager);
            return channelManager;
        }
    }
}
