package com.android.ttcjpaysdk.base.service;

/**
 * Told when the user opens one agreement's text from the agreement list (for the caller's logs).
 */
public interface ICJPayAgreementCallback {
    void onClickDetailEvent(String name);
}
