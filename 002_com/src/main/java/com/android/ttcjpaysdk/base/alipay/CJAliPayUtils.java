/*
 * Wraps the Alipay SDK: checks whether an app handles the alipays scheme, runs a PayTask and keeps
 * the SDK version seen on the last pay.
 */
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class CJAliPayUtils {
    private static String aliSdkVersion = "";

    public static boolean isAliPayInstalled(Context context) {
        Context outContext = context;
        try {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            ComponentName componentName = null;
            // Any activity resolving the VIEW intent counts as installed; a null context throws,
            // is caught and gives false.
            componentName = intent.resolveActivity(outContext.getPackageManager());
            return componentName == null ? false : true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAliSdkVersion() {
        return aliSdkVersion;
    }

    public static String pay(Activity act, final String payinfo) {
        Activity outAct = act;
        String res = "";
        // Returns an empty string without touching the SDK, leaving the cached version as it was,
        // initially empty.
        if (outAct == null || TextUtils.isEmpty(payinfo)) {
            return res;
        }

        PayTask alipay = new PayTask(outAct);
        aliSdkVersion = alipay.getVersion();
        return alipay.pay(payinfo, true);
    }

}
