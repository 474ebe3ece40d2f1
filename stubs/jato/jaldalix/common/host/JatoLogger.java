// Stand-in for the Jato VM tuning SDK's logger interface (the app implements it).
package jaldalix.common.host;

public interface JatoLogger {
    void logDebug(String log);

    void logError(String log, Throwable t);
}
