/*
 * Builds the request headers and the error-dialog button handlers for the supplementary
 * card-signing flow. getHeaderParams returns a new header map describing the device and app.
 * getErrorDialogClickListener returns a listener that runs the caller's callback, closes the
 * dialog and then acts on the button action code. For action 1 that path ends in
 * notifyUpdateCardInfoResult with a null result; action 6 builds an H5 page URL.
 * notifyUpdateCardInfoResult hands a result to the registered supplementary sign service's
 * callback and then broadcasts the close-bind-card-pages event. Merchant and app ids come from the
 * static host info on CJPaySupplementarySignProvider.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignService;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CJPaySSParamsBuildUtils {

    /**
     * Runs first on each click of a listener from getErrorDialogClickListener, before the dialog
     * is dismissed and before the button action is handled.
     */
    public interface OnErrorDialogBtnClick {

        void onClickBtn();
    }

    /**
     * Returns a new map on each call. The device info header is one semicolon-separated string of
     * key=value pairs built from the app name and version and from Build fields.
     */
    public static Map<String, String> getHeaderParams(Context context, String appId) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        Map<String, String> header = new HashMap<>();
        header.put("TTCJ-Pay-Channel", "1.2");
        header.put("TTCJ-Pay-DeviceInfo",
                "app_name=" + CJPayBasicUtils.getAppName(context) + ";app_version="
                        + CJPayBasicUtils.getAppVersionName(context) + ";sdk_version=" + Build.VERSION.SDK
                        + ";os=android;os_version=" + Build.VERSION.RELEASE + ";device=" + Build.MODEL);
        // Referer is added only for a non-empty appId, so passing null or "" gives a map with just
        // the two fixed headers.
        if (!TextUtils.isEmpty(appId)) {
            header.put("Referer", appId);
        }
        return header;
    }

    /**
     * Returns null when the activity is null or already finishing, so callers must cope with a
     * null listener. Action 1 reports a null update result, 5 triggers a back press and 6 opens
     * the set-password guide page. Actions 2, 3 and 4 and any unknown code only run the callback
     * and dismiss the dialog.
     */
    public static View.OnClickListener getErrorDialogClickListener(final int btnAction, final CJPayCommonDialog commonDialog, Activity activity, OnErrorDialogBtnClick errorBtnClick) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity,Activity.class,"jaldalix.plugin.union");
        errorBtnClick = (OnErrorDialogBtnClick) ZeusTransformUtils.wrapperContextForParams(errorBtnClick,OnErrorDialogBtnClick.class,"jaldalix.plugin.union");
        // The finishing state is checked only when the listener is built, not again when the
        // button is clicked.
        if (activity == null || activity.isFinishing())
            return null;
        final OnErrorDialogBtnClick finalErrorBtnClick = errorBtnClick;
        final Activity finalActivity = activity;
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalErrorBtnClick != null) {
                    finalErrorBtnClick.onClickBtn();
                }
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
                if (finalActivity != null) {
                    switch (btnAction) {
                        case 1:
                            notifyUpdateCardInfoResult(finalActivity, null);
                            break;
                        case 2:
                            break;
                        case 3:
                        case 4:
                            break;
                        case 5:
                            finalActivity.onBackPressed();
                            break;
                        case 6:
                            // Without host info both ids become empty strings, and the URL is
                            // still built with empty merchant_id and app_id values.
                            String merchantId = CJPaySupplementarySignProvider.hostInfo != null ? CJPaySupplementarySignProvider.hostInfo.merchantId : "";
                            String appId = CJPaySupplementarySignProvider.hostInfo != null ? CJPaySupplementarySignProvider.hostInfo.appId : "";
                            String baseUrl = CJPayParamsUtils.getBDServerDomain();
                            String uri = "/usercenter/setpass/guide";
                            String serviceId = "21";
                            // Values are concatenated as they are. With merchantId "m1" and appId
                            // "a1" the result is the BD server domain +
                            // "/usercenter/setpass/guide?merchant_id=m1&app_id=a1&service=21&smch_id=SmchId".
                            StringBuilder urlString = new StringBuilder(baseUrl + uri);
                            urlString.append("?merchant_id=" + merchantId);
                            urlString.append("&app_id=" + appId);
                            urlString.append("&service=" + serviceId);
                            urlString.append("&smch_id=" + "SmchId");
                            ICJPayH5Service iCjPayH5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class),ICJPayH5Service.class,"jaldalix.plugin.union");
                            // When no H5 service is registered, this action does nothing beyond
                            // the callback and the dismissal.
                            if (iCjPayH5Service != null) {
                                iCjPayH5Service.startH5(new H5ParamBuilder().setContext(finalActivity).setUrl(urlString.toString()).setHostInfo(CJPayHostInfo.toJson(CJPaySupplementarySignProvider.hostInfo)));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }


    /**
     * result may be null, and the action-1 dialog path passes null. A null context returns before
     * both the service callback and the event. Otherwise the close event is sent even when no
     * service or callback is registered.
     */
    public static void notifyUpdateCardInfoResult(Context context, JSONObject result) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        if (context == null)
            return;
        ICJPaySupplementarySignService signService = (ICJPaySupplementarySignService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPaySupplementarySignService.class),ICJPaySupplementarySignService.class,"jaldalix.plugin.union");
        if (signService != null && signService.getCallBack() != null) {
            signService.getCallBack().onUpdateCardInfoResult(result);
        }
        //完成更新签约流程，关闭所有绑卡页面
        EventManager.INSTANCE.notify(new CJPayFinishAllBindCardPageEvent());
    }

}
