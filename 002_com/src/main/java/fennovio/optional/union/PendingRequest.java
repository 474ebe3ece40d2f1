/*
 * Holds a Request plus url, body, tag and a retry count starting at zero.
 */
package fennovio.optional.union;

public class PendingRequest {
    public String url;
    public String body;
    public String tag;
    public int retryCount = 0;
    public Request request;

    public PendingRequest(Request request) {
        this.request = request;
    }
}
