package fennovio.optional.union;

/**
 * Guards bridge calls with the checker it is made with.
 */
public abstract class BaseAuthInterceptor<K, V> {
    protected final BaseAuthChecker<K, V> authChecker;

    protected BaseAuthInterceptor(BaseAuthChecker<K, V> authChecker) {
        this.authChecker = authChecker;
    }
}
