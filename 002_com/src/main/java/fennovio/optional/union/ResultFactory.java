/*
 * Builds BridgeResult values through BridgeResult.builder. Most public helpers pass a message and
 * a small status code to createResult, which picks fail, reject, unavailable or one of two build
 * forms, each with a new empty JSONObject. errorWithJson and successWithJson call the builder
 * directly, passing a JSON object supplied by the caller.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class ResultFactory {
    public static ChangeQuickRedirect redirect;

    /**
     * Maps a status code to a builder call: -3 calls fail, -2 reject, -1 unavailable, 0 build with
     * the message first, and 1 build with an empty JSONObject first. Any other code leaves
     * bridgeResult null, and null is returned.
     */
    private static BridgeResult createResult(String errorMessage, int code) {
        Object[] objArr = {errorMessage, new Integer(code)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        BridgeResult bridgeResult = null;
        // Because the method is static, the proxy receives null as the receiver and true as the
        // static flag.
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, "0e59c36388ae6d0887bfd46e979917da");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        if (code != -3) {
            if (code != -2) {
                if (code != -1) {
                    if (code != 0) {
                        if (code == 1) {
                            // Code 1 passes the JSON object first, the same argument order that
                            // successWithJson uses with its own data.
                            bridgeResult = BridgeResult.builder.build(new JSONObject(), errorMessage);
                        }
                    } else {
                        // Code 0 passes the message first, the same order that errorWithJson uses
                        // with the word error.
                        bridgeResult = BridgeResult.builder.build(errorMessage, new JSONObject());
                    }
                } else {
                    bridgeResult = BridgeResult.builder.unavailable(errorMessage, new JSONObject());
                }
            } else {
                bridgeResult = BridgeResult.builder.reject(errorMessage, new JSONObject());
            }
        } else {
            bridgeResult = BridgeResult.builder.fail(errorMessage, new JSONObject());
        }
        return bridgeResult;
    }

    /**
     * Routes through code 0, which defaultError and contextMissing also use; the message is passed
     * as given, together with an empty JSONObject.
     */
    public static BridgeResult resultOf(String context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, redirect, true, "35a7164cd7c16e97f7f82d1bb158aee7");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        return createResult(context, 0);
    }

    public static BridgeResult defaultError() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, "514ff746fb37e553adfbda4f1a8d9e71");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        return resultOf("error");
    }

    public static BridgeResult errorWithJson(JSONObject json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, null, redirect, true, "482db6b10356fe43afa7dc60c022d7a2");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        // Bypasses createResult so that the caller's JSON object is passed instead of an empty
        // one.
        return BridgeResult.builder.build("error", json);
    }

    public static BridgeResult contextMissing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, "143970611f7fd7c86b6fc1e204842dfc");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        return resultOf("Context is null");
    }

    public static BridgeResult successMessage(String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, null, redirect, true, "f800ec41912999f5b0675341f677a461");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        // Routes through code 1, which puts an empty JSONObject before the message.
        return createResult(message, 1);
    }

    public static BridgeResult defaultSuccess() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, "39d25955af5e2c58cb5d0ae923cd8e81");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        return successMessage("success");
    }

    public static BridgeResult successWithJson(JSONObject data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, redirect, true, "30d544c928e751296e2d4bf6515b7f10");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        // Calls the builder directly to pass the caller's data, in the same argument order as code
        // 1.
        return BridgeResult.builder.build(data, "success");
    }

    public static BridgeResult unavailable(String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, null, redirect, true, "738befb9989df909951519e843a96230");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        return createResult(message, -1);
    }

    /**
     * Goes through unavailable, so the result is code -1 with the message noPrivilege.
     */
    public static BridgeResult noPrivilege() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, "3ca93b16a16d47f71d12fbb330207960");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        return unavailable("noPrivilege");
    }

    /**
     * Routes through code -2, the reject call.
     */
    public static BridgeResult rejected(String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, null, redirect, true, "468fad92b4c83f3688bbc2ca295fc998");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        return createResult(message, -2);
    }

    /**
     * Routes through code -3, the fail call.
     */
    public static BridgeResult failedWith(String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, null, redirect, true, "02e6e815637992b5c4fc1bb9d7bbc6b9");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        return createResult(message, -3);
    }
}
