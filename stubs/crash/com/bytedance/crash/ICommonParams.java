// Stand-in for the crash SDK's ICommonParams: the params the app hands the crash SDK with each report.
package com.bytedance.crash;

import java.util.Map;

public interface ICommonParams {
    Map<String, Object> getCommonParams();
}
