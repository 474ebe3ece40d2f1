// An event file a delete could not remove, by its path (DeletedEventCache).
package fennovio.optional.union;

final class DeletedEventRecord {
    final String path;

    private DeletedEventRecord(String path) {
        this.path = path;
    }

    static DeletedEventRecord fromPath(String path) {
        return new DeletedEventRecord(path);
    }
}
