// Stand-in for the Robust hot-fix SDK (com.meituan.robust): the type of a loaded patch's redirect.
// No patch is loaded here, so every field of this type stays null.
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
