// Stand-in for Paging 1.x PagedList: the items loaded so far from a PageKeyedDataSource; reading near
// the end (loadAround) loads the next page, which is appended on the main thread.
package jaldalix.android.arch.paging;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PagedList<T> extends AbstractList<T> {
    private final PageKeyedDataSource<Object, T> dataSource;
    private final Config config;
    private final List<T> items = new ArrayList<>();
    private final List<Runnable> appendListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object nextKey;
    private boolean loading;

    @SuppressWarnings("unchecked")
    <K> PagedList(PageKeyedDataSource<K, T> dataSource, Config config, List<T> first, K nextKey) {
        this.dataSource = (PageKeyedDataSource<Object, T>) dataSource;
        this.config = config;
        if (first != null) {
            items.addAll(first);
        }
        this.nextKey = nextKey;
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Called as item index is shown: loads the next page when index is within the prefetch distance of the end. */
    public void loadAround(int index) {
        if (loading || nextKey == null || index < items.size() - config.prefetchDistance) {
            return;
        }
        loading = true;
        dataSource.loadAfter(new PageKeyedDataSource.LoadParams<>(nextKey, config.pageSize),
                new PageKeyedDataSource.LoadCallback<Object, T>() {
                    @Override
                    public void onResult(final List<T> data, final Object adjacentPageKey) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (data != null) {
                                    items.addAll(data);
                                }
                                nextKey = adjacentPageKey;
                                loading = false;
                                for (Runnable listener : appendListeners) {
                                    listener.run();
                                }
                            }
                        });
                    }
                });
    }

    void addAppendListener(Runnable listener) {
        appendListeners.add(listener);
    }

    void removeAppendListener(Runnable listener) {
        appendListeners.remove(listener);
    }

    public static class Config {
        public final int pageSize;
        public final int prefetchDistance;
        public final boolean enablePlaceholders;
        public final int initialLoadSizeHint;

        Config(int pageSize, int prefetchDistance, boolean enablePlaceholders, int initialLoadSizeHint) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.enablePlaceholders = enablePlaceholders;
            this.initialLoadSizeHint = initialLoadSizeHint;
        }

        public static final class Builder {
            private int pageSize = -1;
            private int prefetchDistance = -1;
            private boolean enablePlaceholders = true;
            private int initialLoadSizeHint = -1;

            public Builder setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            public Builder setPrefetchDistance(int prefetchDistance) {
                this.prefetchDistance = prefetchDistance;
                return this;
            }

            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                this.enablePlaceholders = enablePlaceholders;
                return this;
            }

            public Builder setInitialLoadSizeHint(int initialLoadSizeHint) {
                this.initialLoadSizeHint = initialLoadSizeHint;
                return this;
            }

            public Config build() {
                if (pageSize < 1) {
                    throw new IllegalArgumentException("Page size must be a positive number");
                }
                return new Config(pageSize, prefetchDistance < 0 ? pageSize : prefetchDistance, enablePlaceholders,
                        initialLoadSizeHint < 0 ? pageSize * 3 : initialLoadSizeHint);
            }
        }
    }
}
