/*
 * Synchronized object pool that also keeps a running count of the instances it currently stores. A
 * successful release adds one, an acquire that returns an object subtracts one, and getCount reads
 * the value.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.android.support.v4.util.Pools;

import java.util.concurrent.atomic.AtomicInteger;

public class CountingPool<T> extends Pools.SynchronizedPool<T> {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Atomic, so concurrent acquire and release calls do not lose updates; it changes after the
   * pool's own operation, not together with it.
   */
  private AtomicInteger count = new AtomicInteger();

  CountingPool(int maxPoolSize) {
    super(maxPoolSize);
  }

  int getCount() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        "f92561e37af6d2820377016d1c460528");
    if(proxyResult != null) return (Integer) proxyResult.result;
    return count.get();
  }

  @Override
  @SuppressWarnings("unchecked")
  public T acquire() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        "4862c1bfbd942c350557eea21ca164c3");
    if(proxyResult != null) return (T) proxyResult.result;
    T result = super.acquire();
    // A null result means the pool was empty, so nothing is subtracted.
    if(result != null) count.getAndDecrement();
    return result;
  }

  @Override
  public boolean release(T instance) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false,
        "1cb043b573b7acc34b890ff9b6d93aad");
    if(proxyResult != null) return (Boolean) proxyResult.result;
    boolean ret = super.release(instance);
    if(ret) count.getAndIncrement();
    return ret;
  }
}
