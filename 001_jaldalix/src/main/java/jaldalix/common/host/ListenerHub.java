/*
 * Keeps one process-wide set of EventListener objects and forwards each onEvent and
 * onEventWithData call to every registered listener. Because the hub is itself an EventListener,
 * it can be passed wherever a single listener is expected. getInstance creates the hub lazily,
 * using double-checked locking on the volatile instance field.
 */
package jaldalix.common.host;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * 事件注册中心
 */
public class ListenerHub implements EventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A set drops a second add of an equal listener. A copy-on-write set lets add and remove run
     * during a dispatch without disturbing the loop, since each loop iterates over a snapshot
     * taken when it starts.
     */
    public final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();

    public static volatile ListenerHub instance;

    public static ListenerHub getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "029f0ee8deb609978193766217399bb1");
        if (result != null) {
            return (ListenerHub) result.result;
        }
        // The unlocked volatile read skips locking once the hub exists. The second check inside
        // the lock stops two threads that both saw null from creating two hubs.
        if (instance == null) {
            synchronized (ListenerHub.class) {
                if (instance == null) {
                    instance = new ListenerHub();
                }
            }
        }
        return instance;
    }

    public void addListener(EventListener listener) {
        // A null listener is ignored rather than stored.
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "e544d4dc98e955cc0d098b8f22f3e0e0") != null || listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "f654d6029efdc04278ba932c2946123b") != null || listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public void onEvent(long sessionId, String event) {
        if (PatchProxy.proxy(new Object[]{new Long(sessionId), event}, this, changeQuickRedirect, false, "f1991e04c544b45d5d240b1fd0888fd0") != null) {
            return;
        }
        // A listener that throws ends the loop: the exception reaches the caller and the remaining
        // listeners are not called for that event.
        for (EventListener listener : listeners) {
            listener.onEvent(sessionId, event);
        }
    }

    @Override
    public void onEventWithData(long sessionId, String event, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{new Long(sessionId), event, json}, this, changeQuickRedirect, false, "bde1f7c29acff5538e51a15631636bc0") != null) {
            return;
        }
        for (EventListener listener : listeners) {
            listener.onEventWithData(sessionId, event, json);
        }
    }
}
