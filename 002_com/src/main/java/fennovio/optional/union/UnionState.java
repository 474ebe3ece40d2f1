/*
 * Pairs a fixed int value with a mutable enabled flag and counter; the constructor accepts any
 * int, not just 0 to 2.
 */
package fennovio.optional.union;

public class UnionState {

    public static final int STATE_0 = 0;

    public static final int STATE_1 = 1;

    public static final int STATE_2 = 2;

    public final int value;

    public boolean enabled;

    public int counter;

    public UnionState(int value) {
        this.value = value;
    }
}
