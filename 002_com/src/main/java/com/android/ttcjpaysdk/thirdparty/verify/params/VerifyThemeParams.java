package com.android.ttcjpaysdk.thirdparty.verify.params;

/**
 * Gives the verify pages the counter's button colour.
 */
public interface VerifyThemeParams {
    String getButtonColor();
}
