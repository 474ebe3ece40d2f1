package com.android.ttcjpaysdk.thirdparty.supplementarysign.utils;

import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignCallBack;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignService;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignResponseBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSUpdateCardInfoActivity;

import org.json.JSONObject;

/**
 * The supplementary sign service: opens the page where a bound card is signed again (its phone
 * updated and an SMS code checked), keeping the host's info and the caller's callback.
 */
public class CJPaySupplementarySignProvider implements ICJPaySupplementarySignService {
    public static CJPayHostInfo hostInfo;
    private ICJPaySupplementarySignCallBack callBack;

    @Override
    public void startUpdateCardInfoActivity(Context context, JSONObject cardSignInfo, JSONObject hostInfo,
            ICJPaySupplementarySignCallBack callBack) {
        CJPaySupplementarySignProvider.hostInfo = CJPayHostInfo.toBean(hostInfo);
        this.callBack = callBack;
        if (context == null) {
            return;
        }
        CJPayCardSignResponseBean bean = CJPayJsonParser.fromJson(cardSignInfo, CJPayCardSignResponseBean.class);
        Intent intent = CJPaySSUpdateCardInfoActivity.getIntent(context, bean);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public ICJPaySupplementarySignCallBack getCallBack() {
        return callBack;
    }

    public void release() {
        callBack = null;
    }

    public String getPackageName() {
        return "com.android.ttcjpaysdk.thirdparty.supplementarysign";
    }
}
