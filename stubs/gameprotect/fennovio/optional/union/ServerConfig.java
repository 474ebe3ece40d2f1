// Stand-in for the gameprotect SDK's server settings: its one host, which the stub server's host redirect serves.
package fennovio.optional.union;

public class ServerConfig {
    public static String getHost() {
        return "https://gameprotect.sdkhost.example";
    }
}
