/*
 * Base handler that receives its ExpiringCache at construction and leaves config, given a
 * BridgeHost and a JSON context, to subclasses.
 */
package fennovio.optional.union;

import org.json.JSONObject;

public abstract class CacheHandler<T, B extends CacheEntry> extends BaseHandler {
    protected ExpiringCache<T, B> cache;

    public CacheHandler(ExpiringCache<T, B> cache) {
        this.cache = cache;
    }

    public abstract void config(BridgeHost host, JSONObject context);
}
