/*
 * Lists file open modes: read, write, append, truncate, create, delete-on-close, sparse and sync
 * flags.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public enum FileOpenOption {
    READ,
    WRITE,
    APPEND,
    TRUNCATE_EXISTING,
    CREATE,
    CREATE_NEW,
    DELETE_ON_CLOSE,
    SPARSE,
    SYNC,
    DSYNC;

    public static ChangeQuickRedirect patchRedirect;
}
