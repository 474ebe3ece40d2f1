/*
 * Tasks report one of four priority levels, LOW through IMMEDIATE, and an integer sequence.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public interface PriorityTask {
    Priority getPriority();

    int getSequence();

    enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
