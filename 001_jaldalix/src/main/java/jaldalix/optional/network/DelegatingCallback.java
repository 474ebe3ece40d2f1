/*
 * Passes each call of the f1.a interface to a wrapped instance, unless PatchProxy supplies a
 * result first, in which case the wrapped instance is not called at all. MetaSecFacade.create
 * builds it only around a non-null instance. Arguments and return values go through unchanged, so
 * the wrapper adds the patch hook and nothing else.
 */
package jaldalix.optional.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

import ms.bd.c.f1;

public final class DelegatingCallback
  implements f1.a
{
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set once by the constructor and never reassigned in this class.
   */
  private f1.a delegate;
  
  /**
   * Package-private, so code outside this package gets instances through MetaSecFacade.create.
   */
  DelegatingCallback(f1.a wrapped)
  {
    this.delegate = wrapped;
  }
  
  @Override
  public Map<String, String> a(String path, int type, Map<String, String> headers)
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { path, new Integer(type), headers }, this, changeQuickRedirect, false, "");
    if (result != null) {
      // A patched result is cast to Map without checking its entries, so a patch must supply a map
      // of String to String or callers fail later with ClassCastException.
      return (Map)result.result;
    }
    return this.delegate.a(path, type, headers);
  }
  
  @Override
  public Map<String, String> a(String path, byte[] body)
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { path, body }, this, changeQuickRedirect, false, "");
    if (result != null) {
      return (Map)result.result;
    }
    return this.delegate.a(path, body);
  }
  
  @Override
  public void e(String value)
  {
    if (PatchProxy.proxy(new Object[] { value }, this, changeQuickRedirect, false, "") != null) {
      return;
    }
    // The void methods return early when patched, so the delegate receives the call only when
    // PatchProxy returns null.
    this.delegate.e(value);
  }
  
  @Override
  public void f(int value)
  {
    if (PatchProxy.proxy(new Object[] { new Integer(value) }, this, changeQuickRedirect, false, "") != null) {
      return;
    }
    this.delegate.f(value);
  }
  
  @Override
  public void f(String value)
  {
    if (PatchProxy.proxy(new Object[] { value }, this, changeQuickRedirect, false, "") != null) {
      return;
    }
    this.delegate.f(value);
  }
  
  @Override
  public void g(String value)
  {
    if (PatchProxy.proxy(new Object[] { value }, this, changeQuickRedirect, false, "") != null) {
      return;
    }
    this.delegate.g(value);
  }
  
  @Override
  public void h(String value)
  {
    if (PatchProxy.proxy(new Object[] { value }, this, changeQuickRedirect, false, "") != null) {
      return;
    }
    this.delegate.h(value);
  }
  
  @Override
  public void j(String value)
  {
    if (PatchProxy.proxy(new Object[] { value }, this, changeQuickRedirect, false, "") != null) {
      return;
    }
    this.delegate.j(value);
  }
  
  @Override
  public String m()
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "");
    if (result != null) {
      return (String)result.result;
    }
    // Returns whatever string the delegate gives back, null included.
    return this.delegate.m();
  }
}
