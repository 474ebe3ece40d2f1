/*
 * Exposes masked phone and card numbers, bank name and card-inactive state for SMS verification.
 */
package com.android.ttcjpaysdk.thirdparty.verify.params;

public interface VerifySmsParams {
    String getMobileMask();
    String getBankName();
    String getCardNoMask();
    boolean isCardInactive();
}
