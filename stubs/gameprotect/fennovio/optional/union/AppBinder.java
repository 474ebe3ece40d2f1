// Stand-in for the gameprotect SDK's binding of the app to its device ids (a native call in the SDK): keeps the latest binding, the app and device ids the device-info collector was given and the state of the meta request.
package fennovio.optional.union;

public class AppBinder {
    private static final AppBinder INSTANCE = new AppBinder();
    public static volatile String appId;
    public static volatile String deviceId;
    public static volatile boolean metaReady;
    public static volatile boolean metaValid = true;
    private String key;
    private String value;

    public static AppBinder getInstance() {
        return INSTANCE;
    }

    public synchronized void bind(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
