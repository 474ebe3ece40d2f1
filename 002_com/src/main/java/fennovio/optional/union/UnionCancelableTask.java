/*
 * Adds a cancel call to the run contract of UnionTask.
 */
package fennovio.optional.union;

public interface UnionCancelableTask extends UnionTask {
    void cancel();
}
