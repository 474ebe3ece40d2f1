/*
 * Exposes three page lifecycle bridge methods: onPageVisible, onPageInvisible and
 * onPageStateChange. Each one only passes its host through ZeusTransformUtils and returns, so it
 * sends no callback and keeps no state.
 */
package fennovio.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PageLifecycleBridge {

    @BridgeMethod(name = "onPageInvisible")
    public void onPageInvisible(@ParamMarker BridgeHost host) {
        host = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(host, BridgeHost.class, "jaldalix.plugin.union");
    }

    @BridgeMethod(name = "onPageStateChange")
    public void onPageStateChange(@ParamMarker BridgeHost host) {
        host = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(host, BridgeHost.class, "jaldalix.plugin.union");
    }

    @BridgeMethod(name = "onPageVisible")
    public void onPageVisible(@ParamMarker BridgeHost host) {
        host = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(host, BridgeHost.class, "jaldalix.plugin.union");
    }
}
