// Stand-in for the Godzilla crash SDK's crash portrait (a named description of the device/app).
package jaldalix.common.host;

public class CrashPortrait {
    public String name;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + "}";
    }
}
