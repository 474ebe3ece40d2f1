/*
 * Supplies a fast-pay flow's jump URL, verify channel, password message and trade number.
 */
package com.android.ttcjpaysdk.thirdparty.verify.params;

public interface VerifyFastPayParams {
    String getJumpUrl();

    String getVerifyChannel();

    String getPwdMsg();

    String getOutTradeNo();
}
