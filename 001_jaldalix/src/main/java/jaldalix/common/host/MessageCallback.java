package jaldalix.common.host;

/**
 * Receives a line explaining a check's outcome.
 */
public interface MessageCallback {
    void onMessage(String msg);
}
