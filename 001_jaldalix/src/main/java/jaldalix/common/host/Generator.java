package jaldalix.common.host;

/**
 * Makes a value from optional parameters (e.g. UniqueIds.uuidSupplier).
 */
public interface Generator<T> {
    T generate(Object[] params);
}
