/*
 * Receives the outcome of a network request made through NetworkAuth's bridge and turns it into
 * either a token request or an error result. onNetworkAvailable passes the granted Network and the
 * time still left to NetworkAuth.runNetworkAuth. onSwitchTimeout and onSwitchFailed instead
 * release the bridge, record an error code against the request id, schedule a report flush and
 * hand a built result string to the listener. All state is fixed at construction from the original
 * request, so one instance serves exactly one request id.
 */
package cn.com.chinatelecom.account.api.async;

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

public final class AuthCallback implements AuthStage {

    private String extraParams;

    private CtSetting setting;

    private NetworkAuth networkAuth;

    private ResultListener listener;
    private String reqId;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Budget for the whole request; onNetworkAvailable subtracts the time already spent waiting
     * for a network from it.
     */
    private int totalTimeout;
    private int authType;

    /**
     * Built by NetworkAuth.requestTokenWithNetwork from the values it computed for one request;
     * the listener is stored after passing through ZeusTransformUtils.wrapperContextForParams.
     */
    AuthCallback(NetworkAuth networkAuth, int totalTimeout, String extraParams, CtSetting ctSetting, ResultListener resultListener, String reqId, String authTypeName, int authType) {
        ResultListener wrappedListener = (ResultListener) ZeusTransformUtils.wrapperContextForParams(resultListener, ResultListener.class, "jaldalix.plugin.union");
        this.networkAuth = networkAuth;
        this.totalTimeout = totalTimeout;
        this.extraParams = extraParams;
        this.setting = ctSetting;
        this.listener = wrappedListener;
        this.reqId = reqId;
        this.authTypeName = authTypeName;
        this.authType = authType;
    }

    private String authTypeName;

    @Override // cn.com.chinatelecom.account.api.async.AuthStage
    public final void onSwitchTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9126ec0763b1602b119d13978200d978") != null) {
            return;
        }
        if (this.networkAuth.networkBridge != null) {
            this.networkAuth.networkBridge.release();
        }
        ResultListener resultListener = (ResultListener) ZeusTransformUtils.wrapperContextForParams(this.listener, ResultListener.class, "jaldalix.plugin.union");
        // Records code 80800 with a fixed start time of 2500 rather than a measured one, since
        // this method receives no elapsed time, unlike onSwitchFailed.
        ReportManager.getRecord(this.reqId).setResultCode(80800).setMessage(XorUtils.xorDecode(ErrorCodes.MSG_NETWORK_UNAVAILABLE)).setStartTime(2500L).addEvent("");
        ReportManager.scheduleFlush(this.reqId);
        String result = ErrorCodes.buildResult(80800, XorUtils.xorDecode(ErrorCodes.MSG_NETWORK_UNAVAILABLE), this.reqId);
        // The listener is called directly on whatever thread invokes this method, not posted
        // through CtAuth.postResultOnMainThread as in onNetworkAvailable.
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    @Override // cn.com.chinatelecom.account.api.async.AuthStage
    public final void onSwitchFailed(long elapsed) {
        if (PatchProxy.proxy(new Object[]{new Long(elapsed)}, this, changeQuickRedirect, false, "4c72c690bd00104a30c2c336c8c07bb6") != null) {
            return;
        }
        if (this.networkAuth.networkBridge != null) {
            this.networkAuth.networkBridge.release();
        }
        ResultListener resultListener = (ResultListener) ZeusTransformUtils.wrapperContextForParams(this.listener, ResultListener.class, "jaldalix.plugin.union");
        // Code 80801 is recorded with the elapsed time handed in by the bridge.
        ReportManager.getRecord(this.reqId).setResultCode(80801).setMessage(XorUtils.xorDecode(ErrorCodes.MSG_NETWORK_TIMEOUT)).setStartTime(elapsed).addEvent("");
        ReportManager.scheduleFlush(this.reqId);
        String result = ErrorCodes.buildResult(80801, XorUtils.xorDecode(ErrorCodes.MSG_NETWORK_TIMEOUT), this.reqId);
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    @Override // cn.com.chinatelecom.account.api.async.AuthStage
    public final void onNetworkAvailable(Network network, long elapsed) {
        if (PatchProxy.proxy(new Object[]{network, new Long(elapsed)}, this, changeQuickRedirect, false, "1099d7ad3b1e818ac7b1b6c6cef56bb6") != null) {
            return;
        }
        // Example: a total of 5000 ms with 1200 ms spent leaves 3800 ms, which becomes the timeout
        // of the task started below; with 4950 ms spent only 50 ms remain and the request is
        // abandoned.
        long remaining = this.totalTimeout - elapsed;
        // Only start the request when enough of the total timeout is left
        if (remaining > 100) {
            this.networkAuth.runNetworkAuth(this.extraParams, this.setting, network, (ResultListener) ZeusTransformUtils.wrapperContextForParams(this.listener, ResultListener.class, "jaldalix.plugin.union"), remaining, this.reqId, this.authTypeName, this.authType);
        } else {
            // With too little time left, no ResultTask runs to release the bridge, so it is
            // released here and the timeout result is posted on the main thread.
            if (this.networkAuth.networkBridge != null) {
                this.networkAuth.networkBridge.release();
            }
            CtAuth.postResultOnMainThread(this.reqId, ErrorCodes.timeoutResult(), this.listener);
        }
        // Runs in both branches, so the record keeps the time the network took to arrive.
        ReportManager.getRecord(this.reqId).setStartTime(elapsed);
    }
}
