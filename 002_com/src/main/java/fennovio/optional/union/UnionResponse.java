package fennovio.optional.union;

import org.json.JSONObject;

/**
 * The answer ResponseBuilder hands back to the caller of a login step: the net type, the kind of
 * failure (type) and its codes, the token and the server's data.
 */
public class UnionResponse extends AuthResponse {
    public String netType;
    public int type;
    public int statusCode;
    public int code;
    /** The server's error code as text (hides the numeric one of AuthResponse). */
    public String errorCode;
    public String token;
    public String description;
    public long issueTime;
    public JSONObject data;
    public String redirectUri;
    public long expireTime;
    public String responseType;
    public String scope;
    public String clientSecret;
    public String sessionToken;
    public String userSessionToken;
    public String accountName;
}
