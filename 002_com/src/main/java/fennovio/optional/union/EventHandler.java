package fennovio.optional.union;

/**
 * Receiver of an account request's answer: the request hands its parsed response to dispatch.
 */
public abstract class EventHandler<T extends PassportBaseResponse> {

    private volatile boolean cancelled;

    public abstract void dispatch(T response);

    /** Stops the answer from being dispatched to this handler (a late answer is dropped). */
    public void cancel() {
        cancelled = true;
        onCancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Told when the request is cancelled; nothing to do by default. */
    public void onCancel() {
    }
}
