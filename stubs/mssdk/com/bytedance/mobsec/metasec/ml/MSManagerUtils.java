// Stand-in for the device-security SDK's manager lookup (com.bytedance.mobsec.metasec.ml): one
// manager per app id.
package com.bytedance.mobsec.metasec.ml;

import java.util.HashMap;
import java.util.Map;

public class MSManagerUtils {
    private static final Map<String, MSManager> MANAGERS = new HashMap<>();

    public static synchronized MSManager get(String appId) {
        MSManager manager = MANAGERS.get(appId);
        if (manager == null) {
            manager = new MSManager();
            MANAGERS.put(appId, manager);
        }
        return manager;
    }
}
