/*
 * Keeps one lazily created registrar and, when register is called, hands four new bridge module
 * instances to the shared BridgeManager so their bridge methods become callable. The holder class
 * delays creating the registrar until getInstance first touches it.
 */
package fennovio.optional.union;

public class BridgeRegistrar implements BridgeInitializer{

    private BridgeRegistrar(){}

    public static final BridgeRegistrar getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static BridgeRegistrar instance = new BridgeRegistrar();

        private SingletonHolder() {}
    }

    @Override
    public void register() {
        BridgeManager.INSTANCE.registerBridgeModule(new UnionLogBridge());
        BridgeManager.INSTANCE.registerBridgeModule(new ImageGalleryBridge());
        BridgeManager.INSTANCE.registerBridgeModule(new ClipboardBridgeModule());
        BridgeManager.INSTANCE.registerBridgeModule(new ConfigBridge());
    }
}
