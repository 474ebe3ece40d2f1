/*
 * Base for cached values, carrying the store time ExpiringCache uses for expiry.
 */
package fennovio.optional.union;

/**
 * 缓存实体抽象实体类
 */
public abstract class CacheEntry {
    long timestamp;
}
