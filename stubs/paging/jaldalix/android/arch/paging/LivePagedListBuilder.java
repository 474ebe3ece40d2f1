// Stand-in for Paging 1.x LivePagedListBuilder: a LiveData that, once observed, creates a data
// source from the factory, loads its first page and posts the PagedList.
package jaldalix.android.arch.paging;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jaldalix.android.arch.lifecycle.LiveData;

public final class LivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> factory;
    private final PagedList.Config config;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> factory, PagedList.Config config) {
        this.factory = factory;
        this.config = config;
    }

    public LiveData<PagedList<Value>> build() {
        return new LiveData<PagedList<Value>>() {
            private final AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                if (!started.compareAndSet(false, true)) {
                    return;
                }
                final PageKeyedDataSource<Key, Value> source = (PageKeyedDataSource<Key, Value>) factory.create();
                source.loadInitial(new PageKeyedDataSource.LoadInitialParams<Key>(config.initialLoadSizeHint, config.enablePlaceholders),
                        new PageKeyedDataSource.LoadInitialCallback<Key, Value>() {
                            @Override
                            public void onResult(List<Value> data, Key previousPageKey, Key nextPageKey) {
                                postValue(new PagedList<>(source, config, data, nextPageKey));
                            }
                        });
            }
        };
    }
}
