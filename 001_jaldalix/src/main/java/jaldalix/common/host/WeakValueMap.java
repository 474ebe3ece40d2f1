/*
 * Maps keys to values that are only weakly reachable, so a value can be garbage-collected while
 * its key stays in the map until cleanup. Each value is wrapped in a KeyedWeakReference that
 * records its key and registers with one shared ReferenceQueue. Once the collector clears a value,
 * that reference shows up in the queue and expungeStaleEntries removes its entry. Every public
 * operation drains the queue, so size and isEmpty reflect collections already queued.
 */
package jaldalix.common.host;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 使用弱引用实现的map
 *
 * @param <K> key的类型
 * @param <V> value的类型
 */
@SuppressWarnings("unused")
public class WeakValueMap<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final HashMap<K, KeyedWeakReference<K, V>> mMap = new HashMap<>();
    private final ReferenceQueue<V> queue = new ReferenceQueue<>();

    @SuppressWarnings("unchecked")
    private void expungeStaleEntries() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b8571d08f1e2900a0ce48b4211b3e7de")
                != null) {
            return;
        }
        KeyedWeakReference<K, V> ref;
        while ((ref = (KeyedWeakReference<K, V>) queue.poll()) != null) {
            // The identity check skips references whose key now maps to a newer value: after
            // put(k, a) and then put(k, b), a collected a must not remove b's entry.
            if (!mMap.isEmpty() && mMap.get(ref.mKey) == ref) {
                mMap.remove(ref.mKey);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public V get(K key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false,
                "50c82f4d78faff02b50603e6f69d09fc");
        if (result != null) {
            return (V) result.result;
        }
        expungeStaleEntries();

        if (key == null) {
            return null;
        }

        KeyedWeakReference<K, V> ref = mMap.get(key);
        if (ref != null) {
            // This may return null even for a key that is present, when the value was collected
            // but its reference is not yet queued.
            return ref.get();
        }
        return null;
    }

    public void put(K key, V value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false,
                "4b31d4dd45a2945d83a4e8d4f2dfbdcb") != null) {
            return;
        }
        // Null keys and null values are ignored, so a null from get can mean absent, collected or
        // never stored.
        if (key == null || value == null) {
            return;
        }
        mMap.remove(key);
        expungeStaleEntries();
        KeyedWeakReference<K, V> ref = new KeyedWeakReference<K, V>(key, value, queue);
        mMap.put(key, ref);
    }

    public void remove(K key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "57c79d843adf9984d39fef4f1485c9c0")
                != null) {
            return;
        }
        expungeStaleEntries();
        if (key != null) {
            mMap.remove(key);
        }
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "617b0efddab49d3c3fc4769c85178275")
                != null) {
            return;
        }
        mMap.clear();
        // Draining after the clear discards references from the old entries, which then match
        // nothing.
        expungeStaleEntries();
    }

    public boolean isEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "f022774540c279280d0d91b4d1a9c3fd");
        if (result != null) {
            return (Boolean) result.result;
        }
        expungeStaleEntries();
        return mMap.isEmpty();
    }

    public int size() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "944389eaa25ae5e2dad8ef2a649f7bdc");
        if (result != null) {
            return (Integer) result.result;
        }
        expungeStaleEntries();
        return mMap.size();
    }

    public static final class KeyedWeakReference<K, V> extends WeakReference<V> {
        /**
         * The key is held strongly so that a cleared reference taken from the queue can still
         * locate its entry.
         */
        final K mKey;

        public KeyedWeakReference(K key, V value, ReferenceQueue<V> q) {
            super(value, q);
            this.mKey = key;
        }
    }
}
