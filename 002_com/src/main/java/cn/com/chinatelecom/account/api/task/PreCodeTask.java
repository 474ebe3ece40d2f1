/*
 * Fetches a pre-code result through CellularAuthHelper.requestAuth on a delayed task and passes
 * it, tagged with the request id, to a ResultCallback. On the timeout path, the task reports code
 * 80000 through CellularAuthHelper.reportFailure instead. When the task was given a Network, both
 * paths call releaseSwitcher on the helper afterwards, whichever one reported.
 */
package cn.com.chinatelecom.account.api.task;

import android.content.Context;
import android.net.Network;

import cn.com.chinatelecom.account.api.util.XorUtils;
import cn.com.chinatelecom.account.api.async.DelayedTask;
import cn.com.chinatelecom.account.api.report.ErrorCodes;
import cn.com.chinatelecom.account.api.report.ReportManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delayed task that fetches a pre-code result and hands it to the callback while racing its own
 * timeout. Whichever of execute and onTimeout first takes the lock and finds the task not done is
 * the only one that reports.
 */
public final class PreCodeTask extends DelayedTask {

    private CellularAuthHelper helper;

    private Context context;

    private String authTypeName;

    private String appId;

    private Network network;

    private String reqId;
    private String appSecret;
    public static ChangeQuickRedirect changeQuickRedirect;

    private ResultCallback callback;

    /**
     * delay goes to DelayedTask; network may be null, in which case neither path calls
     * releaseSwitcher.
     */
    PreCodeTask(CellularAuthHelper cellularAuthHelper, long delay, Context context, String appId, String appSecret, Network network, String reqId, String authTypeName, ResultCallback resultCallback) {
        super(delay);
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        ResultCallback wrappedCallback = (ResultCallback) ZeusTransformUtils.wrapperContextForParams(resultCallback, ResultCallback.class, "jaldalix.plugin.union");
        this.helper = cellularAuthHelper;
        this.context = wrappedContext;
        this.appId = appId;
        this.appSecret = appSecret;
        this.network = network;
        this.reqId = reqId;
        this.authTypeName = authTypeName;
        this.callback = wrappedCallback;
    }

    @Override // cn.com.chinatelecom.account.api.async.DelayedTask
    public final void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "659d6388a90a36346b95a5e238186ba4") != null) {
            return;
        }
        // The request runs before the lock is taken, so a timeout during it reports first and this
        // result is then discarded.
        JSONObject result = CellularAuthHelper.requestAuth(this.context, this.appId, this.appSecret, this.network, this.reqId, this.authTypeName);
        synchronized (this) {
            if (!isDone()) {
                setDone(true);
                cancel();
                if (this.callback != null) {
                    try {
                        // The reqId is added to the returned JSON; if put throws, the trace is
                        // printed and the callback still receives the JSON without it.
                        result.put("reqId", this.reqId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.callback.callbackPreCode(result.toString());
                }
                // The report is scheduled for flushing even when no callback was given.
                ReportManager.scheduleFlush(this.reqId);
            }
        }
        // Only tasks bound to a Network release the helper's switcher, and execute does so even
        // when the timeout already reported.
        if (this.network != null) {
            this.helper.releaseSwitcher();
        }
    }

    @Override // cn.com.chinatelecom.account.api.async.DelayedTask
    public final void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "edd04cedc94aa9c166c843039d7acd57") != null) {
            return;
        }
        super.onTimeout();
        synchronized (this) {
            if (!isDone()) {
                setDone(true);
                // Reports code 80000 with zero elapsed time. A late execute then finds the task
                // done and drops its result.
                this.helper.reportFailure(80000, XorUtils.xorDecode(ErrorCodes.MSG_TIMEOUT), this.reqId, 0L, "", this.callback);
            }
        }
        if (this.network != null) {
            this.helper.releaseSwitcher();
        }
    }
}
