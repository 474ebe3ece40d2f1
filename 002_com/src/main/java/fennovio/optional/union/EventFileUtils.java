// File writes and deletes for FileEventStore.
package fennovio.optional.union;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class EventFileUtils {

    private EventFileUtils() {
    }

    static void writeFile(File file, String content, boolean append) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** True when the file at path is gone afterwards. */
    static boolean deleteFile(String path) {
        File file = new File(path);
        return file.delete() || !file.exists();
    }
}
