/*
 * Extends PassportBaseResponse with authorization data: a token plus public identity, scope,
 * client, redirect, time and SessionInfo fields, all unset until assigned after construction.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public class AuthResult extends PassportBaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unlike the public fields, token is reached only through getToken and setToken.
     */
    private String token;

    public String openId;

    public String unionId;

    public String scope;
    
    public String responseType;

    public long expireTime;

    public String clientId;

    public String clientSecret;

    public String redirectUri;

    public long issueTime;

    public SessionInfo session;


    public AuthResult(boolean success, int requestCode) {
        super(success, requestCode);
    }
    
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
