/*
 * Gates result delivery on a cancel flag: dispatch forwards a response to the subclass's onResult
 * only while the callback is not cancelled.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class CancellableCallback<T extends PassportBaseResponse> extends EventHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ff93467b7f1322c13abe0ed27cbe5ff1") != null) {
            return;
        }
        // The flag is set before onCancel runs, so a dispatch made during or after onCancel is
        // already dropped.
        cancelled = true;
        onCancel();
    }

    public abstract void onResult(T response);

    /**
     * Final, so subclasses cannot skip the cancel check; they implement onResult instead.
     */
    public final void dispatch(T response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "5a20a0df6f9c196e2568177ae521e96f") != null) {
            return;
        }
        if (!isCancelled()) {
            onResult(response);
        }
    }

    public JSONObject parseJson(final String body) {
        return null;
    }
}
