// A java.io.File made from a path whose parent and listing are PathFiles too (ZipUtils, the guarded file streams).
package fennovio.optional.union;

import java.io.File;

public class PathFile extends File {

    public PathFile(String path) {
        super(path);
    }

    public PathFile parentDir() {
        String parent = getParent();
        return parent == null ? null : new PathFile(parent);
    }

    /** Null when this is not a directory or cannot be read, as File.list. */
    public PathFile[] listPathFiles() {
        String[] names = list();
        if (names == null) {
            return null;
        }
        PathFile[] files = new PathFile[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new PathFile(getPath() + File.separator + names[i]);
        }
        return files;
    }
}
