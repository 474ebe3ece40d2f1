package fennovio.optional.union;

/**
 * A step of the union plug-in's start that is run once through init().
 */
public interface UnionInitializer {
    void init();
}
