package fennovio.optional.union;

/**
 * Callback of an account action whose answer R carries its data D (as GenericResult does).
 */
public abstract class BaseActionHandler<R extends PassportBaseResponse, D> extends RequestCallback<R> {
}
