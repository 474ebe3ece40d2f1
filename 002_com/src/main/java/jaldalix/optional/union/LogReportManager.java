/*
 * Buffers log entries and uploads them in batches. While no APM config has arrived and less than
 * EXPIRE_MS has passed since start, report caches each entry by its log_type in queuesByType.
 * After that, entries whose type switch is on go to pendingQueue. flushTypedQueues moves cached
 * entries into pending, addToPending schedules a flush once pending holds MAX_BATCH_SIZE, and
 * flushPending drains pending through LogBatchBuilder and LogUploader. After startFlushTimer,
 * flushTask repeats every FLUSH_INTERVAL_MS until stopFlushTimer removes it.
 */
package jaldalix.optional.union;

import android.text.TextUtils;

import com.bytedance.crash.Npth;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;

/**
 * 日志上报管理器。
 * - 配置未下发时按 logType 缓存日志，配置下发后再按开关上报。
 * - 批量上报：每批最多 MAX_BATCH_SIZE 条。
 * - 定时刷盘：30s 周期检查队列。
 */
public final class LogReportManager {

    /**
     * Passed to every PatchProxy.proxy call in the static and instance methods; a non-null proxy
     * result makes the method return at once without running its own body.
     */
    public static ChangeQuickRedirect redirector;

    /**
     * Used both as the pending size that triggers a flush in addToPending and as the largest batch
     * flushPending builds; e.g. 25 pending entries upload as 10, 10 and 5.
     */
    private static final int MAX_BATCH_SIZE = 10; // 批量上报大小
    private static final int FLUSH_INTERVAL_MS = 30 * 1000; // 刷盘间隔
    /**
     * Per-type cap in addToTypedQueue: the 101st cached entry of one log_type evicts the oldest of
     * that type.
     */
    private static final int MAX_CACHED_PER_TYPE = 100; // 每种类型最大缓存

    // 单例
    private static volatile LogReportManager instance;

    // 待上报的日志队列
    private static final ConcurrentLinkedQueue<LogEntry> pendingQueue = new ConcurrentLinkedQueue<>();
    // 多队列模式，队列K-V为【logType:日志数据】
    private static final HashMap<String, ConcurrentLinkedQueue<LogEntry>> queuesByType = new HashMap<>();
    // 是否正在刷盘
    private volatile boolean flushing = false;
    /**
     * 30000 * 6 = 180000 ms after ApmEnvironment.getStartTime(); until then, with no config,
     * reports are cached by type instead of being filtered by switch.
     */
    private static final long EXPIRE_MS = 30000 * 6L; // ms

    // 定时刷盘任务
    private Runnable flushTask = new Runnable() {
    
        public static ChangeQuickRedirect redirector;

        @Override
        public void run() {

            if (PatchProxy.proxy(new Object[0], this, redirector, false, "27c1e70d1ad49e820dc5f361b20d965d") != null) {
                return;
            }
            // Typed caches are moved here only once a config exists; without one they are moved
            // through the expiry path in scheduleFlushIfReady.
            if(!queuesByType.isEmpty() && ApmEnvironment.getConfigManager().getApmConfigManager() != null){
                flushTypedQueues();
            }

            flushPending();
            // The task re-posts itself, so once started it keeps running every 30 s until
            // stopFlushTimer removes the pending callback.
            scheduler.postDelayed(flushTask, FLUSH_INTERVAL_MS);
        }
    };
    
    /**
     * Instance scheduler shared by flushTask and the timer methods, and used as the lock object in
     * flushPending; the static methods fetch the scheduler from ApmExecutors themselves.
     */
    private final TaskScheduler scheduler = ApmExecutors.getScheduler();

    private LogReportManager(){
    }

    public static LogReportManager getInstance(){

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirector, true, "7dea0333a3ce763fb760ae1dc5a27434");
        if (proxyResult != null) {
            return (LogReportManager)proxyResult.result;
        }
        // Double-checked locking; the volatile instance field makes the fully built object visible
        // to threads that skip the synchronized block.
        if (instance == null) {
            synchronized (LogReportManager.class) {
                if (instance == null) {
                    instance = new LogReportManager();
                }
            }
        }
        return instance;
    }


    /**
     * Posts flushTypedQueues onto the scheduler: with no config only after EXPIRE_MS has passed,
     * and with a config only while some typed cache exists. Failures from post are swallowed.
     */
    private static void scheduleFlushIfReady() {

        Object[] array = new Object[0];
        ChangeQuickRedirect quickRedirect = LogReportManager.redirector;
        if (PatchProxy.proxy(array, null, quickRedirect, true, "2cdc2639e62783a3ee67eedfafbd76de") != null) {
            return;
        }
        if(ApmEnvironment.getConfigManager().getApmConfigManager() == null){

            // 没有apm配置下发，但距启动已超过 EXPIRE_MS，先搬运一次缓存的日志
            if(System.currentTimeMillis() - ApmEnvironment.getStartTime() > EXPIRE_MS) {
                try {
                    ApmExecutors.getScheduler().post(new Runnable() {

                        
                        public static ChangeQuickRedirect redirector;

                        @Override
                        public void run() {

                            if (PatchProxy.proxy(new Object[0], this, redirector, false, "a0ca3848c64e460e77dd57f187e9a714") != null) {
                                return;
                            }
                            // flushTypedQueues rechecks config and elapsed time itself before
                            // moving anything.
                            flushTypedQueues();
                        }

                    });
                } catch (Throwable e) {
                }
            }

        }else{

            if(!queuesByType.isEmpty()) {
                try {
                    ApmExecutors.getScheduler().post(new Runnable() {

                        
                        public static ChangeQuickRedirect redirector;

                        @Override
                        public void run() {

                            if (PatchProxy.proxy(new Object[0], this, redirector, false, "03ed8fc6fcc64caf2848dfc897dd6dea") != null) {
                                return;
                            }
                            flushTypedQueues();
                        }
                    });
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * 添加日志，必要时触发刷盘。
     */
    public static void report(LogEntry payload) {

        Object[] array = {payload};
        ChangeQuickRedirect quickRedirect = LogReportManager.redirector;
        if (PatchProxy.proxy(array, null, quickRedirect, true, "a9697206852980ddce18e4ac347d91ec") != null) {
            return;
        }
        // 先尝试搬运按类型缓存的日志
        scheduleFlushIfReady();

        // If there is still no config after EXPIRE_MS, the else branch runs and the new entry is
        // dropped, because the switch check below needs a config.
        if(ApmEnvironment.getConfigManager().getApmConfigManager() == null
                && System.currentTimeMillis() - ApmEnvironment.getStartTime() < EXPIRE_MS){

            addToTypedQueue(payload);

        }else{

            String logType = null;
            try {
                // A body without log_type throws here, leaving logType null, so the entry is not
                // queued.
                logType = payload.getBody().getString("log_type");
            } catch (JSONException e) {

                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(logType) && ApmEnvironment.getConfigManager().getApmConfigManager() != null &&
                    ApmEnvironment.getConfigManager().getApmConfigManager().getLogTypeSwitch(logType))
                addToPending(payload);

        }

    }

    /**
     * 将 LogEntry 合并进 pending 队列；必要时触发刷盘。
     */
    private static void addToPending(LogEntry entry) {

        if (PatchProxy.proxy(new Object[]{entry}, null, redirector, true, "234385b9c772ceb0c5d36372b3821f17") != null) {
            return;
        }

        ConcurrentLinkedQueue<LogEntry> queue = pendingQueue;
        queue.add(entry);

        int size = queue.size();
        // The tenth entry triggers scheduleFlush, and so does each later add while pending stays
        // at ten or more.
        boolean exceedLimit = size >= MAX_BATCH_SIZE;

        ApmLogger.debug("[enqueue] size=" + size);
        if (exceedLimit) scheduleFlush();
    }

    /**
     * 多队列模式，队列K-V为【logType:日志数据】
     * 如果超过100个元素则移除头部，避免长时间缓存无法上报的数据导致内存过大
     * @param entry 需要缓存的日志
     */
    private static void addToTypedQueue(LogEntry entry) {

        if (PatchProxy.proxy(new Object[]{entry}, null, redirector, true, "ab43d262f284dbbc4eaa04c02f14e8ea") != null) {
            return;
        }
        try {
            // A missing log_type throws JSONException, so such entries are never cached.
            String logType = entry.getBody().getString("log_type");
            ConcurrentLinkedQueue<LogEntry> q = null;
            // The lock makes get-or-create atomic, so concurrent reports of the same type share
            // one queue; the add itself happens outside the lock on the concurrent queue.
            synchronized (queuesByType) {
                q = (ConcurrentLinkedQueue<LogEntry>) ZeusTransformUtils.preCheckCast(queuesByType.get(logType), ConcurrentLinkedQueue.class, "jaldalix.plugin.union");
                if (q == null) {
                    q = new ConcurrentLinkedQueue<LogEntry>();
                    queuesByType.put(logType, q);
                }
            }
            q.add(entry);
            if(q.size() > MAX_CACHED_PER_TYPE){
                q.poll();
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    private static void flushTypedQueues(){

        if (PatchProxy.proxy(new Object[0], null, redirector, true, "e016bdb4fbfbea2e0de25b4f90d709e2") != null) {
            return;
        }
        // Without a config the typed caches stay until EXPIRE_MS has passed; after that they are
        // moved to pending all the same.
        if(ApmEnvironment.getConfigManager().getApmConfigManager() == null
                && System.currentTimeMillis() - ApmEnvironment.getStartTime() <= EXPIRE_MS) return;
        HashMap<String, ConcurrentLinkedQueue<LogEntry>> copy = null;
        // Copying and clearing under the lock means entries reported from now on go into fresh
        // queues, and the loop below runs on the copy without holding the lock.
        synchronized (queuesByType) {

            copy = new HashMap<String, ConcurrentLinkedQueue<LogEntry>>(queuesByType);
            queuesByType.clear();
        }

        for (Map.Entry<String, ConcurrentLinkedQueue<LogEntry>> entry : copy.entrySet()) {
            String logType = (String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "jaldalix.plugin.union");
            ConcurrentLinkedQueue<LogEntry> queue = (ConcurrentLinkedQueue<LogEntry>) ZeusTransformUtils.preCheckCast(entry.getValue(), ConcurrentLinkedQueue.class, "jaldalix.plugin.union");
            // Types switched off by the config are skipped and, as their queues were already
            // removed from queuesByType, their entries are discarded. With no config (past
            // expiry), every type is moved.
            if(queue == null || (ApmEnvironment.getConfigManager().getApmConfigManager() !=null &&!ApmEnvironment.getConfigManager().getApmConfigManager().getLogTypeSwitch(logType))){
                continue;
            }

            while (!queue.isEmpty()) {
                try {
                    LogEntry entry2 = (LogEntry) ZeusTransformUtils.preCheckCast(queue.poll(), LogEntry.class, "jaldalix.plugin.union");
                    if (entry2 == null) {
                        break;
                    }
                    // Each moved entry goes through addToPending, so a flush is scheduled once
                    // pending reaches ten.
                    addToPending(entry2);
                } catch (Throwable throwable) {
                    // On any exception the loop stops for this type; entries still in its copied
                    // queue are not put back into queuesByType.
                    break;
                }
            }

        }
    }

    private static void scheduleFlush() {


    if (PatchProxy.proxy(new Object[0], null, redirector, true, "cc56015484c8c7ca452d25746426c5b3") != null) {
            return;
        }
        // Until Npth reports it is initialised, no immediate flush is posted; entries wait in
        // pending for the timer.
        if (!Npth.isInit()) return;
        try {
            ApmExecutors.getScheduler().post(new Runnable() {                 public static ChangeQuickRedirect redirector;
                @Override

                public void run() {


                    if (PatchProxy.proxy(new Object[0], this, redirector, false, "fa6e08ef09db3fcf6187540f09674c86") != null) {
                        return;
                    }
                    // scheduleFlush is static while flushPending is an instance method, so the
                    // singleton is fetched here.
                    getInstance().flushPending();
                }
            });
        } catch (Throwable ignored) {}
    }

    /**
     * 启动时启动刷盘定时器。
     */
    public void startFlushTimer() {

        if (PatchProxy.proxy(new Object[0], this, redirector, false, "236383443efb45ac8f687020c365df5b") != null) {
            return;
        }
        // With entries already pending the first flush runs at once; otherwise it waits a full
        // interval.
        if(pendingQueue.isEmpty()) {

            scheduler.postDelayed(flushTask, FLUSH_INTERVAL_MS);
        } else {

            scheduler.post(flushTask);
        }
    }

    /**
     * 停止刷盘定时器。
     */
    public void stopFlushTimer() {

        if (PatchProxy.proxy(new Object[0], this, redirector, false, "23e0fa3fdd377c974a89cc68eff63b63") != null) {
            return;
        }
        // Removing the queued callback ends the cycle, since flushTask re-posts itself only when
        // it runs.
        scheduler.removeCallbacks(flushTask);
    }

    /**
     * 立即上报单个日志批次。
     */
    public void upload(LogBatch mutilReq) {

        if (PatchProxy.proxy(new Object[]{mutilReq}, this, redirector, false, "3ec285580056f1a22382e12c93dc160c") != null) {
            return;
        }
        // The single batch is wrapped in a list so the same builder produces one request; a null
        // result sends nothing.
        LogBatch req = LogBatchBuilder.getInstance()
            .build(Arrays.asList(new LogBatch[]{mutilReq}));

        if(req != null) LogUploader.getInstance().upload(req.getBody());
    }

    /**
     * 批量上报队列。
     * 每次取最多 MAX_BATCH_SIZE 条，尝试上报。
     */
    public void flushPending() {

        if (PatchProxy.proxy(new Object[0], this, redirector, false, "2f694121d577d35b43f37e64d0071215") != null) {
            return;
        }
        // Check-and-set of flushing under the scheduler lock lets only one drain run at a time; a
        // second caller returns at once and leaves entries for the running drain or the next tick.
        synchronized (scheduler) {
            if (flushing) return;
            flushing = true;
        }

        List batch = new LinkedList<>();
        while (!pendingQueue.isEmpty()){
            try {
                int i=0;
                {
                    // Takes up to ten entries per round; e.g. 23 pending entries become rounds of
                    // 10, 10 and 3.
                    for (; i < MAX_BATCH_SIZE; i++) {

                        if (pendingQueue.isEmpty()) break;

                        LogEntry payload = pendingQueue.poll();
                        batch.add(payload);
                    }
                }
                // An empty batch means another consumer emptied pending between the checks, which
                // ends the loop.
                if(!batch.isEmpty()){

                    LogBatch req = LogBatchBuilder.getInstance()
                        .build(batch);

                    if(req!= null) LogUploader.getInstance().upload(req.getBody());
                    // The batch is cleared only after upload returns; if build or upload throws,
                    // the entries stay in batch and the next round adds up to ten more to them.
                    batch.clear();
                }else{
                    break;
                }
            } catch (Throwable t) {
                ApmLogger.error(t);
                // After an error the loop goes on while pending still has entries.
                continue;
            }

        }
        // Entries of a failed upload still in batch when the queue ran dry go back for the next
        // flush.
        if (!batch.isEmpty()) pendingQueue.addAll(batch);
        // Volatile write, so the next caller sees the drain has ended; no Throwable escapes the
        // loop, so this line is reached after every drain.
        flushing = false;
    }
}
