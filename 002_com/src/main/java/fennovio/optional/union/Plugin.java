package fennovio.optional.union;

/**
 * Marks a pluggable part (an auth plug-in and the like) that PluginManager keeps one of per type.
 */
public interface Plugin {
}
