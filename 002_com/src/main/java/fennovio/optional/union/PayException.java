/*
 * Declares a checked exception type that adds only a serial version id.
 */
package fennovio.optional.union;

public class PayException extends Exception {
    private static final long serialVersionUID = 5091118069871535409L;
}
