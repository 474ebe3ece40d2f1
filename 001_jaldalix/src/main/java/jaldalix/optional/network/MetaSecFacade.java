/*
 * Static entry points that start the library with the value wrapped inside a RequestConfig and
 * look up named instances, wrapping each instance found in a DelegatingCallback.
 */
package jaldalix.optional.network;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ms.bd.c.f1;

public final class MetaSecFacade
{
  public static ChangeQuickRedirect changeQuickRedirect;
  
  private MetaSecFacade() {}
  
  /**
   * Returns null when f1.l finds nothing for the name and otherwise a new wrapper on every call;
   * it is synchronized on the class, as initialize is, so the two never run at the same time.
   */
  public static synchronized DelegatingCallback create(String name)
  {
    DelegatingCallback callback = null;
    PatchProxyResult result = PatchProxy.proxy(new Object[] { name }, null, changeQuickRedirect, true, "");
    if (result != null) {
      return (DelegatingCallback)result.result;
    }
    f1.a instance = f1.l(name);
    if (instance != null) {
      callback = new DelegatingCallback(instance);
    }
    return callback;
  }
  
  public static String getSdkVersion()
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
    if (result != null) {
      return (String)result.result;
    }
    return f1.a();
  }
  
  public static synchronized boolean initialize(Context context, RequestConfig config)
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { context, config }, null, changeQuickRedirect, true, "");
    if (result != null) {
      return ((Boolean)result.result).booleanValue();
    }
    // Passes the value wrapped inside config, not config itself, along with a fixed string; a null
    // config throws NullPointerException.
    return f1.a(context, config.getDelegate(), "metasec_ml");
  }
}
