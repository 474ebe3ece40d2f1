/*
 * Runs submitted tasks one at a time on one background worker, shared through the single instance
 * that a() returns. Adding a task appends it to the list c and, when no worker is recorded in b,
 * starts a thread running c, which takes tasks from the front and clears b once the list is empty.
 */
package com.alipay.apmobilesecuritysdk.f;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.LinkedList;

public final class b {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static b a = new b();
    Thread b = null;
    LinkedList<Runnable> c = new LinkedList<>();

    public static b a() {
        return a;
    }

    public final synchronized void a(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, "ff7dffe54d96581d2da78e3ce962a639") != null) {
            return;
        }
        this.c.add((Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union"));
        if (this.b == null) {
            this.b = new Thread(new c(this));
            this.b.start();
        }
    }
}
