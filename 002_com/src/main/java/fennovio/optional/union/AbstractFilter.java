/*
 * Base for chain filters: apply lets a PatchProxy redirect answer first, then asks the subclass's
 * intercept. A true result ends the chain with true, while false hands the same data and request
 * on through chain.proceed.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class AbstractFilter<T> implements ChainFilter<T> {
    public static ChangeQuickRedirect redirect;

    @Override
    public boolean apply(T data, BridgeRequest request, FilterChain<T> chain) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data, request, chain}, this, redirect, false, "a21986960a144b5d5404f739fe78ebc5");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (intercept(data, request)) {
            return true;
        }
        return chain.proceed(data, request);
    }

    public abstract boolean intercept(T data, BridgeRequest request);
}
