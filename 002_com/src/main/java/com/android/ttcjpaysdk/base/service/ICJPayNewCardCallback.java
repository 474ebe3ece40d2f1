package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

/**
 * What card binding asks of the counter when a payment goes on with a new card: the pay
 * configs to bind with and showing its loading; and, where the counter listens, how the binding
 * ended (type names the flow, e.g. from insufficient balance).
 */
public interface ICJPayNewCardCallback {
    JSONObject getPayNewCardConfigs();

    void showLoading(boolean isShow);

    default void onCallBack(boolean success, String type) {
    }
}
