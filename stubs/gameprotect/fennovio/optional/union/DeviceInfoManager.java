// Stand-in for the gameprotect SDK's device-info collector (native in the SDK): keeps the app id, device id and channel it was given.
package fennovio.optional.union;

import android.content.Context;

public class DeviceInfoManager {
    static String appId;
    static String deviceId;
    static String channel;

    public static synchronized void init(Context context, String appId, String deviceId, String channel) {
        DeviceInfoManager.appId = appId;
        DeviceInfoManager.deviceId = deviceId;
        DeviceInfoManager.channel = channel;
        AppBinder.appId = appId;
        AppBinder.deviceId = deviceId;
    }
}
