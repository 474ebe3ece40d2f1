package jaldalix.common.host;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

/**
 * The device id the SDK runs with, once the event log knows it; shown on the debug info panel.
 */
public enum DeviceIdHolder {
    INSTANCE;

    private volatile String did;

    public String getDid() {
        return did;
    }

    /** An empty id leaves the held one. */
    public void updateDid(String newDid) {
        if (TextUtils.isEmpty(newDid)) {
            return;
        }
        did = newDid;
        CommonCoreData.getInstance().addDebugInfo("did", newDid);
    }
}
