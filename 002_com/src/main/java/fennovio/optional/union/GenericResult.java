package fennovio.optional.union;

/**
 * @param <T> the type of the wrapped result data
 */
public class GenericResult<T extends UnionBaseResult> extends PassportBaseResponse {
    public T data;

    /**
     * data must be non-null; its statusCode becomes errorCode and its message is stored in
     * sessionId.
     */
    public GenericResult(boolean success, int requestCode, T data) {
        super(success, requestCode);
        this.data = data;
        this.errorCode = data.statusCode;
        this.sessionId = data.message;
    }
}
