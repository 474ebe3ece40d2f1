package fennovio.optional.union;

/** Holds the one health listener of the process (none once the exit screens clear it). */
public class HealthCallbackManager {
    private static final HealthCallbackManager INSTANCE = new HealthCallbackManager();
    private volatile HealthCallback callback;

    public static HealthCallbackManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(HealthCallback callback) {
        this.callback = callback;
    }

    public HealthCallback getCallback() {
        return callback;
    }
}
