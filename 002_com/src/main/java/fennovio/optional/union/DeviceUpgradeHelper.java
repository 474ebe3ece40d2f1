package fennovio.optional.union;

/** Remembers that the user closed the device-upgrade (bind phone) screen in this process. */
public final class DeviceUpgradeHelper {
    private static volatile boolean userClosed;

    private DeviceUpgradeHelper() {
    }

    public static void setUserClosed(boolean closed) {
        userClosed = closed;
    }
}
