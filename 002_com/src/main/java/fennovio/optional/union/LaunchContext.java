package fennovio.optional.union;

/**
 * What the app's activity launches left: the deep link of the last launch that carried one.
 */
public class LaunchContext {
    private static final LaunchContext INSTANCE = new LaunchContext();
    public volatile DeepLinkParams deepLink;

    public static LaunchContext getInstance() {
        return INSTANCE;
    }
}
