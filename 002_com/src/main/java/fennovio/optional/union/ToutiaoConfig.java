package fennovio.optional.union;

/**
 * The Toutiao open platform's client key (appId) the authorization is made for.
 */
public class ToutiaoConfig {
    public String appId;

    public ToutiaoConfig(String appId) {
        this.appId = appId;
    }
}
