package com.alipay.apmobilesecuritysdk.f;

import android.os.Process;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class c implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final b a;

    c(b taskQueue) {
        this.a = taskQueue;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7d0b5270c861046df94eeae197bb9f35") != null) {
            return;
        }
        // An exception from a task ends the loop. Remaining tasks wait until the next add starts a
        // new worker.
        try {
            // Priority 0 is Android's default thread priority.
            Process.setThreadPriority(0);
            // Tasks run in insertion order, and null entries are skipped. The queue is read, and b
            // cleared once it is empty, under the lock add holds, so a task added meanwhile is
            // either taken here or starts a new worker.
            while (true) {
                Runnable runnable;
                synchronized (this.a) {
                    if (this.a.c.isEmpty()) {
                        this.a.b = null;
                        return;
                    }
                    runnable = (Runnable) ZeusTransformUtils.preCheckCast(this.a.c.get(0), Runnable.class, "jaldalix.plugin.union");
                    this.a.c.remove(0);
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception unused) {
        } finally {
            // Clearing b lets the next add start a fresh worker, unless one has started already.
            synchronized (this.a) {
                if (this.a.b == Thread.currentThread()) {
                    this.a.b = null;
                }
            }
        }
    }
}
