/*
 * Has the same show and close guide methods as IFingerprintAction, but as a separate interface
 * implementers can choose.
 */
package com.android.ttcjpaysdk.thirdparty.counter.action;

import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;

public interface IOneStepPaymentAction {
    void showGuide(CJPayCounterTradeQueryResponseBean counterTradeQueryResponseBean);

    void closeGuide();
}
