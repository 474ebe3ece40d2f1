// Stand-in for the gameprotect SDK's request base (its native side sends the request and hands the answer back): keeps the context, path and URL; a subclass reads the answer in handleResponse.
package fennovio.optional.union;

import android.content.Context;

public abstract class BaseRequest {
    protected final Context context;
    protected final String path;
    protected String requestUrl;

    public BaseRequest(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public abstract boolean handleResponse(int code, byte[] body);
}
