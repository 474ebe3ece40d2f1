package fennovio.optional.union;

/**
 * A failed or cancelled third-party authorization, as a LoginCallback hears of it.
 */
public class AuthError {
    public String code;
    public String description;
}
