/*
 * Wraps a value produced by its Builder so that MetaSecFacade.initialize can pass that wrapped
 * value on. Because the constructor is private, build is the only way to get an instance.
 */
package jaldalix.optional.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ms.bd.c.w;

public final class RequestConfig
  extends w
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private w delegate;
  
  private RequestConfig(w wrapped)
  {
    this.delegate = wrapped;
  }
  
  /**
   * Package-private, so only classes in this package, such as MetaSecFacade, can read the wrapped
   * value.
   */
  w getDelegate()
  {
    return this.delegate;
  }
  
  public static class Builder
    extends w.a<Builder>
  {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Each constructor passes its arguments unchanged to the matching superclass constructor; the
     * optional option and level arguments choose among the four forms.
     */
    public Builder(String name, String config)
    {
      super(name, config);
    }
    
    public Builder(String name, String config, int level)
    {
      super(name, config, level);
    }
    
    public Builder(String name, String config, String option)
    {
      super(name, config, option);
    }
    
    public Builder(String name, String config, String option, int level)
    {
      super(name, config, option, level);
    }
    
    public RequestConfig build()
    {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "");
      if (result != null) {
        return (RequestConfig)result.result;
      }
      // Each call wraps the value returned by k() in a new RequestConfig, so repeated builds give
      // separate instances.
      return new RequestConfig(k());
    }
  }
}
