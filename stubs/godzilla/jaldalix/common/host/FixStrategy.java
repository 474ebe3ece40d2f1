// Stand-in for the Godzilla crash SDK's crash fix strategy.
package jaldalix.common.host;

public class FixStrategy {
    public String name;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + "}";
    }
}
