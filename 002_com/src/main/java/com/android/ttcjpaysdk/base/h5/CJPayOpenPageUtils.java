/*
 * Opens a page by a mode string. "0" starts the in-SDK H5 container through the registered
 * ICJPayH5Service. "1" hands the URL to a host-app open-scheme callback held by
 * CJPayCallBackCenter and reports the attempt. Any other value does nothing. The context is first
 * wrapped through ZeusTransformUtils before either path uses it.
 */
package com.android.ttcjpaysdk.base.h5;

import android.content.Context;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class CJPayOpenPageUtils {

    public static void openPage(Context context, String scheme, String url, CJPayHostInfo info) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        // A null scheme throws NullPointerException here, because switching on a null String does.
        switch (scheme) {
            case "0":
                ICJPayH5Service h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
                // If no H5 service is registered, the request is dropped silently and nothing is
                // logged.
                if (h5Service != null) {
                    h5Service.startH5(new H5ParamBuilder()
                            .setContext(context)
                            .setUrl(url)
                            .setTitle("")
                            .setShowTitle(true)
                            .setIsTransTitleBar("0")
                            .setStatusBarColor("#ffffff")
                            .setHostInfo(CJPayHostInfo.toJson(info))
                    );
                }

                break;
            case "1":
                JSONObject params = CJPayParamsUtils.getCommonLogParams(info != null ? info.merchantId : "",
                        info != null ? info.appId : "");

                try {
                    params.put("url", url);
                    // The context-aware callback is preferred over the URL-only one. is_register
                    // is 0 when either handler received the URL. It is 1 when none is registered,
                    // and in that case the URL is not opened.
                    if (CJPayCallBackCenter.getInstance().getOpenSchemeWithContextInterface() != null) {
                        CJPayCallBackCenter.getInstance().getOpenSchemeWithContextInterface().openScheme(context, url);
                        params.put("is_register", 0);
                    } else if (CJPayCallBackCenter.getInstance().getOpenSchemeInterface() != null) {
                        params.put("is_register", 0);
                        CJPayCallBackCenter.getInstance().getOpenSchemeInterface().openScheme(url);
                    } else {
                        params.put("is_register", 1);
                    }
                } catch (Exception e) {

                }
                // The event and the monitor fire even if building params threw partway, so a
                // report may lack url or is_register.
                CJPayCallBackCenter.getInstance().onEvent("wallet_rd_open_scheme", params);
                CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_open_scheme", params);

                break;
            default:
                break;
        }
    }

}
