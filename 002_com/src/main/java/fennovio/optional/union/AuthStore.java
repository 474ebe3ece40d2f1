/*
 * Gives access to one shared AuthStore, a FilterChain of strings. The instance is built when
 * AuthStoreHolder is first loaded by getInstance, unless a PatchProxy result supplies the returned
 * object instead.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AuthStore extends FilterChain<String> {

    public static ChangeQuickRedirect patchRedirect;

    public static AuthStore getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d437a2b54a4551b1b81276349654ecc3");
        if (patchProxyResult != null) {
            return (AuthStore) patchProxyResult.result;
        }
        return AuthStoreHolder.INSTANCE;
    }

    public static class AuthStoreHolder {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Created once, when the holder class is first initialized.
         */
        private static AuthStore INSTANCE = new AuthStore();

        private AuthStoreHolder() {
        }
    }

}
