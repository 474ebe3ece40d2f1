package cn.com.chinatelecom.account.api;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import cn.com.chinatelecom.account.api.task.ResultCallback;

/**
 * Hands pre-code results to the carrier's page (its ejsBridge) in the web view, on the main thread.
 */
public class CtAccountJsBridge implements ResultCallback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    WebView mWebView;
    BridgeCallback callback;

    public CtAccountJsBridge(WebView webView) {
        this.mWebView = webView;
    }

    @Override
    public void callbackPreCode(String result) {
        MAIN.post(new CallbackPreCodeTask(this, result));
    }

    @Override
    public void callbackPreCodeParams(String params) {
        MAIN.post(new CallbackPreCodeParamsTask(this, params));
    }
}
