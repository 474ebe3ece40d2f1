// Stand-in for the Robust hot-fix SDK (com.meituan.robust): the result a patch would hand back.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
