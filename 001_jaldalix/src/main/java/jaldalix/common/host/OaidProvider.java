package jaldalix.common.host;

import android.content.Context;

/**
 * A phone maker's OAID (open anonymous device id) service.
 */
public interface OaidProvider {
    boolean isSupported(Context context);

    /** The id, or null when the service did not answer. */
    OaidResult getOaid(Context context);

    class OaidResult {
        public String oaid;
    }
}
