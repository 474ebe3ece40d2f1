// Stand-in for the gameprotect SDK's device-info collector (its values go to the SDK's native side, which is not here): the slot is empty.
package jaldalix.optional.union;

public class ProtectDeviceInfo {
    public static String slot11Info() {
        return "";
    }
}
