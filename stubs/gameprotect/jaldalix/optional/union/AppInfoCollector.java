// Stand-in for the gameprotect SDK's app-info collector (its values go to the SDK's native side, which is not here): every slot is empty.
package jaldalix.optional.union;

import android.content.Context;

public class AppInfoCollector {
    public static String slot2Info(Context context) {
        return "";
    }

    public static String slot6Info(Context context) {
        return "";
    }

    public static String slot7Info(Context context) {
        return "";
    }

    public static long slot8Value(Context context) {
        return 0L;
    }

    public static String slot13Info(Context context) {
        return "";
    }

    public static String slot14Info(Context context) {
        return "";
    }

    public static String slot15Info(Context context) {
        return "";
    }
}
