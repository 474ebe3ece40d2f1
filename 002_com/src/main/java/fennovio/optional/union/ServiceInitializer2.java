package fennovio.optional.union;

public final class ServiceInitializer2 implements UnionInitializer {

    private ServiceInitializer2() {
    }

    public static ServiceInitializer2 getInstance() {
        return ServiceInitializer2.InstanceHolder.INSTANCE;
    }

    @Override
    public void init() {
        // Each call to init creates a new UnionBridgeHandler.
        JsBridgeManager.INSTANCE.bindModuleOnly(new UnionBridgeHandler());
    }

    /**
     * The instance is created when getInstance first touches this class, and class initialization
     * makes that creation thread-safe.
     */
    public static class InstanceHolder {
        static ServiceInitializer2 INSTANCE = new ServiceInitializer2();

        private InstanceHolder() {
        }
    }
}
