// The event files deletes could not remove: FileEventStore removes them when it next reads them and reads no event from them.
package fennovio.optional.union;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class DeletedEventCache {
    private static final DeletedEventCache INSTANCE = new DeletedEventCache();
    private final Set<String> paths = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    static DeletedEventCache getInstance() {
        return INSTANCE;
    }

    void add(DeletedEventRecord record) {
        paths.add(record.path);
    }

    boolean contains(String path) {
        return path != null && paths.contains(path);
    }
}
