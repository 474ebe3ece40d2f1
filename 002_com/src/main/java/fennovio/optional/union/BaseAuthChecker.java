package fennovio.optional.union;

/**
 * Tells whether a key (a page's path) is allowed, and whether a bridge method is allowed for it;
 * clear drops or refreshes what the checker knows.
 */
public abstract class BaseAuthChecker<K, V> {

    public abstract boolean contains(K key);

    public abstract boolean contains(K key, String method);

    public abstract void clear();
}
