package fennovio.optional.union;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Every File and path constructor passes the file through fileGuard.guard before opening. Only the
 * FileDescriptor constructor skips it.
 */
public class SafeFileOutputStream extends FileOutputStream {
    private static final FileGuard fileGuard = FileGuard.getInstance();

    public SafeFileOutputStream(File file) throws FileNotFoundException {
        this(fileGuard.guard(file), false);
    }

    public SafeFileOutputStream(File file, boolean append)
            throws FileNotFoundException {
        super(fileGuard.guard(file), append);
    }

    public SafeFileOutputStream(FileDescriptor fd) {
        super(fd);
    }

    public SafeFileOutputStream(String path) throws FileNotFoundException {
        // A null path is forwarded as a null File to guard.
        this(path != null ? new PathFile(path) : null, false);
    }

    public SafeFileOutputStream(String path, boolean append) throws FileNotFoundException {
        this(path != null ? new PathFile(path) : null, append);
    }
}
