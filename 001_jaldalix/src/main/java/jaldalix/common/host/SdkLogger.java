package jaldalix.common.host;

/**
 * Takes the SDK's debug log instead of Logcat (AppLogger.init).
 */
public interface SdkLogger {
    void log(String msg, Throwable t);
}
