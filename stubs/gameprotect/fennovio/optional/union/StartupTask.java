// Stand-in for the gameprotect SDK's native start-up step: there is no native side to start; it records the stage it was asked for.
package fennovio.optional.union;

public class StartupTask {
    static volatile int stage = -1;

    public static void run(int stage) {
        StartupTask.stage = stage;
    }
}
