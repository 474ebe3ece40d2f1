// Stand-in for the carriers' one-click login SDK: the setup of its one-click service.
package fennovio.optional.union;

public class ServiceConfig {
    final SdkConfig2 config;

    public ServiceConfig(SdkConfig2 config) {
        this.config = config;
    }
}
