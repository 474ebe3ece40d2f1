/*
 * Polls a backend query for a one-key sign result and reports each outcome to a Handler, as
 * ASK_DATA_SUCCEED with the parsed bean in obj or as ASK_DATA_FAILED. start() records the start
 * time and runs one poll on a new thread. run() either fails at once (stopped, past the time
 * window, or a request still in flight) or posts a form request, whose callback parses the JSON
 * and sends the message from the Activity's UI thread. A further poll happens only when the caller
 * invokes goOnQuerying(), which reposts this Runnable after mTimeSpan ms. stop() ends polling and
 * cancels the last request.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeyQueryParams;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeyQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCounterConstant;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayOneKeyQueryLiveHeart implements CJPayOneKeyQueryILiveHeart,Runnable{

    /**
     * Message.what values sent to the handler; only the success message carries an obj.
     */
    public static final int ASK_DATA_SUCCEED = 17;
    public static final int ASK_DATA_FAILED = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sent with every request, together with memberBizOrderNo; both need to be set before start()
     * for the query to carry them.
     */
    private String sign;
    private String memberBizOrderNo;
    /**
     * Delay in milliseconds between goOnQuerying() and the next run(); the default is 300.
     */
    private int mTimeSpan = 300;
    private Context mContext;
    private Handler mHandler;
    private Thread mThread = null;
    /**
     * Cleared only by stop(); run() reports failure instead of querying while it is false.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(true);
    /**
     * Handle of the most recent request, kept so stop() can cancel it.
     */
    private ICJPayRequest mQueryRequest;
    /**
     * Polling window in milliseconds, measured from mStartTime by isLastRequest().
     */
    private long mMaxRequestTime = 5000;
    private int mMaxRequestCount = 5;
    // 标记是否正在请求订单信息
    private volatile boolean mIsQueryConnecting = false;
    /**
     * -1 until start(); a run before start() therefore counts as past the window and fails.
     */
    private long mStartTime = -1;


    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setMemberBizOrderNo(String memberBizOrderNo) { this.memberBizOrderNo = memberBizOrderNo; }

    /**
     * The thread is created but not started; start() replaces it with a fresh one.
     */
    public CJPayOneKeyQueryLiveHeart(Context context, Handler handler) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        mIsRunning.set(true);
        mContext = (Context) ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
        mHandler = handler;
        mThread = new Thread(this);
    }

    public CJPayOneKeyQueryLiveHeart(Context context, Handler handler, int timeSpan) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        mIsRunning.set(true);
        mContext = (Context) ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
        mHandler = handler;
        mTimeSpan = timeSpan;
        mThread = new Thread(this);
    }

    public CJPayOneKeyQueryLiveHeart(Context context, Handler handler, int timeSpan, int maxRequestCount) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        mIsRunning.set(true);
        mContext = (Context) ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
        mHandler = handler;
        mTimeSpan = timeSpan;
        mMaxRequestCount = maxRequestCount;
        mThread = new Thread(this);
    }

    @Override
    public synchronized void start() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect, false, "b475a131042cfb20902e72d05bb38491") == null) {
            mIsRunning.set(true);
            if (mThread != null && mThread.isAlive()) {
                return;
            }

            mThread = new Thread(this);

            mStartTime = System.currentTimeMillis();

            mThread.start();
        }
    }

    @Override
    public synchronized void stop() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect, false, "0c3ccd09decfd96463cae543fec75799") == null) {
            mIsRunning.set(false);
            mThread = null;
            if (mQueryRequest != null) {
                mQueryRequest.cancel();
            }
        }
    }

    @Override
    public void run() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect, false, "8cb85ea78275e36fc2a5e081ef4e7b0f") == null) {
            if (!mIsRunning.get() || isLastRequest() || mIsQueryConnecting) {
                Message msg = new Message();
                msg.what = ASK_DATA_FAILED;
                mHandler.sendMessage(msg);
            } else {
                askPayResult();
            }
        }
    }

    /**
     * Synchronized with start() and stop(). An exception while building or posting the request is
     * only printed, and no message is sent to the handler.
     */
    public synchronized void askPayResult() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect, false, "a932647db82bba0613e818227ecdd842") == null) {
            try {
                executeForPayment();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Called for both the success and failure callbacks, so the body alone decides the outcome.
     * error_code is checked first and wins over a response object.
     */
    private void processPayResultResponse(JSONObject response) {
        if(PatchProxy.proxy(new Object[]{response},this,changeQuickRedirect, false, "21c67fe548b03496b9fb2e013250946e") == null) {
            try {
                // The returned sign goes into a shared static field, where other code reads it
                // after the query.
                if (response.has("sign")) {
                    CJPayCounterConstant.CJ_PAY_PAY_SIGN = response.getString("sign");
                }

                // Any error_code key counts as failure, whatever its value.
                if (response.has("error_code")) {
                    if (mContext != null && mHandler != null) {

                        ((Activity) ZeusTransformUtils.preCheckCast(mContext, Activity.class, "jaldalix.plugin.union")).runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f666f0c69d82c86071dac835dc9970b7") == null) {
                                    Message msg = new Message();
                                    msg.what = ASK_DATA_FAILED;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        });
                    }
                } else if(response.has("response")){
                    // The "response" object is parsed into the bean and passed as msg.obj. It is
                    // final so the UI-thread Runnable can capture it.
                    final CJPayOneKeyQueryResponseBean responseBean = (CJPayOneKeyQueryResponseBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(response.getJSONObject("response")
                            .toString(), CJPayOneKeyQueryResponseBean.class) ,CJPayOneKeyQueryResponseBean.class, "jaldalix.plugin.union");
                    if (mContext != null && mHandler != null) {

                        ((Activity) ZeusTransformUtils.preCheckCast(mContext, Activity.class, "jaldalix.plugin.union")).runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8a082f75ef9fc13c5360c1cc11b55ded") == null) {
                                    Message msg = new Message();
                                    msg.what = ASK_DATA_SUCCEED;
                                    msg.obj = responseBean;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        });
                    }
                }else{
                    // A body with neither key is also reported as failure.
                    if (mContext != null && mHandler != null) {

                        ((Activity) ZeusTransformUtils.preCheckCast(mContext, Activity.class, "jaldalix.plugin.union")).runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "faab3428343f43dad2fa5121f4e332b3") == null) {
                                    Message msg = new Message();
                                    msg.what = ASK_DATA_FAILED;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        });
                    }
                }
            } catch(JSONException e) {
                e.printStackTrace();

                if (mContext != null && mHandler != null) {

                    ((Activity) ZeusTransformUtils.preCheckCast(mContext, Activity.class, "jaldalix.plugin.union")).runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c06ebb5488a4f62635ecd94019acbebd") == null) {
                                Message msg = new Message();
                                msg.what = ASK_DATA_FAILED;
                                mHandler.sendMessage(msg);
                            }
                        }
                    });
                }
            }
            // Cleared on every path, including parse errors, so the next poll is not blocked by
            // this request.
            mIsQueryConnecting = false;
        }
    }


    /**
     * For example, with a start at t=1000, now=6001 gives 5001 > 5000, which is past the window;
     * at exactly 6000 the difference equals 5000 and is not.
     */
    public boolean isLastRequest() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8deb339c220467b3a4b6cd9dfdeeaa6f");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        return (System.currentTimeMillis() - mStartTime > mMaxRequestTime);
    }

    /**
     * Clears the in-flight flag first, so the reposted run() can send a new request. Nothing is
     * scheduled when there is no handler.
     */
    public void goOnQuerying() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect, false, "f80a0552563654e6d98f861b5288aeaa") == null) {
            mIsQueryConnecting = false;
            if (mHandler != null) {
                mHandler.postDelayed(this, mTimeSpan);
            }
        }
    }
    /**
     * Missing host info falls back to empty app and merchant ids and no extra headers.
     */
    private void executeForPayment() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect, false, "198514e025f9c00af2cf1dbb5bf4510f") == null) {
            CJPayOneKeyQueryParams params = new CJPayOneKeyQueryParams();
            params.memberBizOrderNo = memberBizOrderNo;
            params.sign = sign;
            params.riskInfo = getHttpRiskInfo();

            String merchanId = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "";
            String appId = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "";
            HashMap<String, String> extraHeaderMap = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.extraHeaderMap : null;
            // Builds the endpoint URL from the method name on the BDPAY host; the same name is
            // used in the form data and headers below.
            String countPayCheck = CJPayParamsUtils.getHttpUrl("bytepay.member_product.query_one_key_sign", CJPayParamsUtils.HostAPI.BDPAY);

            // Both callbacks go through the same parser, so a failure body that still contains a
            // response object is reported as success.
            ICJPayCallback iCJPayCallback = new ICJPayCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(JSONObject response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "2c6bf9e779f9647dfc2480f6275c882a") == null) {
                        processPayResultResponse(response);
                    }
                }

                @Override
                public void onFailure(JSONObject response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "d2760ecabf23c0723ead79935d91b6f9") == null) {
                        processPayResultResponse(response);
                    }
                }
            };

            mQueryRequest = CJPayNetworkManager.postForm(countPayCheck, CJPayParamsUtils.getHttpData(
                    "bytepay.member_product.query_one_key_sign", params.toJsonString(), appId, merchanId),
                    CJPayParamsUtils.getNetHeaderData(countPayCheck, "bytepay.member_product.query_one_key_sign", extraHeaderMap), iCJPayCallback);
            // Set after postForm returns. Until the response is processed, run() refuses to start
            // an overlapping request.
            mIsQueryConnecting = true;
        }


    }

    /**
     * Static helper that wraps the host's risk parameters; with no host info the map is null.
     */
    public static CJPayRiskInfo getHttpRiskInfo(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],null,changeQuickRedirect, true, "b4a31f8caf4b0c73116504667b89f35b");
        if(proxyResult != null) {
            return (CJPayRiskInfo) proxyResult.result;
        }
        CJPayRiskInfo riskInfo = new CJPayRiskInfo();
        CJPayRiskInfo.RiskStrInfo riskStrInfo = new CJPayRiskInfo.RiskStrInfo();
        riskStrInfo.riskInfoParamsMap = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.getRiskInfoParams() : null;
        riskInfo.risk_str = riskStrInfo;
        return riskInfo;
    }
}
