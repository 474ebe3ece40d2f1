// Finds the log files to attach to a crash (CrashRecorder).
package fennovio.optional.union;

import java.util.List;

public interface LogFileFinder {

    List<String> findHotFiles(String savePath, long crashTime);
}
