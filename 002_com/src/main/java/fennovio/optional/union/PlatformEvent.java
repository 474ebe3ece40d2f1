package fennovio.optional.union;

/**
 * A passport answer that carries a model (data) and the token it was made with.
 */
public class PlatformEvent<T> extends PassportBaseResponse {
    public T data;
    public String token;

    public PlatformEvent(boolean success, int requestCode) {
        super(success, requestCode);
    }
}
