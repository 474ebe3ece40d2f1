package fennovio.optional.union;

/** Posted on the EventBus when a login succeeds; timestamp is the login's, from its params. */
public class LoginSuccessEvent {
    private final long timestamp;

    public LoginSuccessEvent(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
