/*
 * A CodedPayException that always carries code 1114 and the message "unsupported pay".
 */
package fennovio.optional.union;

public class UnsupportedPayException extends CodedPayException {
    private static final long serialVersionUID = -3470867146782854871L;

    public UnsupportedPayException() {
        super(1114, "unsupported pay");
    }
}
