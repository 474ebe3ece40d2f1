package fennovio.optional.union;

/**
 * A result code and its message.
 */
public class ResultInfo {
    public int code;
    public String message;
}
