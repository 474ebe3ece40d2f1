package cn.com.chinatelecom.account.api;

/**
 * A page-less receiver of the bridge's pre-code results.
 */
public interface BridgeCallback {

    /**
     * Takes the ejsBridge script that the web view would have loaded.
     */
    void onScript(String script);
}
