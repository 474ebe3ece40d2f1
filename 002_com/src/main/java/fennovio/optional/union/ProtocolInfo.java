/*
 * Serializable pair of a protocol's display name and its URL, both public.
 */
package fennovio.optional.union;

import java.io.Serializable;

public class ProtocolInfo implements Serializable {
    public String protocolName;
    public String protocolUrl;
}
