package com.android.ttcjpaysdk.thirdparty.agreement;

import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.service.ICJPayAgreementCallback;
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService;
import com.android.ttcjpaysdk.thirdparty.agreement.activity.CJPayAgreementActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The agreement service: opens the agreement list (each agreement's name and page, as JSON) in a
 * sheet of the given height, keeping the caller's callback for the list's clicks.
 */
public class CJPayAgreementService implements ICJPayAgreementService {
    public static ICJPayAgreementCallback agreementCallback;

    @Override
    public void startCJPayAgreementActivityWithHeight(Context context, List<JSONObject> protocols, int height, boolean showNextBtn,
            Object listener) {
        startCJPayAgreementActivityWithHeight(context, protocols, height, showNextBtn, true, listener);
    }

    /** The listener, when it is an ICJPayAgreementCallback, is told of the list's clicks. */
    @Override
    public void startCJPayAgreementActivityWithHeight(Context context, List<JSONObject> protocols, int height, boolean showNextBtn,
            boolean isFullScreen, Object listener) {
        agreementCallback = listener instanceof ICJPayAgreementCallback ? (ICJPayAgreementCallback) listener : null;
        if (context == null) {
            return;
        }
        JSONArray array = new JSONArray();
        if (protocols != null) {
            for (JSONObject protocol : protocols) {
                array.put(protocol);
            }
        }
        Intent intent = CJPayAgreementActivity.getIntent(context, array.toString(), height, showNextBtn, isFullScreen);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public String getPackageName() {
        return "com.android.ttcjpaysdk.thirdparty.agreement";
    }
}
