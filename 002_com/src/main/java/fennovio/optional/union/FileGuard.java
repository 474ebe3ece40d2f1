// The one place the SDK's file streams pass a file through before opening it (SafeFileOutputStream.guard,
// SecureFileInputStream.resolve), and the listener FileUtils.dispatchCallback tells of a file error code.
package fennovio.optional.union;

import java.io.File;
import java.util.function.IntConsumer;

public class FileGuard {
    private static final FileGuard INSTANCE = new FileGuard();

    /** Told the error code of a failed file job (e.g. 400 for a zip that would not unpack); none by default. */
    public volatile IntConsumer callback;

    public static FileGuard getInstance() {
        return INSTANCE;
    }

    /** A file about to be written: no redirect is set up in this app, so it opens as given. */
    public File guard(File file) {
        return file;
    }

    /** A file about to be read opens as given, as in guard. */
    public File resolve(File file) {
        return file;
    }
}
