package fennovio.optional.union;

/**
 * A plug-in's config, registered with PluginManager: GoogleAuthHandler's web flow reads the
 * profile bundle only when one is registered and enabled.
 */
public interface PluginConfig extends Plugin {
    boolean isEnabled();
}
