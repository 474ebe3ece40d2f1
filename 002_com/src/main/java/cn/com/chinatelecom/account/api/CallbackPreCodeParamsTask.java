/*
 * Runnable that hands a pre-code parameter string back to page script as the call
 * ejsBridge.callbackPreCodeParams('value'), with the value escaped to fit a single-quoted literal.
 * It reads the bridge's WebView and callback fields when run executes, not when the task is built.
 */
package cn.com.chinatelecom.account.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CallbackPreCodeParamsTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private CtAccountJsBridge bridge;
    private String script;

    CallbackPreCodeParamsTask(CtAccountJsBridge bridge, String script) {
        this.bridge = bridge;
        this.script = script;
    }

    @Override
    public final void run() {
        Object[] args = new Object[0];
        // A non-null result from PatchProxy.proxy means the call was already handled, so none of
        // the delivery below runs.
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "") != null) {
            return;
        } else {
            // The WebView comes first. The callback gets the script only when there is no WebView,
            // and when both are null the value is dropped.
            if (this.bridge.mWebView != null) {
                this.bridge.mWebView.loadUrl("javascript:ejsBridge.callbackPreCodeParams(\'" + escapeJs(this.script) + "\')");
            } else if (this.bridge.callback != null) {
                BridgeCallback callback = this.bridge.callback;
                StringBuilder builder = new StringBuilder("javascript:ejsBridge.callbackPreCodeParams(\'");
                String script = this.script;
                builder.append(escapeJs(script)).append("\')");
                callback.onScript(builder.toString());
            }

            return;
        }
    }

    // Escapes the value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are replaced first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example, it'd becomes it\'d.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
