/*
 * Supplies app, merchant and trade ids, process info, a query-result times count, and risk info
 * chosen by whether the request is a query.
 */
package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;

public interface VerifyTradeQueryParams {
    CJPayProcessInfo getProcessInfo();

    CJPayRiskInfo getHttpRiskInfo(boolean isQuery);

    String getAppId();

    String getMerchantId();

    String getTradeNo();

    int getQueryResultTimes();
}
