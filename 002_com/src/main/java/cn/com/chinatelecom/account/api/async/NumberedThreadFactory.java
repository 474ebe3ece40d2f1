/*
 * Thread factory for BoundedThreadPool. Each Runnable passes through
 * ZeusTransformUtils.wrapperContextForParams and then runs in a plain new Thread. A non-null
 * PatchProxy result takes the place of the thread this code would build.
 */
package cn.com.chinatelecom.account.api.async;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NumberedThreadFactory implements ThreadFactory {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    NumberedThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // When a patch answers, its result object is returned as the Thread and no thread is
        // created here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, "e03dddef798d9da64187f0d5f45fab0d");
        if (result != null) {
            return (Thread) result.result;
        }

        runnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
        return new Thread(runnable);
    }
}
