/*
 * Groups the shared state of one verify flow: payment mode flags, pay info, a biometric guide, and
 * one field per concern such as SMS, fast pay, trade query, logging and theme.
 */
package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreBioGuideInfo;

public class VerifyCommonParams {
    public boolean mIsFastPay;
    public boolean mIsFront;
    public CJPayPayInfo mPayInfo;
    public boolean mIsOneStepPay = false;
    public boolean mShowLeftClose;
    public CJPayPreBioGuideInfo preBioGuideInfo;

    public VerifyResponseParams responseParams;

    public VerifyButtonInfoParams buttonInfoParams;
    public VerifyIdParams idParams;
    public VerifyLogParams logParams;
    public VerifyKeepDialogParams keepDialogParams;
    public VerifyOneStepParams oneStepParams;
    public VerifyRequestParams requestParams;
    /**
     * Only this group starts non-null; every other group field stays null until assigned, so
     * readers must check them first.
     */
    public VerifyInsufficientParams insufficientParams = new VerifyInsufficientParams();
    public VerifyFastPayParams fastPayParams;
    public VerifySmsParams smsParams;

    public VerifyTradeQueryParams tradeQueryParams;
    public VerifyThemeParams themeParams;
}
