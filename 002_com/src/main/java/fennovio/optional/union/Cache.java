package fennovio.optional.union;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存实现抽象类
 */
public abstract class Cache<T, B> {
    // 缓存内部采用ConcurrentHashMap实现
    protected Map<T, B> store = new ConcurrentHashMap<>();

    /**
     * 判断缓存中是否存在某个键值
     *
     * @return 是否存在键值
     */
    public abstract boolean contains(T identifier, final String type);

    /**
     * 判断缓存中是否存在某个键值
     *
     * @return 是否存在键值
     */
    public abstract boolean contains(T identifier);

    /**
     * 清除缓存
     */
    public abstract void clear();
}
