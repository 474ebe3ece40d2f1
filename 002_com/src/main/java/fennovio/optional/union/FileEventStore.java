/*
 * Stores monitor events as one file per event in a directory, naming each file from the event's
 * log type, creation time and UUID plus the ".event" suffix. insert writes a file and delete
 * removes it; a failed delete records the path in DeletedEventCache, so a later query of that path
 * deletes the file instead of reading it. listAll scans the directory and reads each matching file
 * through query. count caches the number of event files, and every insert or delete clears that
 * cache under a class-wide lock and bumps changeCount, so a count taken during a concurrent change
 * is not kept.
 */
package fennovio.optional.union;

import android.os.Environment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 基于文件存储的监控事件存储
 */
public class FileEventStore implements EventStore<MonitorEvent> {
    /**
     * Each method first calls PatchProxy.proxy with this field and, when the result is non-null,
     * returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String EVENT_SUFFIX = ".event"; /// 监控原始日志的文件后缀

    /**
     * A real file count is never negative, so -1 marks the cache as unknown and forces a directory
     * scan.
     */
    private static final int NO_COUNT = -1; /// 未计算count的初始值

    private final File dir; /// 监控原始日志存储的文件目录

    /**
     * Volatile so count() can read it without taking the lock.
     */
    private volatile int cachedCount = NO_COUNT; /// 缓存文件个数

    /**
     * Raised only when the cache is cleared; count() compares it before and after its scan to
     * detect a change made in between.
     */
    private volatile int changeCount; /// 文件变更次数

    /**
     * 构造函数
     *
     * @param inDir 日志文件的存储目录
     */
    FileEventStore(File inDir) {
        // A null directory falls back to "monitorLog" under the external storage directory.
        if (inDir != null) {
            dir = inDir;
        } else {
            final File sdcard = Environment.getExternalStorageDirectory();
            dir = new File(sdcard, "monitorLog");
        }
    }

    @Override
    public int count() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "b3a2861ef68d2be0399d00b7ac720f0c");
        if (patchResult != null) {
            return (Integer) patchResult.result;
        }
        if (cachedCount == NO_COUNT) {
            // Snapshot taken before listing; if an insert or delete happens during the scan, the
            // fresh count is still returned but not stored.
            final int startChange = changeCount;
            final String[] files = dir.list(new FilenameFilter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean accept(File inFile, String inFileName) {
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inFile, inFileName}, this,
                            changeQuickRedirect, false, "8a4013a874831bc532c517ccfe5a3dde");
                    if (patchResult != null) {
                        return (Boolean) patchResult.result;
                    }
                    return inFileName.endsWith(EVENT_SUFFIX);
                }
            });
            // File.list returns null when the directory is missing or unreadable, which counts as
            // zero.
            final int count = files == null ? 0 : files.length;
            // Same class-level lock as setCachedCount, so the compare and the store cannot
            // interleave with a cache reset.
            synchronized (FileEventStore.class) {
                if (startChange == changeCount) {
                    cachedCount = count;
                }
            }
            return count;
        }
        return cachedCount;
    }

    /**
     * 缓存目录中插入一条监控日志
     *
     * @param inLogs 日志
     * @return 是否成功
     */
    @Override
    public boolean insert(MonitorEvent inLogs) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inLogs}, this, changeQuickRedirect, false,
                "0f8dc04a2c83ff6c5d24aef5f8f09f69");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        if (inLogs == null) {
            return false;
        }
        // A new UUID is set on every insert, so inserting the same object twice writes two
        // separate files.
        inLogs.uuid = UUID.randomUUID().toString(); /// 对于每条监控事件，添加UUID
        final String inLogPath = pathOf(inLogs);
        if (TextUtils.isEmpty(inLogPath)) {
            return false;
        }
        try {
            if (!dir.exists()) {
                /// 缓存目录中如果不存在时就创建目录
                dir.mkdirs();
            }
            EventFileUtils.writeFile(new File(inLogPath), inLogs.toFileContent(), false);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Clears the cache so the next count() rescans the directory.
        setCachedCount(NO_COUNT);
        return true;
    }

    @Override
    public boolean delete(List<MonitorEvent> inLogs) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inLogs}, this, changeQuickRedirect, false,
                "bac8a34507390422b8cb3b8e2d61589f");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        // A null or empty list, after wrapping, returns false without deleting anything.
        List<MonitorEvent> act_inLogs = (List) ZeusTransformUtils.wrapperContextForParams(inLogs, List.class, "jaldalix.plugin.union");
        if (SdkCollections.isEmpty(act_inLogs)) {
            return false;
        }
        boolean allSucceed = true; /// 是否全部都删除成功
        for (int i = 0; i < act_inLogs.size(); i++) {
            // delete runs before the && so every event is still attempted after a failure; with
            // three events where the second fails, all three are tried and false is returned.
            allSucceed = delete((MonitorEvent) ZeusTransformUtils.preCheckCast(act_inLogs.get(i), MonitorEvent.class, "jaldalix.plugin.union")) && allSucceed;
        }
        return allSucceed;
    }

    @Override
    public boolean delete(MonitorEvent inLogs) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inLogs}, this, changeQuickRedirect, false,
                "dfd30044105128e81698d875ebe05f10");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        // An event without a UUID gets a new one inside pathOf, so its path names no file written
        // earlier.
        final String inLogPath = pathOf(inLogs);
        if (TextUtils.isEmpty(inLogPath)) {
            return false;
        }
        final boolean deleted = EventFileUtils.deleteFile(inLogPath);
        if (!deleted) {
            /// 删除失败时记录该文件，查询时再删除
            DeletedEventCache.getInstance().add(DeletedEventRecord.fromPath(inLogPath));
        }
        // Reset even when deletion failed, since the directory may still have changed.
        setCachedCount(NO_COUNT);
        return deleted;
    }

    /**
     * 查询指定事件
     *
     * @param inFilter 日志路径过滤字符串
     */
    @Override
    public MonitorEvent query(String inFilter) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inFilter}, this, changeQuickRedirect, false,
                "96d83d5959592f3262abd0e6739fe9f4");
        if (patchResult != null) {
            return (MonitorEvent) patchResult.result;
        }
        MonitorEvent result = null;
        // inFilter is an absolute file path, as passed by listAll; a path recorded as deleted
        // yields null, so listAll drops that event.
        if (DeletedEventCache.getInstance().contains(inFilter)) {
            // 被命中要删的日志直接物理删除
            EventFileUtils.deleteFile(inFilter);
        } else {
            // 否则根据路径读取
            result = EventFileReader.read(inFilter);
        }
        return result;
    }

    /**
     * 根据监控事件查询日志文件位置
     *
     * @param inLogs 日志内容（作为参数使用，因为内部要编码文件名）
     * @return 监控日志路径
     */
    private String pathOf(MonitorEvent inLogs) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inLogs}, this, changeQuickRedirect, false,
                "de73322e6aa753b49408c83d2c5bed1e");
        if (patchResult != null) {
            return (String) patchResult.result;
        }
        if (inLogs == null) {
            return null;
        }
        if (TextUtils.isEmpty(inLogs.uuid)) {
            inLogs.uuid = UUID.randomUUID().toString();
        }
        // For logType "cpu", createTime 42 and UUID u, the name is "cpu_42_u.event" inside dir.
        final String fileName = new StringBuilder(inLogs.logType).append("_")
                .append(inLogs.createTime).append("_").append(inLogs.uuid).append(EVENT_SUFFIX).toString();
        return new File(dir, fileName).getAbsolutePath();
    }


    @Override
    public ArrayList<MonitorEvent> listAll() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "ea42c5d3a02731d76d55bff3559e04cd");
        if (patchResult != null) {
            return (ArrayList) patchResult.result;
        }
        // Same ".event" filter as count(), so listAll and count see the same set of files.
        final File[] listFiles = dir.listFiles(new FilenameFilter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean accept(File inFile, String inFileName) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inFile, inFileName}, this,
                        changeQuickRedirect, false, "b0f2117c58abe90a72b0269303d3a4db");
                if (patchResult != null) {
                    return (Boolean) patchResult.result;
                }
                return inFileName.endsWith(EVENT_SUFFIX);
            }
        });
        final ArrayList<MonitorEvent> events = new ArrayList<MonitorEvent>();
        // A null listing from a missing or unreadable directory gives an empty list.
        final int length = listFiles == null ? 0 : listFiles.length;
        for (int i = 0; i < length; i += 1) {
            // Files that cannot be read, or that are pending deletion, make query return null and
            // are skipped.
            final MonitorEvent event = query(listFiles[i].getAbsolutePath());
            if (event != null) {
                events.add(event);
            }
        }
        return events;
    }

    /**
     * 同步设置文件个数的缓存
     */
    private void setCachedCount(int inValue) {
        synchronized (FileEventStore.class) {
            // Only a reset to NO_COUNT counts as a change; storing a real value does not bump
            // changeCount.
            if (inValue == NO_COUNT) {
                changeCount++;
            }
            cachedCount = inValue;
        }
    }

}
