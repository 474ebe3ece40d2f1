/*
 * Sends a bounded series of trade_query requests through a main-looper Handler and reports each
 * reply to a QueryCallBack. start posts this Runnable. run then sends one query through
 * askPayResult, but only if polling is running, the request limit is not yet reached and no
 * earlier query is still awaiting its reply. The network callback passes each reply to
 * processPayResultResponse, which gives the inner response object, or null on any failure, to the
 * callback. The callback decides what happens next: goOnQuerying posts another run after
 * mTimeSpan, while stop cancels the request and any pending run.
 */
package com.android.ttcjpaysdk.thirdparty.verify.mode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.ui.data.RetainInfoSp;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCounterConstant;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeQueryBizContentParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyTradeQueryLiveHeart implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Counts the queries started. run increments it before each request, nothing resets it, and
     * run and isLastRequest compare it with mMaxRequestCount.
     */
    private int mCurrentRequestCount;
    private Handler mHandler;
    private AtomicBoolean mIsRunning;
    /**
     * True from the moment a query is sent until its reply is processed or goOnQuerying runs.
     * While it is true, run will not send a second query in parallel.
     */
    private volatile boolean mIsQueryConnecting;
    private VerifyKeepDialogParams mKeepDialogParams;
    private int mMaxRequestCount;
    private QueryCallBack mQueryCallBack;
    private ICJPayRequest mQueryRequest;
    /**
     * The delay in milliseconds between a reply and the next query; only goOnQuerying uses it.
     */
    private int mTimeSpan;
    private VerifyTradeQueryParams mTradeQueryParams;

    public interface QueryCallBack {
        void onResult(JSONObject response);
    }

    public VerifyTradeQueryLiveHeart(VerifyTradeQueryParams verifyTradeQueryParams, VerifyKeepDialogParams verifyKeepDialogParams, QueryCallBack queryCallBack) {
        VerifyTradeQueryParams tradeQueryParams = (VerifyTradeQueryParams) ZeusTransformUtils.wrapperContextForParams(verifyTradeQueryParams, VerifyTradeQueryParams.class, "jaldalix.plugin.union");
        VerifyKeepDialogParams keepDialogParams = (VerifyKeepDialogParams) ZeusTransformUtils.wrapperContextForParams(verifyKeepDialogParams, VerifyKeepDialogParams.class, "jaldalix.plugin.union");
        QueryCallBack callBack = (QueryCallBack) ZeusTransformUtils.wrapperContextForParams(queryCallBack, QueryCallBack.class, "jaldalix.plugin.union");
        this.mTimeSpan = 500;
        this.mIsRunning = new AtomicBoolean(true);
        this.mMaxRequestCount = 5;
        this.mCurrentRequestCount = 0;
        this.mIsQueryConnecting = false;
        // Because the Handler uses the main looper, every posted or delayed run executes on the
        // main thread.
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mIsRunning.set(true);
        // For example, a getQueryResultTimes of 3 allows three queries, while 0 or a negative
        // value keeps the default of five.
        if (tradeQueryParams != null && tradeQueryParams.getQueryResultTimes() > 0) {
            this.mMaxRequestCount = tradeQueryParams.getQueryResultTimes();
        }
        this.mTradeQueryParams = tradeQueryParams;
        this.mKeepDialogParams = keepDialogParams;
        this.mQueryCallBack = callBack;
    }

    /**
     * Posts with no delay. mCurrentRequestCount is not reset, so restarting after the limit was
     * reached posts a run that sends nothing.
     */
    public synchronized void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5a40e28c1791af48435b7492706470cd") == null) {
            this.mIsRunning.set(true);
            this.mHandler.post(this);
        }
    }

    /**
     * Clearing mIsRunning first makes any run that still executes return without querying. Cancel
     * and removeCallbacks then drop the request in flight and any pending posts.
     */
    public synchronized void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c482b8e77df8155ca3a8d44fd9a0887a") == null) {
            this.mIsRunning.set(false);
            if (this.mQueryRequest != null) {
                this.mQueryRequest.cancel();
            }
            this.mHandler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        // All four checks must pass: no patch took over, polling is running, the count is below
        // the limit, and no earlier query is still awaiting its reply.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0c5372678486bc1a000e1ab65d00c3c8") == null && this.mIsRunning.get() && this.mCurrentRequestCount < this.mMaxRequestCount && !this.mIsQueryConnecting) {
            // Because the count is incremented before the request, isLastRequest is already true
            // while the reply to the final query is being handled.
            this.mCurrentRequestCount++;
            try {
                askPayResult();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void processPayResultResponse(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "48bb0ea65612640afd8f0f8bb98d7f8a") == null) {
            try {
                // A sign field in any reply, even an error reply, overwrites the shared static
                // CJPayCounterConstant.CJ_PAY_PAY_SIGN.
                if (json.has("sign")) {
                    CJPayCounterConstant.CJ_PAY_PAY_SIGN = json.getString("sign");
                }
                // error_code wins over response. Both this case and a reply with no response field
                // report null, which VerifyQueryMode's callback retries until the limit is
                // reached.
                if (json.has("error_code")) {
                    QueryCallBack callBack = this.mQueryCallBack;
                    if (callBack != null) {
                        callBack.onResult(null);
                    }
                } else if (json.has("response")) {
                    JSONObject response = json.getJSONObject("response");
                    QueryCallBack callBack = this.mQueryCallBack;
                    if (callBack != null) {
                        callBack.onResult(response);
                    }
                } else {
                    QueryCallBack callBack = this.mQueryCallBack;
                    if (callBack != null) {
                        callBack.onResult(null);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                QueryCallBack callBack = this.mQueryCallBack;
                if (callBack != null) {
                    callBack.onResult(null);
                }
            }
            // This is cleared even when the callback stopped polling, so a later start is not
            // blocked by a leftover in-flight flag.
            this.mIsQueryConnecting = false;
        }
    }

    /**
     * True once the number of queries started reaches the limit, that is, while the reply to the
     * last allowed query is being handled.
     */
    public boolean isLastRequest() {
        return this.mCurrentRequestCount >= this.mMaxRequestCount;
    }

    public int getCurrentRequestCount() {
        return this.mCurrentRequestCount;
    }

    /**
     * Schedules the next run after mTimeSpan. It does not check the count; run enforces the limit
     * itself.
     */
    public void goOnQuerying() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1adef4097e8d5132e5fb96bdea377873") == null) {
            this.mIsQueryConnecting = false;
            this.mHandler.postDelayed(this, this.mTimeSpan);
        }
    }

    private void askPayResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6e210e381430a0cf3b36986363b58d24") == null) {
            // Builds the trade_query business content: the trade number when it is non-empty, the
            // process info and risk info, and retain info when the keep-dialog params carry a keep
            // dialog.
            CJPayTradeQueryBizContentParams cJPayTradeQueryBizContentParams = new CJPayTradeQueryBizContentParams();
            VerifyTradeQueryParams tradeQueryParams = this.mTradeQueryParams;
            if (tradeQueryParams != null) {
                String tradeNo = tradeQueryParams.getTradeNo();
                if (!TextUtils.isEmpty(tradeNo)) {
                    cJPayTradeQueryBizContentParams.trade_no = tradeNo;
                }
                cJPayTradeQueryBizContentParams.process_info = this.mTradeQueryParams.getProcessInfo();
            }
            cJPayTradeQueryBizContentParams.risk_info = this.mTradeQueryParams.getHttpRiskInfo(true);
            VerifyKeepDialogParams verifyKeepDialogParams = this.mKeepDialogParams;
            if (!(verifyKeepDialogParams == null || verifyKeepDialogParams.getKeepDialog() == null)) {
                String hashedTradeNo = "";
                String hashedTradeNoSp = "";
                boolean hasTradeNo = false;
                // The trade can be matched through an MD5 hash of either the keep dialog's
                // tradeNoSp or the query's trade number. At least one of them must be present
                // before the stored retain info is read.
                if (!TextUtils.isEmpty(this.mKeepDialogParams.getKeepDialog().tradeNoSp)) {
                    hashedTradeNoSp = CJPayEncryptUtil.md5Encrypt(this.mKeepDialogParams.getKeepDialog().tradeNoSp);
                    hasTradeNo = true;
                }
                if (!TextUtils.isEmpty(this.mTradeQueryParams.getTradeNo())) {
                    hashedTradeNo = CJPayEncryptUtil.md5Encrypt(this.mTradeQueryParams.getTradeNo());
                    hasTradeNo = true;
                }
                // Retain info is read from shared preferences as JSON. An empty value skips the
                // block, and no user_retain_info is sent.
                String retainInfoJson = CJPaySharedPrefUtils.getStr("cj_pay_sp_key_keep_dialog_retain_info_sp", "");
                if (!TextUtils.isEmpty(retainInfoJson) && hasTradeNo) {
                    RetainInfoSp retainInfoSp = (RetainInfoSp) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(retainInfoJson, RetainInfoSp.class), RetainInfoSp.class, "jaldalix.plugin.union");
                    // The object is attached whenever stored info exists and a trade number is
                    // present, even if the stored info belongs to another trade. In that case
                    // is_retained, retain_type and position are not set here.
                    cJPayTradeQueryBizContentParams.user_retain_info = new CJPayTradeQueryBizContentParams.UserRetainInfo();
                    // The stored retain info only counts when it belongs to this trade.
                    if (retainInfoSp != null && (TextUtils.equals(retainInfoSp.hashedTradeNo, hashedTradeNoSp) || TextUtils.equals(retainInfoSp.hashedTradeNo, hashedTradeNo))) {
                        cJPayTradeQueryBizContentParams.user_retain_info.is_retained = true;
                        if (!TextUtils.isEmpty(retainInfoSp.retain_type)) {
                            cJPayTradeQueryBizContentParams.user_retain_info.retain_type = retainInfoSp.retain_type;
                        }
                        if (!TextUtils.isEmpty(retainInfoSp.position)) {
                            cJPayTradeQueryBizContentParams.user_retain_info.position = retainInfoSp.position;
                        }
                    }
                }
            }
            // Both success and failure replies go to processPayResultResponse, so a network
            // failure still reaches the callback and its retry logic.
            String httpUrl = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.trade_query", CJPayParamsUtils.HostAPI.BDPAY);
            ICJPayCallback callback = new ICJPayCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(JSONObject json) {
                    if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "9621981f9006a92f08f438c007d5718b") == null) {
                        VerifyTradeQueryLiveHeart.this.processPayResultResponse(json);
                    }
                }

                @Override
                public void onFailure(JSONObject json) {
                    if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "2cefc5ea388e54f2b9f96053695d6f6e") == null) {
                        VerifyTradeQueryLiveHeart.this.processPayResultResponse(json);
                    }
                }
            };
            if (this.mTradeQueryParams != null) {
                // The request is kept in mQueryRequest so that stop can cancel it. The in-flight
                // flag is set right after postForm returns.
                this.mQueryRequest = CJPayNetworkManager.postForm(httpUrl, CJPayParamsUtils.getHttpData("bytepay.cashdesk.trade_query", cJPayTradeQueryBizContentParams.toJsonString(), this.mTradeQueryParams.getAppId(), this.mTradeQueryParams.getMerchantId()), CJPayParamsUtils.getNetHeaderData(httpUrl, "bytepay.cashdesk.trade_query", null), callback);
                this.mIsQueryConnecting = true;
                // Reports this query's parameters for monitoring, together with the host aid, the
                // did and the merchant id.
                UploadEventUtils.monitorInterfaceParams("追光_query", "wallet_rd_query_interface_params_verify", CJPayHostInfo.aid, CJPayHostInfo.did, this.mTradeQueryParams.getMerchantId());
            }
        }
    }
}
