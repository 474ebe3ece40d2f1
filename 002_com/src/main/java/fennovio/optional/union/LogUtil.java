/*
 * Formats log text and passes each entry to one shared sink installed through setLogSink, as a
 * JSON object with "time" and "msg" fields; until a sink is set, entries are dropped. The info,
 * debug, warn and verbose methods all build the same "[tag][msg]" text, while error and
 * logThrowable add a printed stack trace. The nested LogcatDumper, once enabled, runs logcat in
 * dump mode and sends the lines to a file or back through writeLog. Every method except
 * LogcatDumper.configure first asks PatchProxy, and a non-null result replaces or skips its body.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LogUtil {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read only by writeLog; it stays null until setLogSink runs, and while it is null every entry
     * is discarded without error.
     */
    private static LogBridge.LogSink logSink;
    private static final String tag = "alipaysdk";

    public static void setLogSink(LogBridge.LogSink sink) {
        if (PatchProxy.proxy(new Object[]{sink}, null, patchRedirect, true, "a5a89b19d997a503bde7a1f127351d70") != null) {
            return;
        }
        // The sink is stored wrapped for the "jaldalix.plugin.union" context, and every later entry
        // goes to this wrapped object.
        logSink = (LogBridge.LogSink) ZeusTransformUtils.wrapperContextForParams(sink, LogBridge.LogSink.class, "jaldalix.plugin.union");
    }

    /**
     * Copies logSink into a local so the null check and the call use the same object even if
     * setLogSink runs in between. A new SimpleDateFormat is built on each call, with millisecond
     * precision and the default locale. Any Throwable from building the entry or from the sink is
     * swallowed, so writeLog never throws.
     */
    private static void writeLog(String content) {
        if (PatchProxy.proxy(new Object[]{content}, null, patchRedirect, true, "f20ede49fca2ac40bfc47d4e6e3e5313") != null) {
            return;
        }
        try {
            LogBridge.LogSink sink = logSink;
            if (sink != null) {
                JSONObject entry = new JSONObject();
                entry.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date()));
                entry.put("msg", content);
                sink.log(entry);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The level is not recorded: info, debug, warn and verbose pass identical text to writeLog, so
     * their entries cannot be told apart.
     */
    public static void info(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, patchRedirect, true, "5b8794a3f8b3115101d027e6d46f0790") != null) {
            return;
        }
        writeLog(formatTag(tag, msg));
    }

    public static void debug(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, patchRedirect, true, "dfc37a063863bdaa4ac004332b865961") != null) {
            return;
        }
        writeLog(formatTag(tag, msg));
    }

    public static void warn(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, patchRedirect, true, "e20fe31aae2a51d2e85c87707e2fb4f2") != null) {
            return;
        }
        writeLog(formatTag(tag, msg));
    }

    public static void verbose(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, patchRedirect, true, "3926db04e598325b85e0fe7f1ae9364c") != null) {
            return;
        }
        writeLog(formatTag(tag, msg));
    }

    /**
     * Joins the formatted tag text and the printed stack trace with one space, so the whole trace
     * travels in a single msg field.
     */
    public static void error(String tag, String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, msg, throwable}, null, patchRedirect, true, "66d95907f35b0951c8475398466d31ed") != null) {
            return;
        }
        writeLog(formatTag(tag, msg) + " " + stackTraceOf(throwable));
    }

    /**
     * A null throwable returns before any work, so nothing is logged for it.
     */
    public static void logThrowable(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, null, patchRedirect, true, "c01fd82476b89b62efaeca1c398f0dbb") != null || throwable == null) {
            return;
        }
        try {
            writeLog(stackTraceOf(throwable));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Null parts become empty strings: tag "LD" with msg "skip" gives "[LD][skip]", and a null tag
     * with msg "x" gives "[][x]".
     */
    private static String formatTag(String tag, String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, msg}, null, patchRedirect, true, "cc5e94c0fff5ca17b3278b981166bcc6");
        return proxy != null ? (String) proxy.result : String.format("[%s][%s]", tag == null ? "" : tag, msg == null ? "" : msg);
    }

    /**
     * Captures the output of printStackTrace as a string by writing through a PrintWriter into a
     * StringWriter, so the exception line, the frames and any causes all end up in the text.
     */
    private static String stackTraceOf(Throwable throwable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{throwable}, null, patchRedirect, true, "b5de2f11877746c3fe59a19ac9220ec8");
        if (proxy != null) {
            return (String) proxy.result;
        }
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * Settings live in static fields, so one configuration is shared by all callers. Every dump
     * method returns at once until configure has set enabled to true.
     */
    public static class LogcatDumper {
        public static ChangeQuickRedirect patchRedirect;
        private static boolean enabled;
        /**
         * Values of zero or below are replaced when a dump runs: with 1000 on the sink path and
         * with 3000 on the file path.
         */
        private static int lineLimit;
        private static String targetPath;
        private static final String tag = "LD";

        /**
         * Plain assignments with no checks. The values are read only when a dump runs, so calling
         * configure before the background thread wakes still changes that dump.
         */
        public static void configure(boolean enabled, String targetPath, int lineLimit) {
            LogcatDumper.enabled = enabled;
            LogcatDumper.targetPath = targetPath;
            LogcatDumper.lineLimit = lineLimit;
        }

        // Runs the dump on a background thread after a short delay.
        public static void dumpAsync() {
            // Enabled is checked here and again in dumpLogcat after the delay, so calling
            // configure with false in between cancels the dump.
            if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d1c7c283461d60286a8ec37c5448ed1e") != null || !enabled) {
                return;
            }
            try {
                new Thread(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9dcc8326f5590327accce97600d8893d") != null) {
                            return;
                        }
                        try {
                            // Anything thrown by the sleep or the dump is swallowed here, so the
                            // thread never ends with an uncaught exception.
                            Thread.sleep(200L);
                            LogcatDumper.dumpLogcat();
                        } catch (Throwable ignored) {
                        }
                    }
                }).start();
            } catch (Throwable ignored) {
            }
        }

        // Dumps to the configured file, or into the log sink when no path is set.
        public static void dumpLogcat() {
            if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "a19f935e6bb8e0d550d9d7fe2b942654") != null || !enabled) {
                return;
            }
            // TextUtils.isEmpty treats null and "" alike, so both send the dump to the log sink.
            if (!TextUtils.isEmpty(targetPath)) {
                dumpToFile(new File(targetPath), lineLimit);
            } else {
                dumpToLog(lineLimit);
            }
        }

        /**
         * Sends each logcat line as its own entry with the "[DUMP]  " prefix. With no sink set,
         * the lines are still read and counted but dropped. The start and end markers go through
         * debug, so they sit among the dumped entries.
         */
        private static void dumpToLog(int lines) {
            if (PatchProxy.proxy(new Object[]{new Integer(lines)}, null, patchRedirect, true, "db23f67094a0ee522c81dd2206bb72f8") != null) {
                return;
            }
            if (lines <= 0) {
                lines = 1000;
            }
            LogUtil.debug("LD", "start logcatDump for " + lines + " lines.");
            Process process = null;
            BufferedReader bufferedReader = null;
            int lineCount = 0;
            try {
                // -d makes logcat print its buffer and exit, so readLine eventually returns null
                // and the loop ends; -t keeps only the last N lines, and -v time puts the time on
                // each line.
                process = Runtime.getRuntime().exec("logcat -v time -d -t " + lines);
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    try {
                        LogUtil.writeLog("[DUMP]  " + line);
                        lineCount++;
                    } catch (Throwable e) {
                        LogUtil.error("LD", "skip", e);
                    }
                }
                LogUtil.debug("LD", "end logcatDump: " + lineCount);
            } catch (Throwable e) {
                LogUtil.error("LD", "dumpLog", e);
            } finally {
                // Each cleanup step has its own catch, so a failure while destroying the process
                // does not stop the reader from being closed.
                if (process != null) {
                    try {
                        process.destroy();
                    } catch (Throwable e) {
                        LogUtil.error("LD", "close logcatProc", e);
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable e) {
                        LogUtil.error("LD", "close bufferedReader", e);
                    }
                }
            }
        }

        /**
         * Defaults to 3000 lines. Returns without running logcat when the file is null or a
         * directory, or when a missing parent directory cannot be created. An existing file is
         * deleted first.
         */
        private static void dumpToFile(File file, int lines) {
            if (PatchProxy.proxy(new Object[]{file, new Integer(lines)}, null, patchRedirect, true, "d4d59b69334c78092b7c34766adb8d9b") != null) {
                return;
            }
            if (lines <= 0) {
                lines = 3000;
            }
            LogUtil.debug("LD", "start logcatDump for " + lines + " lines.");
            // The start marker is already logged at this point, so a rejected path still leaves a
            // "start logcatDump" entry.
            if (file == null || file.isDirectory()) {
                LogUtil.debug("LD", "targetFile is null or dir.");
                return;
            }
            if (file.exists()) {
                deleteFile(file);
            }
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                LogUtil.debug("LD", "targetFile's parent make failed.");
                return;
            }
            Process process = null;
            BufferedReader bufferedReader = null;
            FileWriter fileWriter = null;
            int lineCount = 0;
            try {
                process = Runtime.getRuntime().exec("logcat -v time -d -t " + lines);
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                fileWriter = new FileWriter(file);
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    try {
                        // readLine strips line endings, so each line is written back with "\n". A
                        // failed write is logged and the loop moves on to the next line.
                        fileWriter.write(line + "\n");
                        lineCount++;
                    } catch (Throwable e) {
                        LogUtil.error("LD", "skip", e);
                    }
                }
                // Flushed before the end marker, so the count is logged only after the buffered
                // text has been pushed to the file.
                fileWriter.flush();
                LogUtil.debug("LD", "end logcatDump: " + lineCount);
            } catch (Throwable e) {
                LogUtil.error("LD", "dumpLog", e);
            } finally {
                // The writer is closed first, then the process is destroyed and the reader closed,
                // each with its own catch so one failure does not skip the rest.
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (Throwable e) {
                        LogUtil.error("LD", "close fileWriter", e);
                    }
                }
                if (process != null) {
                    try {
                        process.destroy();
                    } catch (Throwable e) {
                        LogUtil.error("LD", "close logcatProc", e);
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable e) {
                        LogUtil.error("LD", "close bufferedReader", e);
                    }
                }
            }
        }

        /**
         * Deletes only an existing regular file and ignores the result of delete. If deletion
         * fails, the later FileWriter still truncates the file, because it opens without append.
         */
        private static void deleteFile(File file) {
            if (PatchProxy.proxy(new Object[]{file}, null, patchRedirect, true, "cf7c7586254d701ff37e1f2b2c10c4bf") != null) {
                return;
            }
            if (file == null) {
                return;
            }
            try {
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            } catch (Throwable e) {
                LogUtil.error("LD", "deleteFileNotDir: " + file.getAbsolutePath(), e);
            }
        }
    }
}
