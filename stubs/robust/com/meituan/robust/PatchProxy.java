// Stand-in for the Robust hot-fix SDK (com.meituan.robust): no patch is loaded, so proxy answers
// null and every hooked method runs its own body.
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, String methodId) {
        return null;
    }
}
