package jaldalix.optional.union;

/**
 * <p>
 * This class is used to pass the parameter type in the union module.
 * </p>
 */
public final class UnionType {

    /**
     * The default type.
     */
    public static final String TYPE_DEFAULT = "default";

    /**
     * The plugin type.
     */
    public static final String TYPE_PLUGIN = "plugin";

}
