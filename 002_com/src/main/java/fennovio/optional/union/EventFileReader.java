// Reads back a monitor event file FileEventStore wrote.
package fennovio.optional.union;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class EventFileReader {

    private EventFileReader() {
    }

    /** The event in the file at path, or null when the file is missing or holds no event. */
    static MonitorEvent read(String path) {
        try {
            return MonitorEvent.fromFileContent(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
