// The host of a url, and its IPv4 address in the int form ConnectivityManager.requestRouteToHost takes.
package fennovio.optional.union;

import android.net.Uri;

import java.net.InetAddress;

final class HostResolver {

    private HostResolver() {
    }

    /** "https://a.example/b" gives "a.example"; a string with no host part gives null. */
    static String extractHost(String url) {
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /** The address's first byte in the lowest bits; -1 when the host does not resolve to IPv4. */
    static int resolveAddress(String host) {
        try {
            byte[] b = InetAddress.getByName(host).getAddress();
            if (b.length != 4) {
                return -1;
            }
            return (b[3] & 0xff) << 24 | (b[2] & 0xff) << 16 | (b[1] & 0xff) << 8 | (b[0] & 0xff);
        } catch (Exception e) {
            return -1;
        }
    }
}
