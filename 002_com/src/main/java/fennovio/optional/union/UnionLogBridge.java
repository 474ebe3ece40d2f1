package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

import org.json.JSONObject;

/**
 * Bridge module through which a page writes a line to the SDK log.
 */
public class UnionLogBridge {
    private static final String TAG = "UnionWebLog";

    @BridgeMethod(value = "log", threadMode = "SYNC")
    public BridgeResult log(@ParamMarker BridgeContext bridgeContext, @BridgeParam(value = "msg") String msg) {
        ALogger.i(TAG, msg);
        return BridgeResult.Builder.create(new JSONObject(), "success");
    }
}
