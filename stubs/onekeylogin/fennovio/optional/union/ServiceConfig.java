// Stand-in for the carriers' one-click login SDK: the setup of its one-click service.
package fennovio.optional.union;

public class ServiceConfig {
    final OneKeyLoginSdkConfig config;

    public ServiceConfig(OneKeyLoginSdkConfig config) {
        this.config = config;
    }
}
