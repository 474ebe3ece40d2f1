package jaldalix.common.host;

/**
 * One line of the debug info panel: a name and its value.
 */
public class DebugInfoItem {
    public final String name;
    public String value;

    public DebugInfoItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
