// The query-argument Bundle MediaStoreHelper hands ContentResolver.query on Android 11 and later:
// selection, its arguments and paging (no paging when limit is 0 or less).
package fennovio.optional.union;

import android.content.ContentResolver;
import android.os.Bundle;

public final class SelectionBuilder {

    private SelectionBuilder() {
    }

    public static Bundle build(String selection, String[] selectionArgs, int limit, int offset) {
        Bundle args = new Bundle();
        args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        if (limit > 0) {
            args.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
            args.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
        }
        return args;
    }
}
