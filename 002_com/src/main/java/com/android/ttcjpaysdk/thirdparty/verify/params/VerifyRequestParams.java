package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams;

/**
 * Gives the verify steps what their requests carry: merchant, confirm and card-sign params,
 * the process info and the risk info.
 */
public interface VerifyRequestParams {
    String getAppId();

    String getMerchantId();

    CJPayTradeConfirmBizContentParams getTradeConfirmParams();

    CJPayCardSignBizContentParams getCardSignBizContentParams();

    CJPayProcessInfo getProcessInfo();

    CJPayRiskInfo getHttpRiskInfo(boolean resetIdentityToken);
}
