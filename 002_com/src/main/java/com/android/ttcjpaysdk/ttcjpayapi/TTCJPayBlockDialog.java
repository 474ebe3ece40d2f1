package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The host's blocking dialog over a payment page (e.g. when the trade's time has run out): the
 * host shows or takes it off; extra carries what the page adds, or null.
 */
public interface TTCJPayBlockDialog {
    void showBlockDialog(Activity activity, boolean show, JSONObject extra);
}
