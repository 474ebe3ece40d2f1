/*
 * Builds a thread pool with fixed sizes: five core threads, up to ten in all, a shared queue of
 * 256 waiting tasks, and threads made by NumberedThreadFactory. The public constructor chains
 * through two private ones. The queue and the factory each pass through
 * ZeusTransformUtils.wrapperContextForParams before they reach ThreadPoolExecutor.
 */
package cn.com.chinatelecom.account.api.async;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BoundedThreadPool extends ThreadPoolExecutor {

    /**
     * Static, so every instance shares this one queue; once it holds 256 tasks and ten threads are
     * busy, ThreadPoolExecutor's default policy rejects new work.
     */
    private static final BlockingQueue workQueue = new LinkedBlockingQueue(256);
    private static final ThreadFactory threadFactory = new NumberedThreadFactory();

    public BoundedThreadPool() {
        this(5);
    }

    private BoundedThreadPool(int corePoolSize) {
        this(5, 10, 1, TimeUnit.SECONDS, workQueue,
                threadFactory);
    }

    // The keep-alive time is always one unit, whatever is passed in
    private BoundedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeunit, BlockingQueue blockingqueue, ThreadFactory threadfactory) {
        super(corePoolSize, maximumPoolSize, 1, timeunit, (BlockingQueue) ZeusTransformUtils.wrapperContextForParams(blockingqueue, BlockingQueue.class, "jaldalix.plugin.union"), (ThreadFactory) ZeusTransformUtils.wrapperContextForParams(threadfactory, ThreadFactory.class, "jaldalix.plugin.union"));
    }
}
