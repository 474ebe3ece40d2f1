/*
 * A single unit of work, started by calling run.
 */
package fennovio.optional.union;

public interface UnionTask {
    void run();
}
