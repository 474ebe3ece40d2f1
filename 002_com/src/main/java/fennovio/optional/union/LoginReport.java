package fennovio.optional.union;

/**
 * The account SDK's login-report plug-in, registered under this key when the SDK is configured.
 */
public interface LoginReport extends Plugin {
}
