/*
 * Turns the RequestCallback hooks into checks on a platform event's data, casting each
 * PassportBaseResponse to PlatformEvent first. Together with RequestCallback.dispatch, a
 * successful event reaches handleSuccess. A failed event whose data reports an account error goes
 * to onKeyFallback with data.accessToken when verification is pending, or to onRecovered when the
 * config is in debug mode and the account is locked. Every other failure reaches handleError with
 * its errorCode. Each method except getAccessToken returns early when PatchProxy.proxy yields a
 * non-null result, and subclasses implement only handleError and handleSuccess.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * 通用结果处理器，根据平台事件中的账户数据分发处理流程
 */
public abstract class GenericActionHandler<T extends PlatformEvent<K>, K extends UnionBaseResult> extends RequestCallback {
    /**
     * Hides the RequestCallback field of the same name; every PatchProxy.proxy call in this class
     * passes this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handleCode(PassportBaseResponse event, int errorCode) {
        // The int is boxed because PatchProxy.proxy takes its arguments as an Object array.
        if (PatchProxy.proxy(new Object[]{event, new Integer(errorCode)}, this, changeQuickRedirect, false, "e47d473e087b671a9cbd15d4dd7a89fb")
                != null) {
            return;
        }
        // The cast to T is erased at runtime, so only the PlatformEvent cast is checked at this
        // point.
        handleError((T) (PlatformEvent) ZeusTransformUtils.preCheckCast(event, PlatformEvent.class, "jaldalix.plugin.union"), errorCode);
    }

    @Override
    public boolean canHandle(PassportBaseResponse event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false,
                "7d29d5af1069831486cf9d4201f11fd8");
        if (result != null) {
            return (Boolean) result.result;
        }
        // True only when data reports an account error; a null event or null data yields false, so
        // dispatch sends that failure straight to handleCode.
        return checkAccountError((T) (PlatformEvent) ZeusTransformUtils.preCheckCast(event, PlatformEvent.class, "jaldalix.plugin.union"));
    }

    @Override
    public boolean shouldSkip(PassportBaseResponse event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false,
                "01690e739e8a1cf96246b1b5ef052ebb");
        if (result != null) {
            return (Boolean) result.result;
        }
        return checkVerifyPending((T) (PlatformEvent) ZeusTransformUtils.preCheckCast(event, PlatformEvent.class, "jaldalix.plugin.union"));
    }

    @Override
    public boolean canRecover(PassportBaseResponse event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false,
                "c8ac073cdbbf723844ad5c5c82a51dc4");
        if (result != null) {
            return (Boolean) result.result;
        }
        // dispatch tests isDebug before calling this, so the locked check runs only in debug mode.
        return checkLocked((T) (PlatformEvent) ZeusTransformUtils.preCheckCast(event, PlatformEvent.class, "jaldalix.plugin.union"));
    }

    @Override
    public String resolveKey(PassportBaseResponse event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false,
                "1f545b4e01a70898e2b60800528e6f9d");
        if (result != null) {
            return (String) result.result;
        }
        // Null when the event or its data is null, so onKeyFallback can receive a null key.
        return getAccessToken((T) (PlatformEvent) ZeusTransformUtils.preCheckCast(event, PlatformEvent.class, "jaldalix.plugin.union"));
    }

    @Override
    public void dispatchFinal(PassportBaseResponse event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "97fd6bc4514593d493af487eee227cb7") != null) {
            return;
        }
        handleSuccess((T) (PlatformEvent) ZeusTransformUtils.preCheckCast(event, PlatformEvent.class, "jaldalix.plugin.union"));
    }

    public final boolean checkAccountError(T response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
                "2c9ea7a8d1cecae12b8a86071910f1d4");
        if (result != null) {
            return (Boolean) result.result;
        }
        return response != null
            && response.data != null
            && response.data.isAccountError();
    }

    public final boolean checkVerifyPending(T response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
                "de38094c0223a24b85afbdb28dea93a2");
        if (result != null) {
            return (Boolean) result.result;
        }
        return response != null
            && response.data != null
            && response.data.isVerifyPending();
    }

    public final boolean checkLocked(T response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
                "62056fdfe6cc3658061c8ce31652de91");
        if (result != null) {
            return (Boolean) result.result;
        }
        return response != null
            && response.data != null
            && response.data.isLocked();
    }

    /**
     * data.accessToken is returned as is and may itself be null.
     */
    public final String getAccessToken(T response) {
        if (response != null && response.data != null) {
            return response.data.accessToken;
        } else {
            return null;
        }

    }

    /**
     * Reached for every failure, including account errors that are neither pending verification
     * nor locked in debug mode.
     */
    public abstract void handleError(T response, int errorCode);

    /**
     * Reached only for events whose success flag is true.
     */
    public abstract void handleSuccess(T response);

}
