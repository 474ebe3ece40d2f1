/*
 * Polls a trade's payment status until a final answer arrives, then hands that answer to one
 * VerifyBaseManager.QueryCallBack. Each constructor builds a VerifyTradeQueryLiveHeart, which
 * sends the repeated network queries and feeds every reply into the inner mQueryCallBack. That
 * callback sorts each reply by its code and trade_status. Final outcomes stop the heartbeat and
 * are passed on through doCallBack. Pending or unreadable replies go through stopOrGoOnQuery,
 * which either schedules the next query or, once the query limit is used up, stops and passes on
 * that last reply. Callers construct the object, call start, and may call stop to end polling
 * early.
 */
package com.android.ttcjpaysdk.thirdparty.verify.mode;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class VerifyQueryMode {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sends the timed queries. It is assigned only in the constructors, so start, stop and
     * stopOrGoOnQuery always act on the same heartbeat.
     */
    private VerifyTradeQueryLiveHeart mTradeQueryLiveHeart;
    /**
     * Receives only replies that end polling: a final trade status, one of the two codes handled
     * apart, or the reply to the last allowed query.
     */
    private VerifyBaseManager.QueryCallBack mCallBack;
    /**
     * Set on the first successful start and never cleared, so any later start call does nothing,
     * even after stop.
     */
    private boolean mIsTradeQueryLiveHeartStart;
    /**
     * Classifies each heartbeat reply. It is kept as a field so that the same instance is handed
     * to the heartbeat.
     */
    private VerifyTradeQueryLiveHeart.QueryCallBack mQueryCallBack;

    /**
     * With no keep-dialog params, the heartbeat never attaches user_retain_info to its queries.
     */
    public VerifyQueryMode(VerifyTradeQueryParams verifyTradeQueryParams, VerifyBaseManager.QueryCallBack callBack) {
        // Each argument passes through ZeusTransformUtils.wrapperContextForParams, and only the
        // returned values are used from here on.
        VerifyTradeQueryParams wrappedParams = (VerifyTradeQueryParams) ZeusTransformUtils.wrapperContextForParams(verifyTradeQueryParams, VerifyTradeQueryParams.class, "jaldalix.plugin.union");
        VerifyBaseManager.QueryCallBack wrappedCallBack = (VerifyBaseManager.QueryCallBack) ZeusTransformUtils.wrapperContextForParams(callBack, VerifyBaseManager.QueryCallBack.class, "jaldalix.plugin.union");
        this.mIsTradeQueryLiveHeartStart = false;
        this.mQueryCallBack = new VerifyTradeQueryLiveHeart.QueryCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(JSONObject result) {
                String tradeStatus;
                // A non-null result from PatchProxy.proxy skips the whole classification, so this
                // reply causes neither a stop nor any callback.
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "0440428253a19af29f6b234688219f1e") == null) {
                    String code = "";
                    // A null reply makes optString throw. The catch leaves code as the empty
                    // string, which falls through to the retry branch at the end, so a failed
                    // query uses up one attempt rather than ending polling.
                    try {
                        code = result.optString("code");
                    } catch (Exception e) {
                    }
                    if ("CD000000".equals(code)) {
                        // A missing trade_info object also throws here, and the reply is treated
                        // as having an empty status.
                        try {
                            tradeStatus = result.optJSONObject("trade_info").optString("trade_status");
                        } catch (Exception e) {
                            tradeStatus = "";
                        }
                        // 65535 marks a status that matched no case. For example, an empty or
                        // unknown trade_status keeps this value and is handled the same way as
                        // PROCESSING below.
                        char status = 65535;
                        switch (tradeStatus) {
                            case "SUCCESS":
                                status = 0;
                                break;
                            case "TIMEOUT":
                                status = 1;
                                break;
                            case "FAIL":
                                status = 2;
                                break;
                            case "PROCESSING":
                                status = 3;
                                break;
                        }
                        // SUCCESS, TIMEOUT and FAIL are final. Polling stops before the reply is
                        // delivered, so no further query fires after the caller has been told.
                        if (status == 0) {
                            VerifyQueryMode.this.stop();
                            VerifyQueryMode.this.doCallBack(result);
                        } else if (status == 1) {
                            VerifyQueryMode.this.stop();
                            VerifyQueryMode.this.doCallBack(result);
                        } else if (status == 2) {
                            VerifyQueryMode.this.stop();
                            VerifyQueryMode.this.doCallBack(result);
                        } else if (status != 3) {
                            if (VerifyQueryMode.this.stopOrGoOnQuery()) {
                                VerifyQueryMode.this.doCallBack(result);
                            }
                        } else if (VerifyQueryMode.this.stopOrGoOnQuery()) {
                            VerifyQueryMode.this.doCallBack(result);
                        }
                    } else if ("GW400008".equals(code)) {
                        VerifyQueryMode.this.stop();
                        VerifyQueryMode.this.doCallBack(result);
                    } else if ("CD005002".equals(code)) {
                        VerifyQueryMode.this.stop();
                        VerifyQueryMode.this.doCallBack(result);
                    } else if (VerifyQueryMode.this.stopOrGoOnQuery()) {
                        VerifyQueryMode.this.doCallBack(result);
                    }
                }
            }
        };
        this.mTradeQueryLiveHeart = new VerifyTradeQueryLiveHeart(wrappedParams, null, this.mQueryCallBack);
        this.mCallBack = wrappedCallBack;
    }

    /**
     * Uses the same classification as the first constructor. Only here does the heartbeat receive
     * keep-dialog params, which let its queries report stored retain info for this trade.
     */
    public VerifyQueryMode(VerifyTradeQueryParams verifyTradeQueryParams, VerifyBaseManager.QueryCallBack callBack, VerifyKeepDialogParams verifyKeepDialogParams) {
        VerifyTradeQueryParams wrappedParams = (VerifyTradeQueryParams) ZeusTransformUtils.wrapperContextForParams(verifyTradeQueryParams, VerifyTradeQueryParams.class, "jaldalix.plugin.union");
        VerifyBaseManager.QueryCallBack wrappedCallBack = (VerifyBaseManager.QueryCallBack) ZeusTransformUtils.wrapperContextForParams(callBack, VerifyBaseManager.QueryCallBack.class, "jaldalix.plugin.union");
        VerifyKeepDialogParams wrappedKeepDialogParams = (VerifyKeepDialogParams) ZeusTransformUtils.wrapperContextForParams(verifyKeepDialogParams, VerifyKeepDialogParams.class, "jaldalix.plugin.union");
        this.mIsTradeQueryLiveHeartStart = false;
        this.mQueryCallBack = new VerifyTradeQueryLiveHeart.QueryCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(JSONObject result) {
                String tradeStatus;
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "0440428253a19af29f6b234688219f1e") == null) {
                    String code = "";
                    try {
                        code = result.optString("code");
                    } catch (Exception e) {
                    }
                    if ("CD000000".equals(code)) {
                        try {
                            tradeStatus = result.optJSONObject("trade_info").optString("trade_status");
                        } catch (Exception e) {
                            tradeStatus = "";
                        }
                        char status = 65535;
                        switch (tradeStatus) {
                            case "SUCCESS":
                                status = 0;
                                break;
                            case "TIMEOUT":
                                status = 1;
                                break;
                            case "FAIL":
                                status = 2;
                                break;
                            case "PROCESSING":
                                status = 3;
                                break;
                        }
                        if (status == 0) {
                            VerifyQueryMode.this.stop();
                            VerifyQueryMode.this.doCallBack(result);
                        } else if (status == 1) {
                            VerifyQueryMode.this.stop();
                            VerifyQueryMode.this.doCallBack(result);
                        } else if (status == 2) {
                            VerifyQueryMode.this.stop();
                            VerifyQueryMode.this.doCallBack(result);
                        } else if (status != 3) {
                            if (VerifyQueryMode.this.stopOrGoOnQuery()) {
                                VerifyQueryMode.this.doCallBack(result);
                            }
                        } else if (VerifyQueryMode.this.stopOrGoOnQuery()) {
                            VerifyQueryMode.this.doCallBack(result);
                        }
                    } else if ("GW400008".equals(code)) {
                        VerifyQueryMode.this.stop();
                        VerifyQueryMode.this.doCallBack(result);
                    } else if ("CD005002".equals(code)) {
                        VerifyQueryMode.this.stop();
                        VerifyQueryMode.this.doCallBack(result);
                    } else if (VerifyQueryMode.this.stopOrGoOnQuery()) {
                        VerifyQueryMode.this.doCallBack(result);
                    }
                }
            }
        };
        // The heartbeat is not started here; no query is sent until start is called.
        this.mTradeQueryLiveHeart = new VerifyTradeQueryLiveHeart(wrappedParams, wrappedKeepDialogParams, this.mQueryCallBack);
        this.mCallBack = wrappedCallBack;
    }

    /**
     * Only the first call that finds a heartbeat has any effect, because it sets the flag before
     * starting the heartbeat.
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "24c923731666be7eb628312f49ff7636") == null && !this.mIsTradeQueryLiveHeartStart) {
            VerifyTradeQueryLiveHeart verifyTradeQueryLiveHeart = this.mTradeQueryLiveHeart;
            if (verifyTradeQueryLiveHeart != null) {
                this.mIsTradeQueryLiveHeartStart = true;
                verifyTradeQueryLiveHeart.start();
            }
        }
    }

    /**
     * Cancels the query in flight and drops any scheduled ones through the heartbeat. It leaves
     * the start flag set.
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e3c176faaa67ff4af537bdb0462a928d") == null) {
            VerifyTradeQueryLiveHeart verifyTradeQueryLiveHeart = this.mTradeQueryLiveHeart;
            if (verifyTradeQueryLiveHeart != null) {
                verifyTradeQueryLiveHeart.stop();
            }
        }
    }

    /**
     * Forwards the reply to the caller. The reply may be null when the heartbeat could not read
     * one, and a null mCallBack drops it without notice.
     */
    private void doCallBack(JSONObject response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "33809e5d3e88cbff8f304021c1d41e9b") == null) {
            VerifyBaseManager.QueryCallBack queryCallBack = this.mCallBack;
            if (queryCallBack != null) {
                queryCallBack.onResult(response);
            }
        }
    }

    // Returns true when the last allowed query has been made; otherwise schedules the next one.
    private boolean stopOrGoOnQuery() {
        // As in the other methods, a patch result replaces the whole body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "62cfcad86150ea182dbd1584dfa718ae");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        } else if (this.mTradeQueryLiveHeart != null && this.mTradeQueryLiveHeart.isLastRequest()) {
            this.mTradeQueryLiveHeart.stop();
            return true;
        } else if (this.mTradeQueryLiveHeart == null) {
            return false;
        } else {
            this.mTradeQueryLiveHeart.goOnQuerying();
            return false;
        }
    }
}
