package fennovio.optional.union;

/**
 * Guards bridge calls with the checker it is made with: a PrivilegeFilter over that checker.
 */
public abstract class BaseAuthInterceptor<K, V> extends PrivilegeFilter<K, V> {
    protected final BaseAuthChecker<K, V> authChecker;

    protected BaseAuthInterceptor(BaseAuthChecker<K, V> authChecker) {
        super(authChecker);
        this.authChecker = authChecker;
    }
}
