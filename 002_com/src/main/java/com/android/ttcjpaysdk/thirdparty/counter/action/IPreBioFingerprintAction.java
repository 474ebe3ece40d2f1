package com.android.ttcjpaysdk.thirdparty.counter.action;

/**
 * Shows or closes the guide that offers fingerprint payment before paying; the guide takes the
 * given height.
 */
public interface IPreBioFingerprintAction {
    void showGuide(int height);

    void closeGuide();
}
