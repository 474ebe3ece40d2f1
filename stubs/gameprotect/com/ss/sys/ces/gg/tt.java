// Stand-in for the security SDK's request signer (native in the SDK): there is no signing key here, so it signs nothing (an empty header map).
package com.ss.sys.ces.gg;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class tt {
    public static void init_gorgon() {
    }

    public static Map<String, String> calcHttpRequestChecksum(String url, Map<String, List<String>> headers) {
        return Collections.emptyMap();
    }
}
