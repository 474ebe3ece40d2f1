package fennovio.optional.union;

import android.os.Process;

/**
 * Keeps the one listener of the SDK's events; its id is the process the events come from.
 */
public class EventCenter {
    private static volatile EventListener listener;

    public static void setListener(EventListener eventListener) {
        listener = eventListener;
    }

    public static int getId() {
        return Process.myPid();
    }
}
