/*
 * Routes a response by outcome: success goes to dispatchFinal; a failure accepted by canHandle
 * goes to onKeyFallback when shouldSkip holds, else to onRecovered when the config is in debug
 * mode and canRecover holds, else to handleCode with errorCode, where failures canHandle rejects
 * also end. The optional hooks default to false, null or doing nothing.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 统一回调处理类
 */
public abstract class RequestCallback<T extends PassportBaseResponse> extends EventHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void dispatch(T response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "3d71563fec3a79d9879d9026b626d936") != null) {
            return;
        }
        if (response.success) {
            dispatchFinal(response);
        } else if (canHandle(response)) {
            if (shouldSkip(response)) {
                onKeyFallback(response, resolveKey(response));
            } else if (SdkRegistry.getConfig().isDebug() && canRecover(response)) {
                // The test above calls SdkRegistry.getConfig(), which throws IllegalStateException
                // when no config is stored, so a handled, unskipped failure needs setConfig to
                // have run.
                onRecovered(response);
            } else {
                handleCode(response, response.errorCode);
            }
        } else {
            handleCode(response, response.errorCode);
        }
    }

    public boolean canHandle(T response) {
        return false;
    }

    public boolean shouldSkip(T response) {
        return false;
    }

    public boolean canRecover(T response) {
        return false;
    }

    public String resolveKey(T response) {
        return null;
    }

    public void onRecovered(T response) {
    }

    public abstract void dispatchFinal(T response);

    public abstract void handleCode(T response, int errorCode);

    public void onKeyFallback(T response, String key) {

    }

}
