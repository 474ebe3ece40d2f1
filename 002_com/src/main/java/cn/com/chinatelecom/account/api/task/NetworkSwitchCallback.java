/*
 * AuthStage used by requestWithSwitch on API 21 and later. When the switched network arrives with
 * enough budget left, it calls the owner's doAuth with that network. Otherwise, and on switch
 * failure or timeout, it first releases the owner's JsBridge, then records the failure, schedules
 * the report flush and sends an ErrorCodes result to callbackPreCode. On the success path the
 * bridge stays held.
 */
package cn.com.chinatelecom.account.api.task;

import android.content.Context;
import android.net.Network;

import cn.com.chinatelecom.account.api.util.XorUtils;
import cn.com.chinatelecom.account.api.async.AuthStage;
import cn.com.chinatelecom.account.api.report.ErrorCodes;
import cn.com.chinatelecom.account.api.report.ReportManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class NetworkSwitchCallback implements AuthStage {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CellularAuthHelper owner;
    private String requestId;
    private int totalTimeout;
    private Context context;
    private String accessNumber;
    private String extra;
    private ResultCallback callback;

    /**
     * Stores cmds and url as accessNumber and extra; onNetworkAvailable passes them back to doAuth
     * as cmds and url.
     */
    NetworkSwitchCallback(CellularAuthHelper owner, String requestId, int totalTimeout, Context context,
                          String accessNumber, String extra, ResultCallback callback) {
        Context wrappedContext = (Context) ZeusTransformUtils
                .wrapperContextForParams(context, android.content.Context.class, "jaldalix.plugin.union");
        ResultCallback wrappedCallback = (ResultCallback) ZeusTransformUtils
                .wrapperContextForParams(callback, ResultCallback.class,
                        "jaldalix.plugin.union");
        this.owner = owner;
        this.requestId = requestId;
        this.totalTimeout = totalTimeout;
        this.context = wrappedContext;
        this.accessNumber = accessNumber;
        this.extra = extra;
        this.callback = wrappedCallback;
    }

    @Override
    public final void onNetworkAvailable(Network network, long elapsed) {
        Object[] args = new Object[]{network, new Long(elapsed)};
        PatchProxyResult proxyResult = PatchProxy
                .proxy(args, this, changeQuickRedirect, false, "");
        if (proxyResult != null) {
            return;
        } else {
            // The switch time is recorded as the start time before the decision, so it is kept on
            // both branches.
            ReportManager.getRecord(this.requestId).setStartTime(elapsed);
            // Budget left after switching: totalTimeout 4000 with elapsed 500 gives 3500 for
            // doAuth. Elapsed 3950 leaves 50, which is not above 100 and ends in the timeout
            // result.
            long time = this.totalTimeout - elapsed;
            if (time > 100L) {
                // doAuth only queues the work, so this callback returns without waiting for the
                // request.
                this.owner.doAuth((Context) ZeusTransformUtils
                        .wrapperContextForParams(this.context, android.content.Context.class, "jaldalix.plugin.union"),
                        this.accessNumber, this.extra, network, time, this.requestId, "",
                        (ResultCallback) ZeusTransformUtils
                                .wrapperContextForParams(this.callback, ResultCallback.class,
                                        "jaldalix.plugin.union"));
            } else {
                // The bridge is read from owner when this runs, not captured at construction.
                if (this.owner.switcher != null) {
                    this.owner.switcher.release();
                }

                ResultCallback cb = (ResultCallback) ZeusTransformUtils
                        .wrapperContextForParams(this.callback, ResultCallback.class,
                                "jaldalix.plugin.union");
                // Records code 80000 with MSG_TIMEOUT and the measured elapsed time.
                ReportManager.getRecord(this.requestId).setResultCode(80000)
                        .setMessage(XorUtils.xorDecode(ErrorCodes.MSG_TIMEOUT)).setStartTime(elapsed)
                        .addEvent("");
                // The flush is scheduled before the callback, so the record is queued for flushing
                // even when there is no callback.
                ReportManager.scheduleFlush(this.requestId);
                String result = ErrorCodes
                        .buildResult(80000, XorUtils.xorDecode(ErrorCodes.MSG_TIMEOUT), this.requestId);
                if (cb != null) {
                    cb.callbackPreCode(result);
                }
            }

        }
    }

    @Override
    public final void onSwitchFailed(long elapsed) {
        Object[] args = new Object[]{new Long(elapsed)};
        PatchProxyResult proxyResult = PatchProxy
                .proxy(args, this, changeQuickRedirect, false, "");
        if (proxyResult != null) {
            return;
        } else {
            // The bridge is released before reporting, as on the other failure paths.
            if (this.owner.switcher != null) {
                this.owner.switcher.release();
            }

            ResultCallback cb = (ResultCallback) ZeusTransformUtils
                    .wrapperContextForParams(this.callback, ResultCallback.class,
                            "jaldalix.plugin.union");
            ReportManager.getRecord(this.requestId).setResultCode(80801)
                    .setMessage(XorUtils.xorDecode(ErrorCodes.MSG_NETWORK_TIMEOUT)).setStartTime(elapsed)
                    .addEvent("");
            ReportManager.scheduleFlush(this.requestId);
            String result = ErrorCodes
                    .buildResult(80801, XorUtils.xorDecode(ErrorCodes.MSG_NETWORK_TIMEOUT), this.requestId);
            if (cb != null) {
                cb.callbackPreCode(result);
            }

        }
    }

    @Override
    public final void onSwitchTimeout() {
        Object[] args = new Object[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, "");
        if (proxyResult != null) {
            return;
        } else {
            if (this.owner.switcher != null) {
                this.owner.switcher.release();
            }

            ResultCallback cb = (ResultCallback) ZeusTransformUtils
                    .wrapperContextForParams(this.callback, ResultCallback.class,
                            "jaldalix.plugin.union");
            ReportManager.getRecord(this.requestId).setResultCode(80800)
                    .setMessage(XorUtils.xorDecode(ErrorCodes.MSG_NETWORK_UNAVAILABLE)).setStartTime(2500L)
                    .addEvent("");
            ReportManager.scheduleFlush(this.requestId);
            String result = ErrorCodes
                    .buildResult(80800, XorUtils.xorDecode(ErrorCodes.MSG_NETWORK_UNAVAILABLE), this.requestId);
            // Skipped when no callback was given; the record and flush above still happen.
            if (cb != null) {
                cb.callbackPreCode(result);
            }

        }
    }
}
