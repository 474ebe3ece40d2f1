/*
 * Chooses up to two log files for one process from a directory of .hot files. Only files whose
 * names match the process are kept, and a timestamp is read from each name. Files newer than the
 * crash time are skipped, and one pass tracks the two largest timestamps. The result lists the
 * older file first and the newest last, and empty files are left out.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jaldalix.optional.union.UnionUtils;

public class HotFileFinder implements LogFileFinder {
    private String processName;

    public HotFileFinder(String processName) {
        this.processName = processName;
    }

    public HotFileFinder() {

    }

    /**
     * 取当前进程最新的两个.hot文件，crashTime大于0时只取不晚于crashTime的文件
     */
    @Override
    public List<String> findHotFiles(String savePath, long crashTime) {
        // A null name is filled from the current process on the first call and then kept in the
        // field for later calls.
        if (processName == null) {
            processName = UnionUtils.getProcessName(SessionManager.getContext());
        }

        // A name with no colon, or no name at all, counts as the main process.
        boolean isMainProcess = (processName == null || !processName.contains(":"));
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(savePath)) {
            return list;
        }

        try {
            final File logDir = new File(savePath);
            File newFile0 = null;
            long lastModify0 = 0;
            File newFile1 = null;
            long lastModify1 = 0;

            if (logDir.exists() && logDir.listFiles() != null) {
                // A colon becomes a hyphen, so proc:push matches file names containing proc-push.
                // A null name becomes empty, which every file name contains.
                String tempProcessName = processName == null ? "" : (processName.contains(":") ? processName.replace(":", "-") : processName);
                for (File file : logDir.listFiles()) {
                    String fileName = file.getName();
                    if (!fileName.endsWith(".hot")) {
                        continue;
                    }
                    // 当前是主进程 但是取聚合文件为子进程 不处理
                    if (isMainProcess && file.getName().contains("-")) {
                        continue;
                    }
                    // 当前是子进程 但是取聚合文件为主进程 不处理
                    if (!isMainProcess && !file.getName().contains("-")) {
                        continue;
                    }
                    // 其他进程 不处理
                    if (!fileName.contains(tempProcessName)) {
                        continue;
                    }
                    // 根据fileName 计算时间 取最新的两个文件
                    String[] items = fileName.split("_");
                    // With four or more underscore parts the fourth part is the time; with two or
                    // three parts it is the first. Names without an underscore are ignored. A
                    // non-numeric time throws to the catch, which returns the still-empty list.
                    if (items != null && items.length >= 4) {
                        long millis = Long.parseLong(items[3]);
                        if (crashTime > 0 && millis > crashTime) {
                            continue;
                        }

                        // Example: times 100, 300 and 200 leave newFile0 at 300 and newFile1 at
                        // 200. A time equal to the current best only competes for second place,
                        // and times of 0 or below are never picked.
                        if (lastModify0 < millis) {
                            lastModify1 = lastModify0;
                            newFile1 = newFile0;
                            lastModify0 = millis;
                            newFile0 = file;
                        } else if (lastModify1 < millis) {
                            lastModify1 = millis;
                            newFile1 = file;
                        }
                    } else if (items != null && items.length > 1) {
                        long millis = Long.parseLong(items[0]);
                        if (crashTime > 0 && millis > crashTime) {
                            continue;
                        }
                        if (lastModify0 < millis) {
                            lastModify1 = lastModify0;
                            newFile1 = newFile0;
                            lastModify0 = millis;
                            newFile0 = file;
                        } else if (lastModify1 < millis) {
                            lastModify1 = millis;
                            newFile1 = file;
                        }
                    }
                }
            }

            if (newFile1 != null && newFile1.length() > 0) {
                list.add(newFile1.getAbsolutePath());
            }

            if (newFile0 != null && newFile0.length() > 0) {
                list.add(newFile0.getAbsolutePath());
            }
        } catch (Exception ignored) {

        }
        return list;
    }
}
