/*
 * Declares the operations a JS-bridge module calls on its hosting web view. These cover scheme
 * support checks, app and merchant ids, page-status reporting, title and back-behaviour changes,
 * showing and hiding the loading view, opening pages from a CJWebviewInfoBean, and closing one or
 * more web views. Its last method builds an Intent from a webview info bean and host info.
 */
package com.android.ttcjpaysdk.base.h5.view;

import android.content.Intent;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;

import fennovio.optional.union.BridgeHost;

import java.util.List;
import java.util.Map;

public interface CJJSBModuleView {
    boolean isSupportScheme(String scheme);

    void updateWebviewInfo(String id);

    String getAppId();

    String getMerchantId();

    void sendPageStatus(int type, String action, String param);

    void updateWebViewVisibility();

    void onExecuteCloseCallback(String callback);

    void executeBackBlock(String title, String context, int policy,
                          String confirm, String cancel, String animation);

    Map<String, String> updateWebviewTitle(String title, String subTitle);

    void setBlockNativeBack();

    void disableHistory();

    void hideLoadingView();

    void loginFailure(BridgeHost bridgeHost);

    void showLoadingView();

    void openPageByscheme(CJWebviewInfoBean webviewInfoBean);

    void closeWebView(int animatedType);

    void upateSwitchDragback(int switchDragback);

    void closeWebviews(List<String> pageNames);

    CJPayHostInfo getHostInfo();

    Intent getViewOpenIntent(CJWebviewInfoBean webviewInfoBean, CJPayHostInfo hostInfo);
}
