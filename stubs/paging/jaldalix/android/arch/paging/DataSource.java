// Stand-in for Paging 1.x DataSource (not served by the registry): a source of pages of items.
package jaldalix.android.arch.paging;

public abstract class DataSource<Key, Value> {
    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }
}
