package fennovio.optional.union;

/**
 * Registers the bridge modules that every page can call.
 */
public interface BridgeInitializer {
    void register();
}
