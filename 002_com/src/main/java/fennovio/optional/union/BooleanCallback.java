/*
 * Single-method callback that hands a boolean result to its caller.
 */
package fennovio.optional.union;

public interface BooleanCallback {
    void onResult(boolean result);
}
