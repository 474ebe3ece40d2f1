/*
 * Runs one token request on the pool and delivers its result once, racing against its own timeout.
 * execute fetches the result through NetworkAuth.fetchGpmResult, while onTimeout builds a code
 * 80000 result. Both paths take this task's lock, and only the first to find the task not done
 * reports. Whichever path runs afterwards releases the NetworkAuth bridge, but only when the task
 * was bound to a specific Network.
 */
package cn.com.chinatelecom.account.api.async;

import android.content.Context;
import android.net.Network;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.util.XorUtils;
import cn.com.chinatelecom.account.api.report.ErrorCodes;
import cn.com.chinatelecom.account.api.report.ReportManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public final class ResultTask extends DelayedTask {

    private int authType;

    private CtSetting setting;

    private Network network;

    private NetworkAuth networkAuth;

    private ResultListener listener;
    private String reqId;
    public static ChangeQuickRedirect changeQuickRedirect;

    private String extraParams;
    private String authTypeName;

    /**
     * delay is the time left for the request and goes to DelayedTask; network is null on the
     * default route and non-null when AuthCallback supplied one.
     */
    ResultTask(NetworkAuth networkAuth, long delay, String extraParams, CtSetting ctSetting, Network network, String reqId, String authTypeName, int authType, ResultListener resultListener) {
        super(delay);
        ResultListener wrappedListener = (ResultListener) ZeusTransformUtils.wrapperContextForParams(resultListener, ResultListener.class, "jaldalix.plugin.union");
        this.networkAuth = networkAuth;
        this.extraParams = extraParams;
        this.setting = ctSetting;
        this.network = network;
        this.reqId = reqId;
        this.authTypeName = authTypeName;
        this.authType = authType;
        this.listener = wrappedListener;
    }

    @Override // cn.com.chinatelecom.account.api.async.DelayedTask
    public final void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "074581624bce20284d0f61a262b58225") != null) {
            return;
        }
        NetworkAuth auth = this.networkAuth;
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(auth.context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        // The HTTP call blocks outside the lock, so onTimeout can report while the request is
        // still running.
        JSONObject result = auth.fetchGpmResult(context, auth.appId, auth.appSecret, this.extraParams, this.setting, this.network, this.reqId, this.authTypeName, this.authType);
        synchronized (this) {
            // If the timeout already reported, the fetched result is dropped; otherwise the task
            // marks itself done and calls cancel before posting the result to the main thread.
            if (!isDone()) {
                setDone(true);
                cancel();
                CtAuth.postResultOnMainThread(this.reqId, result, this.listener);
            }
        }
        // Only tasks started with a Network, which come from AuthCallback, release the bridge;
        // default-route requests leave networkBridge untouched.
        if (this.network != null && this.networkAuth.networkBridge != null) {
            this.networkAuth.networkBridge.release();
        }
    }

    @Override // cn.com.chinatelecom.account.api.async.DelayedTask
    public final void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0515dc45acd731fe95cff3421c49a06c") != null) {
            return;
        }
        super.onTimeout();
        // The flag is set under the NetworkAuth lock before the result is decided, even if execute
        // already delivered.
        synchronized (this.networkAuth) {
            this.networkAuth.timedOut = true;
        }
        synchronized (this) {
            if (!isDone()) {
                setDone(true);
                ResultListener resultListener = (ResultListener) ZeusTransformUtils.wrapperContextForParams(this.listener, ResultListener.class, "jaldalix.plugin.union");
                // Reported with zero elapsed time. The listener is called here, on the main thread
                // that runs the timeout, where execute's result is posted too. A later execute finds
                // the task done and drops its result.
                ReportManager.getRecord(this.reqId).setResultCode(80000).setMessage(XorUtils.xorDecode(ErrorCodes.MSG_TIMEOUT)).setStartTime(0L).addEvent("");
                ReportManager.scheduleFlush(this.reqId);
                String result = ErrorCodes.buildResult(80000, XorUtils.xorDecode(ErrorCodes.MSG_TIMEOUT), this.reqId);
                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        }
        // Runs whether or not this call reported, so the bridge is freed even while execute is
        // still blocked in its request.
        if (this.network != null && this.networkAuth.networkBridge != null) {
            this.networkAuth.networkBridge.release();
        }
    }
}
