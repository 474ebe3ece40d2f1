/*
 * Keeps loaded entries in a bounded, access-ordered map keyed by a string built from request
 * parameters, and treats an entry as fresh while its age is under expiryMillis. On a fresh hit,
 * get hands the entry to onLoaded at once. Otherwise it primes the caller's CacheLoader and calls
 * the subclass's load. When load later completes the loader with a non-null entry, the entry is
 * stamped, stored and reported through onLoaded.
 */
package fennovio.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 带有过期和回调功能的缓存实现
 */
public abstract class ExpiringCache<T, B extends CacheEntry> {
    /**
     * 10 × 60 × 1000 = 600,000 ms, which is ten minutes; used by the no-argument constructor and
     * for negative input.
     */
    private static final long defaultExpiry = 10L * 60L * 1000L;
    protected final long expiryMillis;

    /**
     * Holds at most 16 entries; the target is not part of the key, so different targets with equal
     * params share an entry.
     */
    protected final Map<String, B> lruCache = new LruMap<>(16, 16);

    public ExpiringCache() {
        this.expiryMillis = defaultExpiry;
    }

    /**
     * Zero is accepted and makes every get miss, since an age is never strictly below 0.
     */
    public ExpiringCache(long expiryMillis) {
        if (expiryMillis >= 0) {
            this.expiryMillis = expiryMillis;
        } else {
            this.expiryMillis = defaultExpiry;
        }
    }

    public static class CacheLoader<T, B extends CacheEntry> {
        private ExpiringCache<T, B> cache;
        private T target;
        private String key;

        /**
         * Null entries are dropped, so a failed load stores nothing and never reaches onLoaded.
         */
        public void complete(B entry) {
            if (entry != null) {
                entry.timestamp = System.currentTimeMillis();
                cache.put(key, target, entry);
            }
        }

        /**
         * Where load hands its result (null on failure); a loader that answers someone else too
         * overrides it and completes.
         */
        public void onResult(B entry) {
            complete(entry);
        }

    }

    public static class LruMap<K, V> extends LinkedHashMap<K, V> {
        final int maxSize;

        public LruMap(int maxSize, int size) {
            this(maxSize, size, false);
        }

        // 始终按访问顺序排列，lru 参数不起作用
        public LruMap(int maxSize, int size, boolean lru) {
            // The third argument, true, orders iteration by access, so the eldest entry is the
            // least recently used one.
            super(size, .75f, true);
            this.maxSize = maxSize;
            if (maxSize <= 0) throw new IllegalArgumentException("maxSize <= 0");
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<K, V> entry) {
            entry = (Map.Entry<K, V>) ZeusTransformUtils.wrapperContextForParams(entry, Map.Entry.class, "jaldalix.plugin.union");
            // Evicts once an insert pushes the size past maxSize; with 16, storing a 17th distinct
            // key removes the least recently used entry.
            return size() > maxSize;
        }
    }

    public String buildKey(Map<String, String> params) {
        params = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");

        final StringBuilder keyBuilder = new StringBuilder();
        // Joins values in the map's iteration order, each followed by an underscore, and trims the
        // last one: {a=x, b=y} gives "x_y_" and then "x_y". An empty map gives null, which
        // LinkedHashMap accepts as a key.
        for (String value : params.values()) {
            value = (String) ZeusTransformUtils.preCheckCast(value, String.class, "jaldalix.plugin.union");
            keyBuilder.append(value).append("_");
        }

        if (params.size() > 0)
            return keyBuilder.toString().substring(0, keyBuilder.length() - 1);
        else
            return null;
    }

    public B get(final T target, Map<String, String> params, CacheLoader<T, B> loader) {

        params = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        final String key = buildKey(params);
        final B cache = (B) ZeusTransformUtils.preCheckCast(lruCache.get(key), CacheEntry.class, "jaldalix.plugin.union");

        // An entry counts as fresh only while strictly younger than expiryMillis; a stale entry
        // stays in the map until a reload overwrites it.
        if (cache != null && System.currentTimeMillis() - cache.timestamp < expiryMillis) {
            onLoaded(target, cache);
            return cache;
        }

        // The loader carries the key, target and cache so that complete can later store the entry
        // under this same key.
        loader.key = key;
        loader.target = target;
        loader.cache = this;
        load(params, loader);
        // Null signals a miss; the entry arrives later through onLoaded once the loader completes.
        return null;
    }

    private void put(String key, final T target, B entry) {
        lruCache.put(key, entry);
        onLoaded(target, entry);
    }

    public abstract void onLoaded(T target, B entry);
    public abstract void load(Map<String, String> params, final CacheLoader<T, B> loader);
}
