/*
 * Lazily created singleton whose init registers a new UnionBridgeHandler with JsBridgeManager;
 * each init call binds another new handler.
 */
package fennovio.optional.union;

public final class JsBridgeServiceInitializer implements UnionInitializer {

    private JsBridgeServiceInitializer() {
    }

    public static JsBridgeServiceInitializer getInstance() {
        return JsBridgeServiceInitializer.InstanceHolder.INSTANCE;
    }

    @Override
    public void init() {
        JsBridgeManager.INSTANCE.bindModuleOnly(new UnionBridgeHandler());
    }

    /**
     * INSTANCE is created the first time getInstance touches this class.
     */
    public static class InstanceHolder {
        static JsBridgeServiceInitializer INSTANCE = new JsBridgeServiceInitializer();

        private InstanceHolder() {
        }
    }
}
