/*
 * Callback through which a task reports that it has completed.
 */
package fennovio.optional.union;

public interface UnionTaskCallback {
    void notifyComplete();
}
