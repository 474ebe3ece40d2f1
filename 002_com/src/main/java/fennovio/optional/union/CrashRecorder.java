/*
 * Records crashes as small property files and later turns them into log uploads. At crash time,
 * writeCrashFile stores the process name, time and log directory in a work-dir file named after
 * the crash type and UUID. Later, processCrashFile reads that file back, rebuilds the type and
 * UUID from its name and calls uploadCrash. uploadCrash picks log files through a LogFileFinder,
 * reports events and hands a payload to LogUploader. init must run first, because the log
 * directory, the pre-crash action and the finder all come from it, and without a log directory
 * nothing is uploaded.
 */
package fennovio.optional.union;

import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashCallback;
import com.bytedance.crash.Npth;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class CrashRecorder implements ICrashCallback {
    private static volatile CrashRecorder instance;
    private volatile boolean initialized = false;
    /**
     * init sets these three fields, and the crash and upload paths read them from other threads,
     * hence volatile.
     */
    private volatile String alogDir;
    private volatile PreCrashAction preCrashAction;
    private volatile LogFileFinder fileFinder;

    private CrashRecorder() {
        // Registering here means the first getInstance call subscribes this object to every crash
        // type.
        Npth.registerCrashCallback(this, CrashType.ALL);
    }

    public static CrashRecorder getInstance() {
        if (instance == null) {
            synchronized (CrashRecorder.class) {
                if (instance == null) {
                    instance = new CrashRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(String alogDir, PreCrashAction preCrashAction, LogFileFinder fileFinder
    ) {
        // The three settings are replaced on every call. The startup worker is posted only while
        // initialized is still false.
        this.alogDir = alogDir;
        this.preCrashAction = preCrashAction;
        this.fileFinder = fileFinder;
        if (!initialized) {
            initialized = true;
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    StartupWorker.getInstance().start();
                }
            });
        }
    }

    public void saveCrashRecord(CrashType crashType, long crashTime, String crashUUID) {
        // Uses the current process name, so the crash is recorded against the process this code
        // runs in.
        writeCrashFile(crashType, crashTime, crashUUID, ProcessUtils.getProcessName(SessionManager.getContext()));
    }

    /**
     * 执行崩溃前的动作
     */
    public void runPreCrashAction() {
        if (preCrashAction != null) {
            try {
                preCrashAction.execute();
            } catch (Throwable e) {
                CrashReporter.getInstance().reportCatch("NPTH_CATCH", e);
            }
        }
    }

    /**
     * 写入崩溃记录
     */
    public void writeCrashFile(final CrashType crashType, final long crashTime, final String crashUUID, String processName) {
        FileOutputStream outputStream = null;
        File crashRecord = null;
        try {
            // The pre-crash action runs before the record is written. It runs inline rather than
            // through runPreCrashAction, with the same catch-and-report handling.
            if (preCrashAction != null) {
                try {
                    preCrashAction.execute();
                } catch (Throwable e) {
                    CrashReporter.getInstance().reportCatch("NPTH_CATCH", e);
                }
            }

            // The name is the type name, an underscore, the UUID and .atmp; processCrashFile
            // relies on this shape to get both parts back.
            crashRecord = new File(PathUtils.getWorkDir(SessionManager.getContext()), crashType.getName() + "_" + crashUUID + ".atmp");
            // An existing record for the same type and UUID is left untouched, so repeated calls
            // write it once.
            if (crashRecord.exists()) {
                return;
            }

            crashRecord.getParentFile().mkdirs();
            Properties prop = new Properties();
            // Properties rejects null values, so a null processName throws here and lands in the
            // outer catch with no file written.
            prop.setProperty("process_name", processName);
            prop.setProperty("crash_time", String.valueOf(crashTime));
            // alogDir is optional in the record; processCrashFile falls back to its own field when
            // the key is absent.
            if (alogDir != null) {
                prop.setProperty("alogDir", alogDir);
            }
            try {
                outputStream = new FileOutputStream(crashRecord);
                prop.store(outputStream, "");
                outputStream.close();
            } catch (Throwable ignored) {
            } finally {
                IoUtils.closeQuietly(outputStream);
            }
            //记录写入crash文件事件
            CrashEvent event = EventFactory.create(crashType, UnionConstants.EventNames.MARK_ALOG, crashTime, (Throwable) null);
            // The MARK_ALOG event is reported even when the write above failed, because that
            // failure is swallowed.
            EventReporter.report(event);
        } catch (Throwable e) {
            CrashReporter.getInstance().reportCatch("NPTH_CATCH", e);
        }
    }


    /**
     * 处理崩溃信息
     */
    public void processCrashFile(String crashRecordPath) {
        // Without a configured, existing log directory the method returns early and the record
        // file is kept, not deleted.
        if (TextUtils.isEmpty(alogDir)) {
            return;
        }
        File f = new File(alogDir);
        if (!f.exists()) {
            // alog目录不存在时不处理
            return;
        }

        FileInputStream inputStream = null;
        Properties prop = new Properties();
        try {
            inputStream = new FileInputStream(crashRecordPath);
            prop.load(inputStream);
        } catch (Throwable t) {
            //吞异常
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        long crashTime;
        try {
            // A failed read leaves prop empty, and Long.decode also throws on a null value. So a
            // record without a parseable crash_time is deleted and skipped.
            crashTime = Long.decode(prop.getProperty("crash_time"));
        } catch (Throwable e) {
            //删除不合法的记录文件
            LocalFileUtils.deleteFile(crashRecordPath);
            return;
        }


        File crashFile = new File(crashRecordPath);
        String filename = crashFile.getName();
        String processName;
        // crashType stays null when no prefix matches. Prefixes are tested in the order LAUNCH,
        // JAVA, ANR, DART, NATIVE and the first match wins. A null type later stops uploadCrash
        // from reporting events.
        CrashType crashType = null;
        String crashUUID;

        //提取crashtype
        if (filename.startsWith(CrashType.LAUNCH.getName())) {
            crashType = CrashType.LAUNCH;
        } else if (filename.startsWith(CrashType.JAVA.getName())) {
            crashType = CrashType.JAVA;
        } else if (filename.startsWith(CrashType.ANR.getName())) {
            crashType = CrashType.ANR;
        } else if (filename.startsWith(CrashType.DART.getName())) {
            crashType = CrashType.DART;
        } else if (filename.startsWith(CrashType.NATIVE.getName())) {
            crashType = CrashType.NATIVE;
        }

        //读取进程名
        processName = prop.getProperty("process_name");
        // A directory stored in the record takes precedence over the current field, so the search
        // uses the directory that held logs at crash time.
        String localAlogDir = prop.getProperty("alogDir");

        if (localAlogDir == null) {
            localAlogDir = alogDir;
        }

        LogFileFinder tempFileFinder = fileFinder;
        // A HotFileFinder is rebuilt with the recorded process name, so it filters files for the
        // crashed process rather than the current one. Any other finder is used as given.
        if (tempFileFinder instanceof HotFileFinder) {
            tempFileFinder = new HotFileFinder(processName);
        }

        int index = filename.lastIndexOf('_');
        // For the name T_ab12.atmp, lastIndexOf gives 1, so the substring runs from 2 to 11-5=6
        // and yields ab12. The 5 strips .atmp, and a UUID containing an underscore keeps only its
        // last segment.
        crashUUID = filename.substring(index + 1, filename.length() - 5);
        boolean isOK = uploadCrash(localAlogDir, crashType, crashTime, processName,
                crashUUID, crashRecordPath, tempFileFinder);
        // The record is deleted only when uploadCrash returns true; a false return leaves it on
        // disk.
        if (isOK) {
            LocalFileUtils.deleteFile(crashRecordPath);
        }
    }

    /**
     * 上传
     */
    public boolean uploadCrash(String logPath, final CrashType crashType, long crashTime, String processName,
                               String crashUUID, String crashRecordPath,
                               LogFileFinder tempFileFinder) {
        tempFileFinder = (LogFileFinder) ZeusTransformUtils.wrapperContextForParams(tempFileFinder, LogFileFinder.class, "jaldalix.plugin.union");
        // Returns false only for a missing log path or a null finder. Every other path returns
        // true, including no files found, an invalid payload or a caught exception.
        if (TextUtils.isEmpty(logPath)) {
            return false;
        }
        File f = new File(logPath);
        if (!f.exists()) {
            return false;
        }

        runPreCrashAction();
        if (tempFileFinder == null) {
            return false;
        }
        List<String> pathList = tempFileFinder.findHotFiles(logPath, crashTime);
        // Upload is attempted only when at least one file was found and the process name is known.
        if (pathList != null && pathList.size() > 0 && processName != null) {
            try {
                final ReportPayload payload = buildPayload(pathList, processName);
                // The event carries whatever CrashCache holds for crashTime and is reported again,
                // named UPLOAD_ALOG, after a successful upload.
                final CrashEvent event = EventFactory.create(crashType, UnionConstants.EventNames.COLLECT_ALOG, crashTime,
                        CrashCache.getInstance().get(crashTime));
                if (crashType != null) {
                    EventReporter.report(event);
                }
                // An invalid payload returns true, so processCrashFile deletes the record without
                // any upload.
                if (!isPayloadValid(payload)) {
                    return true;
                }
                // The payload is saved to the work dir before the record is deleted, and the saved
                // file at savePath is removed only after LogUploader reports success.
                final String savePath = LocalFileUtils.writePayloadFile(PathUtils.getWorkDir(SessionManager.getContext()),
                        PathUtils.createFileName(), payload.getAid(), payload.getDeviceId(), payload.getProcessName(),
                        payload.getFileList());
                if (!TextUtils.isEmpty(crashRecordPath)) {
                    LocalFileUtils.deleteFile(crashRecordPath);
                }

                Runnable uploadTask = new Runnable() {
                    @Override
                    public void run() {
                        boolean isSuccess = LogUploader.getInstance().upload(payload.getDeviceId(),
                                payload.getAid(), payload.getProcessName(), payload.getFileList());
                        if (isSuccess) {
                            if (crashType != null) {
                                EventReporter.report(event.setEventName(UnionConstants.EventNames.UPLOAD_ALOG));
                            }
                            LocalFileUtils.deleteFile(savePath);
                        }
                    }
                };
                // On the main thread the upload is posted to TaskExecutor, and a failed post is
                // ignored. On any other thread it runs synchronously before this method returns.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    try {
                        TaskExecutor.getInstance().post(uploadTask);
                    } catch (Throwable e) {
                        // 提交失败时忽略
                    }
                } else {
                    uploadTask.run();
                }
            } catch (Throwable e) {
                CrashReporter.getInstance().reportCatch("NPTH_CATCH", e);
            }
        }
        return true;
    }

    /**
     * 以当前进程名构建上报信息，主进程为main
     */
    public static ReportPayload buildPayload(List<String> fileList) {
        List fileList2 = (List) ZeusTransformUtils.wrapperContextForParams(fileList, List.class, "jaldalix.plugin.union");
        ReportPayload payload = new ReportPayload();
        final Map<String, Object> map = SessionManager.getSessionInfo().getCommonParams();
        if (map != null && map.get("aid") != null) {
            payload.setAid(String.valueOf(map.get("aid")));
        }
        payload.setDeviceId(SessionManager.getReportManager().getDeviceId());
        // aid is set only when common params hold a non-null aid. The session process name is kept
        // when it contains a colon and replaced by main otherwise, so proc:push stays while proc
        // becomes main.
        payload.setProcessName(SessionManager.getSessionInfo().getProcessName().contains(":") ? SessionManager.getSessionInfo().getProcessName() : "main");
        payload.setFileList(fileList2);
        return payload;
    }

    /**
     * 以指定的进程名构建上报信息
     */
    public static ReportPayload buildPayload(List<String> fileList, String processName) {
        List fileList2 = (List) ZeusTransformUtils.wrapperContextForParams(fileList, List.class, "jaldalix.plugin.union");
        ReportPayload payload = new ReportPayload();
        final Map<String, Object> map = SessionManager.getSessionInfo().getCommonParams();
        if (map != null && map.get("aid") != null) {
            payload.setAid(String.valueOf(map.get("aid")));
        }
        payload.setDeviceId(SessionManager.getReportManager().getDeviceId());
        // Unlike the one-argument overload, the given name is stored unchanged, even when null.
        payload.setProcessName(processName);
        payload.setFileList(fileList2);
        return payload;
    }

    public static boolean isPayloadValid(ReportPayload payload) {
        // All five checks must pass: an empty device id, aid or process name, or a null or empty
        // file list, makes the payload invalid.
        return !TextUtils.isEmpty(payload.getDeviceId())
                && !TextUtils.isEmpty(payload.getAid())
                && !TextUtils.isEmpty(payload.getProcessName())
                && payload.getFileList() != null
                && payload.getFileList().size() != 0;
    }

    @Override
    public void onCrash(CrashType crashType, String crashData, Thread thread) {
        if (crashType.equals(CrashType.NATIVE)) {
        }
    }
}
