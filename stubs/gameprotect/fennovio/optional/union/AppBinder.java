// Stand-in for the gameprotect SDK's binding of the app to its device ids (a native call in the SDK): keeps the latest binding.
package fennovio.optional.union;

public class AppBinder {
    private static final AppBinder INSTANCE = new AppBinder();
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
