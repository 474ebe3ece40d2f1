/*
 * Runnable that reports a failed download by calling onFailure on the ICJPayDownloadFileCallback
 * stored at construction; the constructor is package-private, so only classes in this package
 * create it.
 */
package com.android.ttcjpaysdk.base.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class CJPayNetworkManagerDownloadFailureTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ICJPayDownloadFileCallback callback;

    CJPayNetworkManagerDownloadFailureTask(ICJPayDownloadFileCallback callback) {
        this.callback = (ICJPayDownloadFileCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayDownloadFileCallback.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        // A non-null PatchProxy.proxy result ends run before the callback is reached.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c88881ce2934b3dbf4f259c788f735dc") != null) {
            return;
        }

        if (this.callback != null) {
            this.callback.onFailure();
        }
    }
}
