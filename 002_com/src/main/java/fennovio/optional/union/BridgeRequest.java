package fennovio.optional.union;

import java.lang.reflect.Method;

/**
 * A registered bridge method: the Java method, its bridge name, its privilege ("public",
 * "protected", "private"), its mode ("SYNC" or "ASYNC") and how each argument is filled.
 */
public class BridgeRequest {
    private final Method method;
    private final String bridgeName;
    private final String privilege;
    private final String sync;
    private final BridgeParamValueHolder[] paramInfos;

    public BridgeRequest(Method method, String bridgeName, String privilege, String sync, BridgeParamValueHolder[] paramInfos) {
        this.method = method;
        this.bridgeName = bridgeName;
        this.privilege = privilege;
        this.sync = sync;
        this.paramInfos = paramInfos;
    }

    public Method getMethod() {
        return method;
    }

    public String getBridgeName() {
        return bridgeName;
    }

    public String getPrivilege() {
        return privilege;
    }

    public String getSync() {
        return sync;
    }

    public BridgeParamValueHolder[] getParamInfos() {
        return paramInfos;
    }
}
