/*
 * Creates a UnionTask, given the callback passed in.
 */
package fennovio.optional.union;

public interface UnionTaskFactory {
    UnionTask createTask(UnionTaskCallback callback);
}
