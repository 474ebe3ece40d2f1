package fennovio.optional.union;

/**
 * Receiver of an account request's answer: the request hands its parsed response to dispatch.
 */
public abstract class EventHandler<T extends BaseResponse2> {

    public abstract void dispatch(T response);

    /** Told when the request is cancelled; nothing to do by default. */
    public void onCancel() {
    }
}
