// Stand-in for the gameprotect profiler's client (a developer tool app): there is no profiler to connect to.
package jaldalix.optional.union;

public class ProfilerClient {
    private static final ProfilerClient INSTANCE = new ProfilerClient();

    public static ProfilerClient getInstance() {
        return INSTANCE;
    }

    public void connect(String packageName) {
    }
}
