/*
 * Checked exception that carries an integer error code and its own message, read back with
 * getErrorCode and getErrorMessage.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public class CodedPayException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 2553530176596096710L;
    private int code;
    /**
     * Held apart from Throwable's message: the constructor never passes it to super, so
     * getMessage() returns null while getErrorMessage() returns this value.
     */
    private final String message;

    public CodedPayException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return this.code;
    }

    public String getErrorMessage() {
        return this.message;
    }
}
