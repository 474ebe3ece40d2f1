package fennovio.optional.union;

import java.util.List;

/**
 * One HTTP answer of the account SDK's network hook: the final URL, the status code, the headers
 * and the body text.
 */
public class AccountResult {
    public final String url;
    public final int statusCode;
    public final List<NameValuePair> headers;
    public final String body;

    public AccountResult(String url, int statusCode, List<NameValuePair> headers, String body) {
        this.url = url;
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }
}
