/*
 * Runnable that delivers a JSON result to a ResultListener as text after stamping it with the
 * request id. It then asks ReportManager to flush the report kept under that id.
 */
package cn.com.chinatelecom.account.api;

import cn.com.chinatelecom.account.api.report.ReportManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public final class ResultCallbackTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ResultListener listener;
    private String reqId;
    private JSONObject json;

    ResultCallbackTask(ResultListener listener, String reqId, JSONObject json) {
        this.listener = (ResultListener) ZeusTransformUtils.wrapperContextForParams(listener, cn.com.chinatelecom.account.api.ResultListener.class, "jaldalix.plugin.union");
        this.reqId = reqId;
        this.json = json;
    }

    @Override
    public final void run() {
        Object[] args = new Object[0];
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "") != null) {
            return;
        } else {
            ResultListener listener = this.listener;
            // With no listener, the JSON is neither stamped nor delivered, and no flush is
            // scheduled.
            if (listener != null) {
                try {
                    // A null reqId leaves the JSON as it was given, with no reqId field added.
                    if (this.reqId != null) {
                        this.json.put("reqId", this.reqId);
                    }

                    listener = this.listener;
                    String text = this.json.toString();
                    listener.onResult(text);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                ReportManager.scheduleFlush(this.reqId);
            }

            return;
        }
    }
}
