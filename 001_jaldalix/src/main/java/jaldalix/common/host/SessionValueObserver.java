/*
 * Receives session callbacks through ISessionObserver and, on each batch event, stores the session
 * key in CommonCoreData through setSessionValue, so that shared state holds the key from the
 * latest batch. Session start and terminate callbacks do nothing.
 */
package jaldalix.common.host;

import com.bytedance.applog.ISessionObserver;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class SessionValueObserver implements ISessionObserver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onSessionStart(long sessionId, String sessionKey) {

    }

    @Override
    public void onSessionBatchEvent(long sessionId, String sessionKey, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Long(sessionId), sessionKey, jsonObject}, this, changeQuickRedirect,
                false, "bfb69db1fc21c6a45f1204e4cfdf6c66") != null) {
            return;
        }
        // Overwritten on every batch; sessionId and the JSON payload are not used.
        CommonCoreData.getInstance().setSessionValue(sessionKey);
    }

    @Override
    public void onSessionTerminate(long sessionId, String sessionKey, JSONObject jsonObject) {

    }
}
