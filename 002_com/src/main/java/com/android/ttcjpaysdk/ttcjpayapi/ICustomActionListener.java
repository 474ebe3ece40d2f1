package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

/**
 * The host's listener for counter actions (the counter shown, confirm tapped), with the log
 * params of each.
 */
public interface ICustomActionListener {
    enum ActionType {
        CASHIER_IMP, CASHIER_CONFIRM_CLICK
    }

    void onAction(ActionType type, Map<String, String> params);
}
