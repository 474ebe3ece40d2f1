/*
 * Main-thread task that passes one frame-capture callback to the manager's addCallback, where it
 * waits for a result or is answered from the one already stored.
 */
package fennovio.optional.union;

import com.bytedance.gameprotect.IFrameCaptureCallBack;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class FrameCaptureRegisterTask implements Runnable {
    final IFrameCaptureCallBack callback;

    FrameCaptureRegisterTask(IFrameCaptureCallBack wrappedCallback) {
        this.callback = (IFrameCaptureCallBack) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, IFrameCaptureCallBack.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        FrameCaptureCallbackManager.getInstance().addCallback(this.callback);
    }
}
