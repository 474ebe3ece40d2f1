package cn.com.chinatelecom.account.api;

/**
 * A page-less receiver of the bridge's pre-code results.
 */
public interface BridgeCallback {
}
