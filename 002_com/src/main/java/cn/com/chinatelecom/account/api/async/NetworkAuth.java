/*
 * Requests an authentication token from a remote server, either over the default route or over a
 * Network obtained through a JsBridge. Both request methods create a request id, fill its report
 * record and then reach runNetworkAuth, either directly or through AuthCallback once a network is
 * granted. runNetworkAuth queues a ResultTask on a shared pool. That task calls fetchGpmResult,
 * which signs the request, sends it and parses the reply, while the remaining timeout runs. The
 * networkBridge and timedOut fields are shared with AuthCallback and ResultTask, which release the
 * bridge and set the flag.
 */
package cn.com.chinatelecom.account.api.async;

import android.content.Context;
import android.net.Network;
import android.os.Build;

import cn.com.chinatelecom.account.api.AuthType;
import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.util.XorUtils;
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

import org.json.JSONObject;

public final class NetworkAuth {

    String appSecret;
    private static final String TAG = "a";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One static pool shared by every NetworkAuth instance; each request becomes one ResultTask on
     * it.
     */
    private static final BoundedThreadPool AUTH_POOL = new BoundedThreadPool();

    String appId;

    Context context;

    /**
     * Set by requestTokenWithNetwork on each call and released by AuthCallback or ResultTask once
     * that request ends or fails.
     */
    JsBridge networkBridge;

    /**
     * Set to true under this object's lock by ResultTask.onTimeout.
     */
    boolean timedOut = false;

    public NetworkAuth(Context context, String appId, String appSecret) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.context = (Context) ZeusTransformUtils.wrapperContext(wrappedContext, "jaldalix.plugin.union");
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * Sends over whatever route the system picks: runNetworkAuth gets a null Network and the full
     * total timeout, since no time was spent waiting for a network.
     */
    public final void requestTokenDefault(String extraParams, CtSetting ctSetting, int authType, ResultListener resultListener) {
        if (PatchProxy.proxy(new Object[]{extraParams, ctSetting, Integer.valueOf(authType), resultListener}, this, changeQuickRedirect, false, "d7056c6c3589c177f1f56c1a682a8b83") != null) {
            return;
        }
        ResultListener wrappedListener = (ResultListener) ZeusTransformUtils.wrapperContextForParams(resultListener, ResultListener.class, "jaldalix.plugin.union");
        int totalTimeout = CtSetting.getTotalTimeout(ctSetting);
        String reqId = TelecomDeviceInfo.newRequestId();
        String deviceInfo = TelecomDeviceInfo.getDeviceInfo(this.context);
        String authTypeName = RequestUtil.authTypeName(authType);
        // The network status comes from the current mode reported by DeviceUtil, whereas
        // requestTokenWithNetwork records the fixed value BOTH.
        ReportManager.getRecord(reqId).setDeviceId(deviceInfo).setApiName(authTypeName).setNetworkStatus(DeviceUtil.getNetworkMode(this.context)).setOtherInfo(DeviceUtil.getOperatorInfo(this.context));
        runNetworkAuth(extraParams, ctSetting, null, wrappedListener, totalTimeout, reqId, authTypeName, authType);
    }

    /**
     * Asks the bridge for a network first and continues only through the AuthCallback built here;
     * the listener hears back from that callback or from the ResultTask it starts, not from this
     * method.
     */
    public final void requestTokenWithNetwork(String extraParams, CtSetting ctSetting, int authType, ResultListener resultListener) {
        if (PatchProxy.proxy(new Object[]{extraParams, ctSetting, Integer.valueOf(authType), resultListener}, this, changeQuickRedirect, false, "90addc627042aa432a45822055be33ce") != null) {
            return;
        }
        ResultListener wrappedListener = (ResultListener) ZeusTransformUtils.wrapperContextForParams(resultListener, ResultListener.class, "jaldalix.plugin.union");
        int totalTimeout = CtSetting.getTotalTimeout(ctSetting);
        String reqId = TelecomDeviceInfo.newRequestId();
        String deviceInfo = TelecomDeviceInfo.getDeviceInfo(this.context);
        String authTypeName = RequestUtil.authTypeName(authType);
        ReportManager.getRecord(reqId).setDeviceId(deviceInfo).setApiName(authTypeName).setNetworkStatus("BOTH").setOtherInfo(DeviceUtil.getOperatorInfo(this.context));
        // From API 21 the bridge gets only the callback, and onNetworkAvailable later passes a
        // real Network on to runNetworkAuth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.networkBridge = new JsBridge(this.context);
            this.networkBridge.requestNetwork(new AuthCallback(this, totalTimeout, extraParams, ctSetting, wrappedListener, reqId, authTypeName, authType));
            return;
        }
        // Before API 21 no Network can be bound, so the bridge gets the primary URL and a
        // AuthCallback instead.
        this.networkBridge = new JsBridge(this.context);
        String url = SignUtil.primaryUrl();
        // When a custom host is set, the decoded default host inside the URL is replaced with it,
        // the same rewrite that fetchGpmResult applies.
        if (DeviceUtil.getCustomHost() != null) {
            url = url.replace(XorUtils.xorDecode(Constants.DEFAULT_HOST), DeviceUtil.getCustomHost());
        }
        this.networkBridge.requestNetwork(new AuthCallback(this, totalTimeout, extraParams, ctSetting, wrappedListener, reqId, authTypeName, authType), url);
    }

    /**
     * timeout is the time left for the whole request and becomes the delay of the ResultTask,
     * whose onTimeout competes with its execute to deliver the result.
     */
    final void runNetworkAuth(String extraParams, CtSetting ctSetting, Network network, ResultListener resultListener, long timeout, String reqId, String authTypeName, int authType) {
        if (PatchProxy.proxy(new Object[]{extraParams, ctSetting, network, resultListener, new Long(timeout), reqId, authTypeName, Integer.valueOf(authType)}, this, changeQuickRedirect, false, "b8962b2348ac56039d90e3ab61e4b9ad") != null) {
            return;
        }
        ResultListener wrappedListener = (ResultListener) ZeusTransformUtils.wrapperContextForParams(resultListener, ResultListener.class, "jaldalix.plugin.union");
        AUTH_POOL.execute(new ResultTask(this, timeout, extraParams, ctSetting, network, reqId, authTypeName, authType, wrappedListener));
    }

    /**
     * Runs on a pool thread inside ResultTask.execute and blocks until the HTTP call returns or
     * fails. Outside the PatchProxy path it returns either the parsed response or the
     * request-error result built in the catch block.
     */
    final JSONObject fetchGpmResult(Context context, String appId, String appSecret, String extraParams, CtSetting ctSetting, Network network, String reqId, String authTypeName, int authType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, appId, appSecret, extraParams, ctSetting, network, reqId, authTypeName, Integer.valueOf(authType)}, this, changeQuickRedirect, false, "320e5141673f1e03d90482657acbf6ba");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject result;
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            long time = RequestUtil.currentTime(wrappedContext);
            // An authType equal to AuthType.PRIMARY selects the primary URL and signer; any other
            // value falls through to the secondary ones.
            String url = authType == AuthType.PRIMARY ? SignUtil.primaryUrl() : SignUtil.secondaryUrl();
            String signed = authType == AuthType.PRIMARY ? SignUtil.signPrimary(wrappedContext, appId, appSecret, extraParams, time, "") : SignUtil.signSecondary(wrappedContext, appId, appSecret, extraParams, time, "");
            if (DeviceUtil.getCustomHost() != null) {
                url = url.replace(XorUtils.xorDecode(Constants.DEFAULT_HOST), DeviceUtil.getCustomHost());
            }
            // The signer returns a JSON string; optString yields an empty string rather than
            // throwing when p or k is missing.
            JSONObject signedJson = new JSONObject(signed);
            String params = signedJson.optString("p");
            String key = signedJson.optString("k");
            HttpRequestBuilder httpRequestBuilder = new HttpRequestBuilder();
            httpRequestBuilder.setAuthTypeName(authTypeName);
            // The security setting names the decoded default host even when the URL above was
            // rewritten to a custom host.
            httpRequestBuilder.setSecurity(false, DefaultSocketFactory.create(), XorUtils.xorDecode(Constants.DEFAULT_HOST));
            httpRequestBuilder.setReqId(reqId);
            httpRequestBuilder.setNetwork(network);
            httpRequestBuilder.setConnectTimeout(CtSetting.getConnTimeout(ctSetting));
            httpRequestBuilder.setReadTimeout(CtSetting.getReadTimeout(ctSetting));
            HttpRequest request = httpRequestBuilder.build();
            // The response is decoded with the key k from the signer, and the result and the sent
            // params are then recorded for this request id.
            result = RequestUtil.parseResponse(wrappedContext, new HttpClient(wrappedContext).request(url, params, 1, request), key, network, true, reqId);
            ReportManager.recordResult(reqId, result, params);
        } catch (Throwable th) {
            result = ErrorCodes.requestErrorResult();
            ReportManager.getRecord(reqId).addEvent("gpm \uff1a" + th.getMessage()).setResultCode(80102).setMessage(XorUtils.xorDecode(ErrorCodes.MSG_REQUEST_ERROR));
            CtAuth.warn(TAG, "GPM Throwable", th);
        }
        return result;
    }
}
