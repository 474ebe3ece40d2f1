// Reads back a monitor event file FileEventStore wrote.
package fennovio.optional.union;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

final class EventFileReader {

    private EventFileReader() {
    }

    /** The event in the file at path, or null when the file is missing or holds no event. */
    static MonitorEvent read(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return MonitorEvent.fromFileContent(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
