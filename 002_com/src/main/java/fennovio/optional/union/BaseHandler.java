// Base of the bridge's handler modules (CacheHandler).
package fennovio.optional.union;

public abstract class BaseHandler {
}
