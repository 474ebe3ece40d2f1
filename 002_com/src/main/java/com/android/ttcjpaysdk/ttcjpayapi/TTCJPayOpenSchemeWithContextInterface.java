package com.android.ttcjpaysdk.ttcjpayapi;

import android.content.Context;

/**
 * The host's handler for a scheme URL the payment pages ask to open, from the given context.
 */
public interface TTCJPayOpenSchemeWithContextInterface {
    void openScheme(Context context, String scheme);
}
