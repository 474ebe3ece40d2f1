/*
 * Lazily creates one LoginServiceImpl and returns it as the shared LoginService.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AccountServiceHolder {

    public static ChangeQuickRedirect patchRedirect;
    private static LoginService instance;

    public static LoginService getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "4dae2d89fc13e0dbf96ed1f9bb0a5f9d");
        if (proxy != null) {
            return (LoginService) proxy.result;
        }
        // The instance is created on the first call and reused by every later one, unless the
        // patch check returns a different result first.
        if (instance == null) {
            instance = new LoginServiceImpl();
        }
        return instance;
    }
}
