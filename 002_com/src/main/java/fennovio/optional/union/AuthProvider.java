/*
 * Holds the session store, client id, scope and flow mode used for one authorization, plus a
 * static table from platform key to handler factory. Both constructors pass the given context
 * through ZeusTransformUtils with the plugin id and build the session store from the wrapped
 * application context. mode starts as TYPE_DEFAULT unless a constructor argument or setMode
 * supplies another value. buildAuthResult maps an AuthResponse into an AuthResult.
 */
package fennovio.optional.union;

import android.content.Context;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class AuthProvider implements AuthCallback {
    /**
     * Filled once by the static block and shared by every instance. Each key ending in _v2 maps to
     * the same factory class as its base key. A lookup with an unregistered key returns null from
     * the HashMap.
     */
    static Map<String, AuthHandler.HandlerFactory> factories = new HashMap<>();
    protected AuthApi sessionStore;
    protected String clientId;
    protected String scope;
    /**
     * One of TYPE_DEFAULT, TYPE_WEB or TYPE_APP; GoogleAuthHandler reads it to decide which bundle
     * keys to load.
     */
    protected int mode;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_WEB = 1;
    public static final int TYPE_APP = 2;

    static {
        factories.put("weixin", new WeixinAuthHandler.WeixinAuthHandlerFactory());
        factories.put("qzone_sns", new OpenIdAuthHandler.Factory());
        factories.put("sina_weibo", new WeiboAuthHandler.Factory());
        factories.put("google", new GoogleAuthHandler.Factory());
        factories.put("facebook", new AccessTokenAuthHandler.Factory());
        factories.put("twitter", new TokenAuthHandler.TokenHandlerFactory());
        factories.put("line", new AccessTokenTask.AccessTokenTaskFactory());
        factories.put("kakaotalk", new ExpiringTokenTask.ExpiringTokenTaskFactory());
        factories.put("aweme", new AuthCodeTask.AuthCodeTaskFactory());
        factories.put("toutiao", new ToutiaoAuthHandler.Factory());
        factories.put("aweme_v2", new AuthCodeTask.AuthCodeTaskFactory());
        factories.put("toutiao_v2", new ToutiaoAuthHandler.Factory());
        factories.put("vk", new VkTokenAuthHandler.TokenAuthHandlerFactory());
    }

    AuthProvider(Context context, String clientId, String scope) {
        Context currentContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.sessionStore = AuthApiFactory.create((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(currentContext.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
        this.clientId = clientId;
        this.scope = scope;
        this.mode = TYPE_DEFAULT;
    }

    /**
     * Same setup as the other constructor, except that mode comes from the caller instead of being
     * TYPE_DEFAULT.
     */
    AuthProvider(Context context, String clientId, String scope, int mode) {
        Context currentContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.sessionStore = AuthApiFactory.create((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(currentContext.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
        this.clientId = clientId;
        this.scope = scope;
        this.mode = mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public AuthResult buildAuthResult(AuthResponse response) {
        // errorCode is then set from the response: -1001 when isSuccess() is true and -1004
        // otherwise. The response's token is copied in both cases.
        AuthResult result = new AuthResult(false, 10047);
        if (response.isSuccess()) {
            result.errorCode = -1001;
        } else {
            result.errorCode = -1004;
        }
        // subErrorCode is the response's own error code: a failed response with code 40001 gives
        // 40001.
        result.subErrorCode = response.errorCode;
        result.setToken(response.authToken);
        return result;
    }
}
