package fennovio.optional.union;

/** Posted on the EventBus when a login succeeds, with the user's id (AccountService keys its first-login flag by it). */
public class LoginSuccessEvent {
    private final long userId;

    public LoginSuccessEvent(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
