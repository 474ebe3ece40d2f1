// Stand-in for the device-security SDK's manager (com.bytedance.mobsec.metasec.ml): no risk
// service here, so a scene report is only kept in memory.
package com.bytedance.mobsec.metasec.ml;

import java.util.ArrayList;
import java.util.List;

public class MSManager {
    private final List<String> reportedScenes = new ArrayList<>();

    public synchronized void report(String sceneName) {
        reportedScenes.add(sceneName);
    }
}
