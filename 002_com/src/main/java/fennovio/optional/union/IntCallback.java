/*
 * Callback whose single method receives one int value.
 */
package fennovio.optional.union;

public interface IntCallback {
    void accept(int value);
}
