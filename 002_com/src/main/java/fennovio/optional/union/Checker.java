/*
 * Single-method callback that answers a yes-or-no check.
 */
package fennovio.optional.union;

public interface Checker {
    boolean check();
}
