/*
 * Blocking FIFO queue that refuses an element equal to one already waiting. add records each
 * element in the concurrent set queued and returns false for a duplicate. take removes the taken
 * element from that set, so it can be queued again.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import lombok.SneakyThrows;

public class DedupeBlockingQueue<T> extends LinkedBlockingQueue<T> {

  public static ChangeQuickRedirect changeQuickRedirect;
  private Set<T> queued = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());

  DedupeBlockingQueue() {}

  @Override
  public boolean add(T t) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false,
        "ba3ca0034fe6ce05fdceb442f51cc21c");
    if(proxyResult != null) return (Boolean) proxyResult.result;
    // The set is backed by a ConcurrentHashMap, which rejects null keys, so add(null) throws
    // before anything is queued.
    if(!queued.add(t)) return false;
    return super.add(t);
  }

  @Override
  @SneakyThrows
  @SuppressWarnings("unchecked")
  public T take() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        "040c62b6bdf64c86e162417e19c0c3c0");
    if(proxyResult != null) return (T) proxyResult.result;
    T t = super.take();
    queued.remove(t);
    return t;
  }
}
