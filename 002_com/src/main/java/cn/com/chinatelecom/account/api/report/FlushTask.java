/*
 * A one-shot timer task that, when the shared timer fires, hands the context kept in
 * CtAuth.mContext to ReportManager.flushRecords so queued report records are serialized and
 * uploaded.
 */
package cn.com.chinatelecom.account.api.report;

import cn.com.chinatelecom.account.api.CtAuth;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.TimerTask;

public final class FlushTask extends TimerTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so only classes in this package, such as ReportManager.scheduleFlush, can
     * create it.
     */
    FlushTask() {
    }

    @Override
    public final void run() {
        // When the patch redirect returns a result, the flush is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1f7a0f00a9ae4312e9799bba7ec4cd87");
        if (proxyResult != null) {
            return;
        }
        ReportManager.flushRecords(CtAuth.mContext);
    }
}
