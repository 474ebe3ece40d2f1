package com.android.ttcjpaysdk.base.service;

import android.content.Context;
import android.os.Bundle;

/**
 * The native counter's hooks for pages it opened: a result handed back, a union login ended.
 */
public interface ICJPayCounterService extends ICJPayService {
    void notifyCheckoutCounterResult(Context context, Bundle result);

    void notifyUnionPassEnd(Context context);
}
