package fennovio.optional.union;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * The path and File constructors open whatever the guard resolves the file to. A descriptor is
 * opened unchanged.
 */
public class SecureFileInputStream extends FileInputStream {
    private static final FileGuard guard = FileGuard.getInstance();

    public SecureFileInputStream(String path) throws FileNotFoundException {
        // A null path stays null rather than being wrapped.
        this(path != null ? new PathFile(path) : null);
    }

    public SecureFileInputStream(File file) throws FileNotFoundException {
        super(guard.resolve(file));
    }

    public SecureFileInputStream(FileDescriptor fileDescriptor) {
        super(fileDescriptor);
    }
}
