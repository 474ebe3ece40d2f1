package com.android.ttcjpaysdk.thirdparty.agreement;

import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.service.ICJPayAgreementCallback;
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService;
import com.android.ttcjpaysdk.thirdparty.agreement.activity.CJPayAgreementActivity;

import org.json.JSONArray;

/**
 * The agreement service: opens the agreement list (each agreement's name and page, as JSON) in a
 * sheet of the given height, keeping the caller's callback for the list's clicks.
 */
public class CJPayAgreementService implements ICJPayAgreementService {
    public static ICJPayAgreementCallback agreementCallback;

    public void startCJPayAgreementActivityWithHeight(Context context, JSONArray protocols, int height, boolean showNextBtn,
            ICJPayAgreementCallback callback) {
        startCJPayAgreementActivityWithHeight(context, protocols, height, showNextBtn, true, callback);
    }

    public void startCJPayAgreementActivityWithHeight(Context context, JSONArray protocols, int height, boolean showNextBtn,
            boolean withAnimation, ICJPayAgreementCallback callback) {
        agreementCallback = callback;
        if (context == null) {
            return;
        }
        Intent intent = CJPayAgreementActivity.getIntent(context, protocols == null ? "[]" : protocols.toString(), height,
                showNextBtn, withAnimation);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public String getPackageName() {
        return "com.android.ttcjpaysdk.thirdparty.agreement";
    }
}
