/*
 * Lets a web view pass page titles and file-chooser requests on to handlers set from outside.
 * setChromeListener stores the title listener, and setupChooseFilePresenter builds the file
 * chooser from the IWebViewService that ServiceManager returns. Each method first asks PatchProxy
 * whether a patch takes the call, and returns early if one does. Incoming callbacks and listeners
 * are passed through ZeusTransformUtils under the "jaldalix.plugin.union" name before they are
 * stored or used.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api.client;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.just.agentweb.WebChromeClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.PageStatusListener;
import fennovio.optional.union.FileChooserHandler;

/**
 * Chrome client that reports titles to an optional PageStatusListener and hands file-chooser requests
 * to a FileChooserHandler. While either is unset, the matching callbacks do nothing.
 */
public class GChromeClient extends WebChromeClient {

    /**
     * Gets each title from onReceivedTitle and stays null until setChromeListener runs.
     */
    private PageStatusListener mChromeListener;
    /**
     * Protected, so subclasses can reach it directly. It stays null until setupChooseFilePresenter
     * runs.
     */
    protected FileChooserHandler mChooseFilePresenter;

    /**
     * Each call builds a new presenter and replaces any earlier one.
     */
    public void setupChooseFilePresenter(Activity fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false,
                "49cbd2718ce0929ea6b7e6e141d6f29f") != null) {
            return;
        }
        // The activity is wrapped for the "jaldalix.plugin.union" context before the presenter is
        // built. The presenter comes from the registered IWebViewService.
        fragment = (Activity) ZeusTransformUtils.wrapperContextForParams(fragment, Activity.class, "jaldalix.plugin.union");
        this.mChooseFilePresenter = ((IWebViewService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IWebViewService.class), IWebViewService.class, "jaldalix.plugin.union")).getInternalService().getFileChooser(fragment);
    }

    /**
     * Replaces any earlier listener with the wrapped one.
     */
    public void setChromeListener(PageStatusListener chromeListener) {
        if (PatchProxy.proxy(new Object[]{chromeListener}, this, changeQuickRedirect, false,
                "e53fabae6dd8a35f789533becda4d4f8") != null) {
            return;
        }
        this.mChromeListener = (PageStatusListener) ZeusTransformUtils.wrapperContextForParams(chromeListener, PageStatusListener.class, "jaldalix.plugin.union");
    }

    /**
     * May return null if setupChooseFilePresenter has not run.
     */
    public FileChooserHandler getChooseFilePresenter() {
        return this.mChooseFilePresenter;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (PatchProxy.proxy(new Object[]{webView, title}, this, changeQuickRedirect, false,
                "96e1455b03415b5f016e9769d5a696ab") != null) {
            return;
        }
        // Superclass handling runs first. The listener then receives the title through
        // onPageStarted, because it has no separate title callback.
        super.onReceivedTitle(webView, title);
        if (this.mChromeListener != null) {
            this.mChromeListener.onPageStarted(webView, title);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        if (PatchProxy.proxy(new Object[]{valueCallback}, this, changeQuickRedirect, false,
                "128915979a003cc0f9c3248ea8a53ac9") != null) {
            return;
        }
        // This overload has no accept type, so it always asks for any file type and passes no
        // capture value.
        valueCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        if (this.mChooseFilePresenter != null) {
            this.mChooseFilePresenter.openFileChooserLegacyWithType(valueCallback, "*/*", null);
        }
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        if (PatchProxy.proxy(new Object[]{valueCallback, acceptType}, this, changeQuickRedirect, false,
                "1da33325caae94ce07413cd187c125d1") != null) {
            return;
        }
        valueCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        if (this.mChooseFilePresenter != null) {
            if (TextUtils.isEmpty(acceptType) || !acceptType.contains("video")) {
                this.mChooseFilePresenter.openFileChooserLegacyWithType(valueCallback, "*/*", null);
            } else {
                this.mChooseFilePresenter.openFileChooserLegacy(valueCallback);
            }
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if (PatchProxy.proxy(new Object[]{valueCallback, acceptType, capture}, this, changeQuickRedirect, false,
                "2388d7bbbc037daed1fce52cf043f483") != null) {
            return;
        }
        valueCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        if (this.mChooseFilePresenter != null) {
            if (TextUtils.isEmpty(acceptType) || !acceptType.contains("video")) {
                // Only this overload forwards capture. The shorter overloads pass null.
                this.mChooseFilePresenter.openFileChooserLegacyWithType(valueCallback, "*/*", capture);
            } else {
                // Video requests lose the capture value here, unlike the typed branch above.
                this.mChooseFilePresenter.openFileChooserLegacy(valueCallback);
            }
        }
    }

    /**
     * Every PatchProxy.proxy check in this class reads this field, and each method identifies
     * itself with its own string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
