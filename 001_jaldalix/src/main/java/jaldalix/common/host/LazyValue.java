package jaldalix.common.host;

/**
 * A value computed once, on the first get, from that call's parameters (checkInstalled); later
 * calls return the same value whatever their parameters.
 */
public abstract class LazyValue<T> {
    private volatile T value;
    private volatile boolean computed;

    public abstract T checkInstalled(Object[] params);

    public T get(Object... params) {
        if (!computed) {
            synchronized (this) {
                if (!computed) {
                    value = checkInstalled(params);
                    computed = true;
                }
            }
        }
        return value;
    }
}
