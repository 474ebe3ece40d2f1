/*
 * Logging hooks whose three overloads all have empty bodies, doing nothing.
 */
package fennovio.optional.union;

public class LogUtils {

    // 空实现
    public static void log() {
    }

    // 空实现
    public static void log(String message) {
    }

    // 空实现
    public static void log(boolean trackInfo) {
    }
}
