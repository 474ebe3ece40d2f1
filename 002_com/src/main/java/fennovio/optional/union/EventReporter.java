/*
 * Lazily created singleton that forwards EventCenter events to ProtectBridge. It uses the
 * enum-holder idiom, so the instance is built once, on first use of InstanceHolder, by the JVM's
 * class initialization. Building it registers a ReportListener with EventCenter.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class EventReporter {
    public static ChangeQuickRedirect patchRedirect;

    public static EventReporter getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "dbbcc5a36b16c7652e73728cda0b0630");
        if (proxy != null) {
            return (EventReporter) proxy.result;
        }
        return InstanceHolder.INSTANCE.getReporter();
    }

    /**
     * A failure to register the listener is swallowed. The instance then exists but forwards
     * nothing.
     */
    private EventReporter() {
        try {
            EventCenter.setListener(new ReportListener());
        } catch (Exception ignored) {
        }
    }

    public enum InstanceHolder {
        INSTANCE;

        public static ChangeQuickRedirect patchRedirect;
        private final EventReporter reporter = new EventReporter();

        private EventReporter getReporter() {
            return this.reporter;
        }
    }

    public class ReportListener implements EventListener {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * The key is read from EventCenter.getId() once, when the listener is created. Later
         * changes to that id do not reach events this listener reports.
         */
        private final String key = Integer.toString(EventCenter.getId());

        @Override
        public void onEvent(int i, JSONObject jsonObject) {
            if (PatchProxy.proxy(new Object[]{new Integer(i), jsonObject}, this, patchRedirect, false, "f15db9aae73f2de491e1a92297767d38") != null) {
                return;
            }
            // Null payloads are dropped. Non-null payloads are passed on as their JSON text,
            // together with the event number and the fixed key.
            if (jsonObject != null) {
                ProtectBridge.recordEvent(i, this.key, jsonObject.toString());
            }
        }
    }
}
