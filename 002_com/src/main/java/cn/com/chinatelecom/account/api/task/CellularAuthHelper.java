/*
 * Drives pre-code requests. It opens a report record for each request id, can ask a JsBridge for a
 * switched network, and runs the HTTP exchange on a shared bounded pool. requestWithTimeout goes
 * straight to doAuth. requestWithSwitch first waits for NetworkSwitchCallback or
 * LegacyNetworkSwitchCallback, which either call doAuth back with the network and the time left or
 * report a failure. doAuth only queues a PreCodeTask, while requestAuth performs one request and
 * turns errors into an error result. getAuthParams separately signs a parameter string and returns
 * it through callbackPreCodeParams.
 */
package cn.com.chinatelecom.account.api.task;

import android.content.Context;
import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.util.XorUtils;
import cn.com.chinatelecom.account.api.async.BoundedThreadPool;
import cn.com.chinatelecom.account.api.async.JsBridge;
import cn.com.chinatelecom.account.api.executor.DefaultSocketFactory;
import cn.com.chinatelecom.account.api.executor.HttpClient;
import cn.com.chinatelecom.account.api.executor.HttpRequest;
import cn.com.chinatelecom.account.api.executor.HttpRequestBuilder;
import cn.com.chinatelecom.account.api.report.Constants;
import cn.com.chinatelecom.account.api.report.TelecomDeviceInfo;
import cn.com.chinatelecom.account.api.report.DeviceUtil;
import cn.com.chinatelecom.account.api.report.ErrorCodes;
import cn.com.chinatelecom.account.api.report.ReportManager;
import cn.com.chinatelecom.account.api.report.RequestUtil;
import cn.com.chinatelecom.account.api.report.SignUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CellularAuthHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "";

    /**
     * Label written before the token value in the string that getAuthParams signs. Like the other
     * key arrays here, it passes through XorUtils.xorDecode on each use.
     */
    private static byte[] tokenKey = new byte[]{};

    private static byte[] signKey = new byte[]{};

    private static byte[] timestampKey = new byte[]{};

    //appId key
    private static byte[] appIdKey = new byte[]{};

    /**
     * Header name, decoded by XorUtils.xorDecode, under which requestAuth sends the
     * Helper.dnprecohdjs() value.
     */
    private static byte[] dnsHeaderKey = new byte[]{};

    /**
     * Static, so every helper instance queues its PreCodeTask work on this one pool.
     */
    private static final BoundedThreadPool AUTH_POOL = new BoundedThreadPool();

    /**
     * Bridge from the latest requestWithSwitch call. releaseSwitcher and the NetworkSwitchCallback
     * failure paths release it, and a later requestWithSwitch replaces the reference.
     */
    JsBridge switcher;

    /**
     * Performs one synchronous request and returns the parsed JSON. Any Throwable inside the try
     * becomes ErrorCodes.requestErrorResult() and code 80102 on the record rather than being
     * thrown.
     */
    static JSONObject requestAuth(final Context ctx, final String cmds, final String url,
            final Network nw, final String requestId, String url_pr) {
        Object[] args = new Object[]{ctx, cmds, url, nw, requestId, url_pr};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        } else {
            Context context = (Context) ZeusTransformUtils
                    .wrapperContextForParams(ctx, android.content.Context.class, "jaldalix.plugin.union");
            // The request is built for url_pr, while url is what HttpClient.request receives.
            // requestId ties the request to its report record.
            String submitUrl = url_pr;
            JSONObject result;
            try {
                HttpRequestBuilder eb = new HttpRequestBuilder();
                eb.setUrl(submitUrl);
                eb.setSecurity(false, DefaultSocketFactory.create(),
                        XorUtils.xorDecode(Constants.DEFAULT_HOST));
                eb.setReqId(requestId);
                eb.setNetwork(nw);
                // Both timeouts come from CtSetting, not from the remaining budget that doAuth
                // carries.
                eb.setConnectTimeout(CtSetting.getConnTimeout(null));
                eb.setReadTimeout(CtSetting.getReadTimeout(null));
                Map customMap = new HashMap();
                customMap.put(XorUtils.xorDecode(CellularAuthHelper.dnsHeaderKey), Helper.dnprecohdjs());

                eb.setHeaders(customMap);
                HttpRequest hr = eb.build();
                HttpClient httpClient = new HttpClient(context);
                result = RequestUtil.parseResponse(context, httpClient.request(url, "", 0, hr), cmds, nw, true,
                        requestId);
                // Reached only on success; the catch below records its own result code instead.
                ReportManager.recordResult(requestId, result, url);
            } catch (Throwable e) {
                result = ErrorCodes.requestErrorResult();
                // Appending "" turns a null exception message into the text "null" instead of a
                // null event.
                ReportManager.getRecord(requestId).addEvent(e.getMessage() + "")
                        .setResultCode(80102).setMessage(XorUtils.xorDecode(ErrorCodes.MSG_REQUEST_ERROR));
                CtAuth.warn(TAG, "GPM Throwable", e);
            }

            return result;
        }
    }



    /** Reports a failed pre-code request and hands the failure result to the callback. */
    final void reportFailure(int code, String message, String requestId, long elapsed, String detail,
            ResultCallback callback) {
        ReportManager.getRecord(requestId).setResultCode(code).setMessage(message).setStartTime(elapsed)
                .addEvent(detail);
        ReportManager.scheduleFlush(requestId);
        if (callback != null) {
            callback.callbackPreCode(ErrorCodes.buildResult(code, message, requestId));
        }
    }

    /** Gives back the network a switched request was bound to. */
    final void releaseSwitcher() {
        if (this.switcher != null) {
            this.switcher.release();
        }
    }

    /**
     * Returns at once; the request and the callback run later on AUTH_POOL inside PreCodeTask.
     * timeout is the budget left for this request: the full total from requestWithTimeout, or
     * total minus elapsed from the switch callbacks.
     */
    final void doAuth(final Context ctx, final String cmds, final String url,
            final Network network, final long timeout, final String requestId,
            String submitUrl, final ResultCallback callback) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ctx, cmds, url, network, new Long(timeout),
                        requestId, submitUrl, callback},
                this, changeQuickRedirect, false, "");
        if (proxyResult != null) {
            return;
        } else {
            Context context = (Context) ZeusTransformUtils
                    .wrapperContextForParams(ctx, android.content.Context.class, "jaldalix.plugin.union");
            ResultCallback cb = (ResultCallback) ZeusTransformUtils
                    .wrapperContextForParams(callback, ResultCallback.class,
                            "jaldalix.plugin.union");
            AUTH_POOL.execute(new PreCodeTask(this, timeout, context, cmds, url, network, requestId, submitUrl, cb));
        }
    }

    /**
     * 预取号
     */
    public final void requestWithTimeout(String cmds, String url,
            final ResultCallback callback) {
        Object[] args = new Object[]{cmds, url, callback};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, "");
        if (proxyResult != null) {
            return;
        } else {
            ResultCallback cb = (ResultCallback) ZeusTransformUtils
                    .wrapperContextForParams(callback, ResultCallback.class,
                            "jaldalix.plugin.union");
            Context context = (Context) ZeusTransformUtils
                    .preCheckCast(ZeusTransformUtils
                                    .wrapperContext(CtAuth.getInstance().getContext(), "jaldalix.plugin.union"),
                            android.content.Context.class, "jaldalix.plugin.union");
            // The full total timeout is the budget because no network switch has used any of it.
            int to = CtSetting.getTotalTimeout(null);
            // A fresh id is made for each call and keys the report record, its flush and the
            // result for this request.
            String reqId = TelecomDeviceInfo.newRequestId();
            String ck = TelecomDeviceInfo.getDeviceInfo(context);
            ReportManager.getRecord(reqId).setDeviceId(ck).setApiName("")
                    .setNetworkStatus(DeviceUtil.getNetworkMode(context))
                    .setOtherInfo(DeviceUtil.getOperatorInfo(context));
            String t = "";

            // Passes a null Network, unlike the switch callbacks, which pass the network they were
            // handed.
            this.doAuth(context, cmds, url, (Network) null, to, reqId, t, cb);
        }
    }

    /**
     * Asks a JsBridge for a switched network before authenticating. The outcome arrives later
     * through the stage callback, which calls doAuth or reports a failure, and this method returns
     * once the request is made.
     */
    public final void requestWithSwitch(String cmds, final String url, final ResultCallback callback) {
        Object[] args = new Object[]{cmds, url, callback};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, "");
        if (proxyResult != null) {
            return;
        } else {
            ResultCallback cb = (ResultCallback) ZeusTransformUtils
                    .wrapperContextForParams(callback, ResultCallback.class,
                            "jaldalix.plugin.union");
            Context context = (Context) ZeusTransformUtils
                    .preCheckCast(ZeusTransformUtils
                                    .wrapperContext(CtAuth.getInstance().getContext(), "jaldalix.plugin.union"),
                            android.content.Context.class, "jaldalix.plugin.union");
            int to = CtSetting.getTotalTimeout(null);
            String reqId = TelecomDeviceInfo.newRequestId();
            String ck = TelecomDeviceInfo.getDeviceInfo(context);
            ReportManager.getRecord(reqId).setDeviceId(ck)
                    .setApiName("")
                    .setNetworkStatus("BOTH")
                    .setOtherInfo(DeviceUtil.getOperatorInfo(context));

            // API 21 and later use NetworkSwitchCallback, which releases this bridge on failure.
            // Older releases use LegacyNetworkSwitchCallback and also pass url to requestNetwork.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JsBridge bridge = new JsBridge(context);
                // The bridge is stored before requestNetwork so the callback can already reach it
                // through owner.switcher.
                this.switcher = bridge;
                bridge.requestNetwork(new NetworkSwitchCallback(this, reqId, to, context, cmds, url, cb));
            } else {
                JsBridge bridge = new JsBridge(context);
                this.switcher = bridge;
                bridge.requestNetwork(new LegacyNetworkSwitchCallback(this, reqId, to, context, cmds, url, cb),
                        url);
            }
        }
    }

    /**
     * Builds a string of label and value pairs, signs it with the current time, and hands the
     * signature to callbackPreCodeParams, all within this call.
     */
    public static void getAuthParams(final String params, final ResultCallback callback) {
        Object[] args = new Object[]{params, callback};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return;
        } else {
            ResultCallback resultCallback = (ResultCallback) ZeusTransformUtils
                    .wrapperContextForParams(callback, ResultCallback.class,
                            "jaldalix.plugin.union");
            Context context = (Context) ZeusTransformUtils
                    .preCheckCast(ZeusTransformUtils
                                    .wrapperContext(CtAuth.getInstance().getContext(), "jaldalix.plugin.union"),
                            android.content.Context.class, "jaldalix.plugin.union");
            String t = "", authType = "";
            String signType = null;
            // Null or empty params, or JSON that fails to parse, leave the token and auth type
            // empty and the sign type null; the defaults below handle these cases.
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jb = new JSONObject(params);
                    t = jb.optString("");
                    signType = jb.optString("");
                    authType = jb.optString("authType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The time is taken after parsing and goes to the signer, not into the string.
            long timeStamp = RequestUtil.currentTime(context);
            StringBuffer stringBuffer = new StringBuffer();
            // The order is fixed as app id, token, sign type, then auth type; changing it changes
            // the signed text.
            stringBuffer.append(XorUtils.xorDecode(appIdKey)).append(CtAuth.mAppId);
            stringBuffer.append(XorUtils.xorDecode(tokenKey)).append(t);
            stringBuffer.append(XorUtils.xorDecode(signKey)).append(
                    TextUtils.isEmpty(signType) ? "" : signType);
            // An empty auth type falls back to "2", so null params give a string ending with the
            // timestamp label followed by 2.
            stringBuffer.append(XorUtils.xorDecode(timestampKey)).append(
                    TextUtils.isEmpty(authType) ? "2" : authType);

            String sign = SignUtil.sign(context, timeStamp, stringBuffer.toString());
            if (resultCallback != null) {
                // With no callback, the signature is computed and then discarded.
                resultCallback.callbackPreCodeParams(sign);
            }
        }
    }
}
