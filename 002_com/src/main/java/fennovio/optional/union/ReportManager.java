package fennovio.optional.union;

import android.content.Context;

/**
 * Gives the crash reports the device they come from.
 */
public class ReportManager {
    public ReportManager(Context context) {
    }

    /**
     * The device id the app log registered, or "" before registration.
     */
    public String getDeviceId() {
        String did = UnionManager.getInstance().getDid();
        return did == null ? "" : did;
    }
}
