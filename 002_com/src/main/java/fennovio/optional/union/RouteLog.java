// The url router's log (SmartRoute, RouteIntent, RouteDispatcher), written through ALogger.
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

final class RouteLog {
    private static final String TAG = "SmartRoute";

    private RouteLog() {
    }

    static void log(String msg) {
        ALogger.i(TAG, msg);
    }

    static void e(String msg) {
        ALogger.e(TAG, msg);
    }
}
